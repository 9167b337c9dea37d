package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Currency;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.DialogIds;

/**
 * Creates or edits a country/currency in the system.
 */
public class CustomCurrencyActivity extends Activity implements DialogIds {

	/** For specifying the country name. */
	private EditText countryEdit;

	/** For specifying the currency code */
	private EditText codeEdit;

	/** For specifying the currency symbol */
	private EditText symbolEdit;

	/** If the currency is being edited, this is the pass through data. */
	private Currency currency;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_currency);
		countryEdit = (EditText) findViewById(R.id.country);
		codeEdit = (EditText) findViewById(R.id.code);
		symbolEdit = (EditText) findViewById(R.id.symbol);
		TextView titleView = (TextView) findViewById(R.id.title);
		Intent intent = getIntent();
		// Any action other than the add action is treated as an edit. Edit mode requires the
		// selected_custom_currency extra.
		boolean isAdd = intent.getAction().equals(
				getString(R.string.add_custom_currency_action));
		// The extra is read in edit mode only; saving then updates that currency. The list also
		// passes its last selection to the add action, which must still add a new one.
		currency = isAdd ? null : (Currency) getIntent().getSerializableExtra(
				getString(R.string.selected_custom_currency));
		if (isAdd) {
			titleView.setText("Add Currency");
		}
		else {
			titleView.setText("Edit " + currency.getDisplayName());
			countryEdit.setText(currency.getCountry());
			codeEdit.setText(currency.getCode());
			symbolEdit.setText(currency.getSymbol());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 97 and 98 select the crash reporter's disk-full and error dialogs. Any other id
		// returns null.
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
		// Back saves rather than discards. On a validation failure the activity stays open.
		saveCustomCurrency(null);
	}

	/**
	 * Saves the data entered on the current screen to the database.
	 * 
	 * @param view
	 */
	public void saveCustomCurrency(View view) {
		String country = countryEdit.getText().toString();
		String code = codeEdit.getText().toString();
		String symbol = symbolEdit.getText().toString();
		// Each field must contain non-whitespace text. Checks run in order, and only the first
		// missing field is reported. Values are saved untrimmed.
		if (country == null || country.trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Country name is required.  Please try again.",
					Toast.LENGTH_LONG).show();
		}
		else if (code == null || code.trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					"Country Code is required.  Please try again.",
					Toast.LENGTH_LONG).show();
		}
		else if (symbol == null || symbol.trim().length() == 0) {
			Toast.makeText(getApplicationContext(),
					"You must specify a symbol for the currency. Please try again.",
					Toast.LENGTH_LONG).show();
		}
		else {
			if (currency == null) {
				// New currencies entered here are always marked custom.
				currency = new Currency(code, symbol, country, true);
			}
			else {
				currency.setCountry(country);
				currency.setCode(code);
				currency.setSymbol(symbol);
				// Any currency edited here becomes custom, even if it was not before.
				currency.setCustom(true);
			}
			currency.save(this);
			Toast.makeText(getApplicationContext(), "Successful Save.",
					Toast.LENGTH_LONG).show();
			this.finish();
		}
	}
}
