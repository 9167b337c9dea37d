/*
 * Checks the currency screens: the default currency, custom currencies, exchange-rate pairs, rate
 * look-ups and updates, and an expense's conversion rate. Before each test a QuoteServer is opened
 * on QUOTE_PORT to serve the quotes map, and it is stopped after the test; tests that need new
 * quotes stop it and open another. Screens are reached from the app menu through More Options and
 * Currency Options. List screens are held as ActivityControllers so that pause().resume()
 * refreshes them after a child screen saves. Results are read from row text, dialog text and raw
 * SQL through stored().
 */
package lorvonor.johnnie.expenseit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lorvonor.johnnie.expenseit.AppTest;
import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.ExpenseDatabase;
import lorvonor.johnnie.expenseit.model.ExchangeRate;
import quotes.QuoteServer;

/**
 * Jobs 9 and 10: the default currency, custom currencies, exchange-rate pairs with their look-up and
 * update from the quote service (its stand-in runs on the address the build gives the app), and an
 * expense's conversion rate.
 */
public class CurrenciesTest extends AppTest {

	/** The port of the address the build gives the app (expenseit.quote.url). */
	private static final int QUOTE_PORT = 18431;

	/**
	 * Quote per currency code relative to USD; a USD to EUR look-up shows 0.92000.
	 */
	private final Map<String, Double> quotes = new HashMap<String, Double>();

	private QuoteServer server;

	@Before
	public void startQuoteServer() throws Exception {
		quotes.put("USD", 1.0);
		quotes.put("EUR", 0.92);
		quotes.put("GBP", 0.79);
		quotes.put("JPY", 150.0);
		// Each test gets its own server, since all of them use the one port.
		server = new QuoteServer(QUOTE_PORT, quotes);
	}

	@After
	public void stopQuoteServer() {
		// The server is stopped so the next test can open the same port.
		server.stop();
	}

	@Test
	public void theDefaultCurrencyIsChosenByCountryAndTheJobTotalsShowItsSymbol() {
		ExpenseIt app = start();
		// A GBP pair is saved before the switch, so the rates loaded for GBP below include it.
		new ExchangeRate("GBP", "EUR", 1.1).save(app);
		CurrencyOptionsActivity options = currencyOptions(app);
		chooseCountry(options, "Germany - €");
		// The second pick replaces the first, so the preference ends up as GBP.
		chooseCountry(options, "United Kingdom - £");
		assertEquals("GBP", PreferenceManager.getDefaultSharedPreferences(app).getString("currency_pref", null));
		// The options screen's result is handed back to the app so that it refreshes with the new
		// default.
		shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		idle();

		ListView jobs = app.findViewById(android.R.id.list);
		assertEquals("£1870.81", text(jobs.getAdapter().getView(0, null, jobs), R.id.jobTotal));
		// the rates are those from the new default, with its identity pair
		assertEquals("[GBP->EUR, GBP->GBP]", ExchangeRate.getKeys().toString());
	}

	@Test
	public void customCurrenciesAreAddedEditedAndDeletedAndListedByTheFilter() {
		ActivityController<ListCurrenciesActivity> currencies = open(currencyOptions(start()), "Currencies",
				ListCurrenciesActivity.class);
		ListCurrenciesActivity list = currencies.get();
		// The count before filtering is kept, so the final check can show that one currency was
		// added overall.
		int all = list.getListView().getAdapter().getCount();
		((CheckBox) list.findViewById(R.id.showCustomCurrenciesFilter)).performClick();
		// With the filter on, only custom currencies are listed, and there are none yet.
		assertEquals("[]", currencyRows(list));

		addCurrency(currencies, "Atlantis", "ATL", "A$");
		addCurrency(currencies, "Mars", "MRS", " "); // no symbol: the screen asks for one and stays open
		assertEquals("You must specify a symbol for the currency. Please try again.", ShadowToast.getTextOfLatestToast());
		addCurrency(currencies, "Mars", "MRS", "M");
		// Rows read "Country - CODE (symbol)" and are listed in name order.
		assertEquals("[Atlantis - ATL (A$), Mars - MRS (M)]", currencyRows(list));

		ListView rows = list.getListView();
		// Row 0 is Atlantis.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		CustomCurrencyActivity edit = next(list, CustomCurrencyActivity.class);
		// The edit title shows the country and the current symbol.
		assertEquals("Edit Atlantis - A$", text(edit.getWindow().getDecorView(), R.id.title));
		fillCurrency(edit, "Atlantis", "ATX", "AX");
		// Saving the edit ends the child screen; pausing and resuming refreshes the list.
		currencies.pause().resume();
		addCurrency(currencies, "Venus", "VEN", "V"); // a new one after an edit
		assertEquals("[Atlantis - ATX (AX), Mars - MRS (M), Venus - VEN (V)]", currencyRows(list));

		// Only the position matters to the listener, so the view is passed as null.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ShadowDialog.getLatestDialog().cancel(); // backed out of Atlantis
		// The options title shows country and symbol, and the confirmation adds the code: "Delete
		// Mars - MRS (M)?".
		assertTrue(deleteCurrency(rows, 1, "Mars - M").startsWith("Delete Mars - MRS (M)?"));
		assertEquals("[Atlantis - ATX (AX), Venus - VEN (V)]", currencyRows(list));
		assertTrue(deleteCurrency(rows, 0, "Atlantis - AX").startsWith("Delete Atlantis - ATX (AX)?"));
		// Only Venus is left in the custom-currency table.
		assertEquals("[VEN V Venus]", stored("select CODE, SYMBOL, COUNTRY_NAME from CUSTOM_CURRENCY order by CODE"));

		((CheckBox) list.findViewById(R.id.showCustomCurrenciesFilter)).performClick();
		// With the filter off, the full list has one entry more than at the start, which is Venus.
		assertEquals(all + 1, rows.getAdapter().getCount());
	}

	@Test
	public void pairsAreAddedWithLookedUpRatesEditedAndDeleted() {
		ActivityController<ListExchangeRatesActivity> rates = open(currencyOptions(start()), "Exchange Rates",
				ListExchangeRatesActivity.class);
		// A new install lists only the USD identity pair.
		assertEquals("[USD->USD 1.00000]", rows(rates.get()));

		addPair(rates, "EUR", true);
		addPair(rates, "GBP", false); // no rate: the screen asks for one and stays open
		assertEquals("You must specify an exchange rate.  Please try again.", ShadowToast.getTextOfLatestToast());
		addPair(rates, "GBP", true);
		// CHF is not in the quotes map, so the look-up leaves the shown 1.00000 and that is what
		// is saved.
		addPair(rates, "CHF", true); // a pair the service does not know keeps the rate shown
		// Pairs are listed in order of the target code.
		assertEquals("[USD->CHF 1.00000, USD->EUR 0.92000, USD->GBP 0.79000, USD->USD 1.00000]", rows(rates.get()));

		// edit EUR into JPY: the old pair goes
		ListView list = rates.get().getListView();
		// Row 1 is USD->EUR.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		ExchangeRateActivity edit = next(rates.get(), ExchangeRateActivity.class);
		// rateEdit is reached directly; the edit screen shows the stored rate to five decimals.
		assertEquals("0.92000", edit.rateEdit.getText().toString());
		select(edit, R.id.toCurrencySpinner, "JPY");
		click(edit, "Look Up");
		click(edit, "Save");
		rates.pause().resume();
		// The edit replaced USD->EUR with USD->JPY at the looked-up 150.
		assertEquals("[USD->CHF 1.00000, USD->GBP 0.79000, USD->JPY 150.00000, USD->USD 1.00000]", rows(rates.get()));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().cancel(); // backed out of USD->CHF
		// Row 1 is now USD->GBP.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("USD($) to GBP(£) - 0.79000", shadowOf(delete).getTitle().toString());
		// Delete is item 0, and it acts without a second confirmation.
		delete.getListView().performItemClick(null, 0, 0);
		idle();
		assertEquals("[USD->CHF 1.00000, USD->JPY 150.00000, USD->USD 1.00000]", rows(rates.get()));
		// The table holds only the non-identity pairs: USD->USD is listed but has no row.
		assertEquals("[USD CHF 1, USD JPY 150]", stored("select FROM_CURRENCY_CODE, TO_CURRENCY_CODE,"
				+ " EXCHANGE_RATE from EXCHANGE_RATE order by TO_CURRENCY_CODE"));
	}

	@Test
	public void updateRatesRefetchesEveryPairAndKeepsThoseTheServiceDoesNotKnow() throws Exception {
		ExpenseIt app = start();
		new ExchangeRate("USD", "EUR", 0.5).save(app);
		new ExchangeRate("USD", "JPY", 100).save(app);
		// The stored rates differ from the quotes, so the update can be seen changing EUR and JPY
		// while CHF keeps 0.7.
		new ExchangeRate("USD", "CHF", 0.7).save(app);
		ActivityController<ListExchangeRatesActivity> rates = open(currencyOptions(app), "Exchange Rates",
				ListExchangeRatesActivity.class);

		click(rates.get(), "Update Rates");
		assertEquals("[USD->CHF 0.70000, USD->EUR 0.92000, USD->JPY 150.00000, USD->USD 1.00000]", rows(rates.get()));

		// The server is restarted with EUR at 0.95 to show that a second update fetches again.
		server.stop();
		quotes.put("EUR", 0.95);
		server = new QuoteServer(QUOTE_PORT, quotes);
		click(rates.get(), "Update Rates");
		assertEquals("[USD->CHF 0.70000, USD->EUR 0.95000, USD->JPY 150.00000, USD->USD 1.00000]", rows(rates.get()));
	}

	@Test
	public void anExpenseInAnotherCurrencyGetsItsRateFromTheDefaultCurrencyAndKeepsIt() throws Exception {
		ExpenseIt app = start();
		new ExchangeRate("USD", "EUR", 0.5).save(app);
		new ExchangeRate("USD", "CHF", 0.7).save(app);
		// Remembering the currency carries EUR to the next expense, and auto update makes the
		// dialog show the fetched rate, not the stored one.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("remember_currency_pref", true)
				.putBoolean("auto_update_exchange_rates_pref", true).commit();
		ListView jobs = app.findViewById(android.R.id.list);
		// The job's row id is passed as the item id.
		jobs.performItemClick(jobs.getAdapter().getView(0, null, jobs), 0, jobs.getAdapter().getItemId(0));

		ExpenseActivity first = addExpense(app);
		assertEquals("$", currencyButton(first).getText().toString());
		// The dialog shows the fetched 0.92 in place of the stored 0.5; passing true writes 0.92
		// back to the stored pair.
		assertEquals("0.92", pickCurrency(first, "EUR", true));
		assertEquals("€", currencyButton(first).getText().toString());
		saveExpense(first, "20");

		ExpenseActivity second = addExpense(app);
		assertEquals("€", currencyButton(second).getText().toString()); // remembered
		assertEquals("0.70000", pickCurrency(second, "CHF", false)); // unknown to the service: the stored rate
		currencyButton(second).performClick();
		idle();
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) again.findViewById(R.id.editExpenseConversionRateValue)).setText(",");
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Conversion rate must be a number.", ShadowToast.getTextOfLatestToast()); // the rate stays
		saveExpense(second, "30");

		// Each expense keeps the rate it was saved with, and only EUR's stored pair changed.
		assertEquals("[20 EUR 0.92, 30 CHF 0.7]",
				stored("select AMOUNT, CURRENCY_CODE, CONVERSION_RATE from EXPENSE where CURRENCY_CODE <> 'USD'"));
		assertEquals("[USD CHF 0.7, USD EUR 0.92]", stored("select FROM_CURRENCY_CODE, TO_CURRENCY_CODE,"
				+ " EXCHANGE_RATE from EXCHANGE_RATE order by TO_CURRENCY_CODE"));
	}

	/** Picks the country in the Default Currency list. */
	private static void chooseCountry(CurrencyOptionsActivity options, String country) {
		clickPreference(options, "Default Currency");
		// The countries dialog's list is searched by each item's text.
		ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < countries.getCount(); i++) {
			if (country.equals(countries.getItemAtPosition(i).toString())) {
				// The matching row is clicked; a country not in the list leaves the default as it
				// was.
				countries.performItemClick(null, i, i);
			}
		}
		idle();
	}

	private void addCurrency(ActivityController<ListCurrenciesActivity> currencies, String country, String code,
			String symbol) {
		click(currencies.get(), "Add Custom Currency");
		CustomCurrencyActivity add = next(currencies.get(), CustomCurrencyActivity.class);
		assertEquals("Add Currency", text(add.getWindow().getDecorView(), R.id.title));
		fillCurrency(add, country, code, symbol);
		// The list is paused and resumed so that it shows what the child screen saved.
		currencies.pause().resume();
	}

	private static void fillCurrency(CustomCurrencyActivity screen, String country, String code, String symbol) {
		((EditText) screen.findViewById(R.id.country)).setText(country);
		((EditText) screen.findViewById(R.id.code)).setText(code);
		((EditText) screen.findViewById(R.id.symbol)).setText(symbol);
		click(screen, "Save");
		// The screen closes only when the trimmed symbol is not empty: " " keeps it open.
		assertEquals(symbol.trim().length() > 0, screen.isFinishing());
	}

	/** Long-presses the row, checks its title, picks Delete and confirms; returns the confirmation's message. */
	private static String deleteCurrency(ListView rows, int row, String title) {
		// Long-pressing a currency opens its options dialog, whose title is checked next.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, row, row);
		AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(title, shadowOf(options).getTitle().toString());
		// Item 0 is Delete, which opens a confirmation, unlike deleting a pair.
		options.getListView().performItemClick(null, 0, 0);
		idle();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = shadowOf(confirm).getMessage().toString();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return message;
	}

	private static String currencyRows(ListCurrenciesActivity screen) {
		ListView list = screen.getListView();
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(text(list.getAdapter().getView(i, null, list), R.id.currencyData));
		}
		return rows.toString();
	}

	/** The add screen of an expense of the job picked last, as its expense list starts it. */
	private ExpenseActivity addExpense(ExpenseIt app) {
		// The expense screen is built straight from the add-expense action intent.
		Intent add = new Intent(app.getString(R.string.add_expense_action));
		ExpenseActivity expense = Robolectric.buildActivity(ExpenseActivity.class, add).setup().get();
		idle();
		return expense;
	}

	/** Picks the currency in the expense's currency dialog and saves it; returns the rate shown before. */
	private String pickCurrency(ExpenseActivity expense, String code, boolean updateStoredRate) {
		currencyButton(expense).performClick();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Spinner spinner = dialog.findViewById(R.id.editExpenseCurrencyPickerSpinner);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Spinner items are ExchangeRates and are matched by getName() against the code.
			if (((ExchangeRate) spinner.getItemAtPosition(i)).getName().equals(code)) {
				spinner.setSelection(i);
			}
		}
		// The rate field is read after idle(), once the selection has filled it.
		idle();
		String rate = ((EditText) dialog.findViewById(R.id.editExpenseConversionRateValue)).getText().toString();
		((CheckBox) dialog.findViewById(R.id.updatePreferenceOption)).setChecked(updateStoredRate);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return rate;
	}

	private void saveExpense(ExpenseActivity expense, String amount) {
		((EditText) expense.findViewById(R.id.editExpenseAmount)).setText(amount);
		expense.findViewById(R.id.manageTagsButton).performClick();
		// The tag screen's result is delivered by hand with the tag "Meals", as the tag list would
		// return it.
		Intent tag = new Intent().putExtra(expense.getString(R.string.tag_data), "Meals");
		shadowOf(expense).receiveResult(shadowOf(expense).getNextStartedActivityForResult().intent, Activity.RESULT_OK, tag);
		click(expense, "Save");
		assertTrue(expense.isFinishing());
	}

	private Button currencyButton(ExpenseActivity expense) {
		return expense.findViewById(R.id.editExpenseCurrencyButton);
	}

	/** Adds a pair from the default currency to the code, looking its rate up or leaving the rate empty. */
	private void addPair(ActivityController<ListExchangeRatesActivity> rates, String to, boolean lookUp) {
		click(rates.get(), "Add Rate");
		ExchangeRateActivity add = next(rates.get(), ExchangeRateActivity.class);
		select(add, R.id.toCurrencySpinner, to);
		if (lookUp) {
			click(add, "Look Up");
		} else {
			// An empty rate makes Save refuse, so the screen is expected to finish only when the
			// rate was looked up.
			add.rateEdit.setText("");
		}
		click(add, "Save");
		assertEquals(lookUp, add.isFinishing());
		rates.pause().resume();
	}

	private void select(ExchangeRateActivity screen, int spinnerId, String code) {
		Spinner spinner = screen.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Items are CurrencyItems matched on their code; the last match is the one left
			// selected.
			if (((CurrencyItem) spinner.getItemAtPosition(i)).getCode().equals(code)) {
				spinner.setSelection(i);
			}
		}
		idle();
	}

	/** The exchange-rate list's rows as "FROM->TO rate". */
	private String rows(ListExchangeRatesActivity screen) {
		ListView list = screen.getListView();
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The "(symbol)" part is cut off, so "USD($)" becomes "USD" in the row text.
			rows.add(text(row, R.id.fromCurrencyListItem).replaceAll("\\(.*", "") + "->"
					+ text(row, R.id.toCurrencyListItem).replaceAll("\\(.*", "") + " " + text(row, R.id.exchangeRateListItem));
		}
		return rows.toString();
	}

	/** Starts the app's More Options, then its Currency Options. */
	private CurrencyOptionsActivity currencyOptions(ExpenseIt app) {
		// The menu item is clicked through the shadow because the test has no real menu to tap.
		shadowOf(app).clickMenuItem(R.id.moreOptions);
		MoreOptionsActivity more = next(app, MoreOptionsActivity.class);
		clickPreference(more, "Currency Options");
		return next(more, CurrencyOptionsActivity.class);
	}

	/** Clicks the preference of this title, as a tap on its row does. */
	private static void clickPreference(PreferenceActivity screen, String title) {
		ListAdapter rows = screen.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Entries that are not Preferences are skipped, and the first title match is clicked.
			if (rows.getItem(i) instanceof Preference && title.contentEquals(((Preference) rows.getItem(i)).getTitle())) {
				screen.getListView().performItemClick(null, i, rows.getItemId(i));
				idle();
				return;
			}
		}
		// Reaching this point means no row had the title, which fails the test.
		throw new AssertionError("no preference " + title);
	}

	/** Taps the preference and starts the list it opens, kept to be resumed when a screen it starts ends. */
	private static <T extends Activity> ActivityController<T> open(PreferenceActivity screen, String title, Class<T> list) {
		clickPreference(screen, title);
		// The started intent is built into a controller so the caller can pause and resume the
		// list later.
		ActivityController<T> controller = Robolectric.buildActivity(list, shadowOf(screen).getNextStartedActivity()).setup();
		idle();
		return controller;
	}

	/** Clicks the view showing this text. */
	private static void click(Activity screen, String label) {
		ArrayList<View> views = new ArrayList<View>();
		// The search matches views whose text contains the label, and the first one found is
		// clicked; when none matches, get(0) throws.
		screen.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
		idle();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The rows of the query, each as its columns joined by blanks. */
	private static String stored(String query) {
		Cursor cursor = ExpenseDatabase.getDatabase(RuntimeEnvironment.getApplication()).rawQuery(query, null);
		ArrayList<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String row = cursor.getString(0);
			for (int i = 1; i < cursor.getColumnCount(); i++) {
				// Columns are read as strings and joined by blanks, so a row reads "USD CHF 1".
				row += " " + cursor.getString(i);
			}
			rows.add(row);
		}
		// The cursor is closed once all rows are read.
		cursor.close();
		return rows.toString();
	}

}
