/*
 * Screen for adding or editing an exchange rate between two currencies chosen from spinners that
 * list all known currencies. The intent action picks the mode. Add preselects the default currency
 * on the from side, fills in a rate of 1.00000 and clears
 * ListExchangeRatesActivity.selectedExchangeRate. Edit preselects both spinners and the rate from
 * that shared selection. saveExchangeRate runs from the save button or the back key; it creates a
 * new rate when the selection is null and otherwise rewrites the selected one. A button can also
 * start an ExchangeRateTask.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Currency;
import lorvonor.johnnie.expenseit.model.ExchangeRate;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.DialogIds;

import java.util.ArrayList;

public class ExchangeRateActivity extends Activity implements DialogIds {

  /** The fromCurrency currency code. */
  String fromCode;

  /** The toCurrency currency code. */
  String toCode;

  /** For entering the exchange rate. */
  EditText rateEdit;

  /** The currencies mapped to their currency codes */
  CurrencyItem[] currencyItems;

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.app.Activity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.exchange_rate);
    Spinner fromCurrencySpinner = (Spinner) findViewById(R.id.fromCurrencySpinner);
    Spinner toCurrencySpinner = (Spinner) findViewById(R.id.toCurrencySpinner);
    rateEdit = (EditText) findViewById(R.id.exchangeRateEdit);
    // Must run before the adapters are built, since they wrap currencyItems.
    loadCurrencies();
    ArrayAdapter fromAdapter = new ArrayAdapter(this,
      android.R.layout.simple_spinner_item, currencyItems);
    fromAdapter
      .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    fromCurrencySpinner.setAdapter(fromAdapter);
    fromCurrencySpinner
      .setOnItemSelectedListener(new FromCurrencySelectionListener(this));
    // Both spinners use the same currencyItems array, so a position means the same currency in
    // each.
    ArrayAdapter toAdapter = new ArrayAdapter(this,
      android.R.layout.simple_spinner_item, currencyItems);
    toAdapter
      .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    toCurrencySpinner.setAdapter(toAdapter);
    toCurrencySpinner
      .setOnItemSelectedListener(new ToCurrencySelectionListener(this));
    TextView titleView = (TextView) findViewById(R.id.title);
    Intent intent = getIntent();
    if (intent.getAction().equals(
      getString(R.string.add_exchange_rate_action))) {
      titleView.setText("Add Exchange Rate");
      // Only the from spinner is preselected in add mode; the to spinner is not moved here.
      for (int index = 0; index < fromCurrencySpinner.getCount(); index++) {
        CurrencyItem currencyItem = (CurrencyItem) fromCurrencySpinner.getItemAtPosition(index);
        // Codes are compared ignoring case, so "usd" matches "USD".
        if (currencyItem.getCode().equalsIgnoreCase(
          ExchangeRate.getDefaultCode())) {
          fromCurrencySpinner.setSelection(index);
          break;
        }
      }
      rateEdit.setText("1.00000");
      // Clearing the shared selection makes saveExchangeRate create a new rate instead of editing
      // the last one picked in the list.
      ListExchangeRatesActivity.selectedExchangeRate = null;
    }
    else { // It is an edit
      titleView.setText("Edit Exchange Rate");
      rateEdit
        .setText(ListExchangeRatesActivity.selectedExchangeRate.formatRate());
      for (int index = 0; index < fromCurrencySpinner.getCount(); index++) {
        CurrencyItem currencyItem = (CurrencyItem) fromCurrencySpinner.getItemAtPosition(index);
        // In edit mode the from spinner is matched against the rate's getCode and the to spinner
        // against its getName. If nothing matches, a spinner is left where it is.
        if (ListExchangeRatesActivity.selectedExchangeRate.getCode()
          .equalsIgnoreCase(currencyItem.getCode())) {
          fromCurrencySpinner.setSelection(index);
          break;
        }
      }
      for (int index = 0; index < toCurrencySpinner.getCount(); index++) {
        CurrencyItem currencyItem = (CurrencyItem) toCurrencySpinner.getItemAtPosition(index);
        if (ListExchangeRatesActivity.selectedExchangeRate.getName()
          .equalsIgnoreCase(currencyItem.getCode())) {
          toCurrencySpinner.setSelection(index);
          break;
        }
      }
    }
  }

  /** Called via a button to retrieve an exchange rate. */
  public void lookupExchangeRate(View view) {
    (new ExchangeRateTask(this)).execute();
  }

  /** Lays out the currencies such that they can be used in the spinners. */
  private void loadCurrencies() {
    // The array is sized to the list, and each entry pairs the currency's toString text with its
    // code.
    ArrayList currencies = Currency.getAllCurrencies();
    currencyItems = new CurrencyItem[currencies.size()];
    int index = 0;
    for (Currency currency : (ArrayList<Currency>) currencies) {
      currencyItems[index] = new CurrencyItem(this,
        currency.toString(), currency.getCode());
      index++;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onCreateDialog(int)
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog ret;
    switch (id) {
    case DIALOG_DISK_FULL:
      ret = CrashReporter.getInstance().createDiskFullDialog(this);
      break;
    case DIALOG_ERROR:
      ret = CrashReporter.getInstance().createErrorDialog(this);
      break;
    default:
      ret = null;
    }
    return ret;
  }

  /**
   * Cancel data entry on the current screen and return to the calling
   * activity.
   * 
   * @param view
   */
  public void cancel(View view) {
    finish();
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onBackPressed()
   */
  @Override
  public void onBackPressed() {
    // Back saves instead of discarding; a blank rate shows a toast and keeps the screen open.
    saveExchangeRate(null);
  }

  /**
   * Saves the data entered on the current screen to the database.
   * 
   * @param view
   */
  public void saveExchangeRate(View view) {
    String rate = rateEdit.getText().toString();
    // Only an empty or blank rate is rejected here. fromCode and toCode are used as they stand,
    // and this class never assigns them itself.
    if (rate == null || rate.trim().length() <= 0) {
      Toast.makeText(this,
        "You must specify an exchange rate.  " + "Please try again.",
        Toast.LENGTH_LONG).show();
    }
    else {
      if (ListExchangeRatesActivity.selectedExchangeRate == null) {
        ExchangeRate newExchangeRate = new ExchangeRate(fromCode, toCode,
          rate);
        newExchangeRate.save(this);
      }
      else {
        // Editing changes the shared selectedExchangeRate instance in place before it is saved.
        // Its old pair is deleted first, so a pair edited to another from/to does not stay behind.
        ListExchangeRatesActivity.selectedExchangeRate.delete(this);
        ListExchangeRatesActivity.selectedExchangeRate.setFromStrings(
          fromCode, toCode, rate);
        ListExchangeRatesActivity.selectedExchangeRate.save(this);
      }
      // The success toast and finish follow either branch.
      Toast.makeText(getApplicationContext(), "Successful Save.",
        Toast.LENGTH_LONG).show();
      this.finish();
    }
  }
}
