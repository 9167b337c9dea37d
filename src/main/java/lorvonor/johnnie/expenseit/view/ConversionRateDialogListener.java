package lorvonor.johnnie.expenseit.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.ExchangeRate;
import lorvonor.johnnie.expenseit.model.Currency;

/**
 * Applies the currency and rate entered in the conversion rate dialog.
 */
class ConversionRateDialogListener implements DialogInterface.OnClickListener {
	
	/** The parent activity. */
	final ExpenseActivity activity;
	
	/** 
	 * Creates a new DialogListener.
	 * 
	 * @param parent the parent activity
	 */
	ConversionRateDialogListener(final ExpenseActivity parent) {
		this.activity = parent;
	}
	
	/** 
	 * Handles clicking of the expense conversion rate Ok button.
     * @param dialog the conversion rate dialog
     * @param id ignored
     */
	public void onClick(final DialogInterface dialog, final int id) {

		final String conversionRateText = ((EditText) ((AlertDialog) dialog).findViewById(R.id.editExpenseConversionRateValue)).getText().toString();
		final boolean updateConversion = ((CheckBox) ((AlertDialog) dialog).findViewById(R.id.updatePreferenceOption)).isChecked();
		// With no selected code, the previous currencyCode is kept.
		if(activity.selectedCurrencyCode != null) {
			activity.currencyCode = activity.selectedCurrencyCode;
		}
		activity.currencyButton.setText(Currency.getSymbolByCode().get(activity.currencyCode));
		// Blank text keeps the previous rate. Non-numeric text keeps it too, and says so.
		if(conversionRateText != null && conversionRateText.trim().length() > 0) {
			try {
				activity.conversionRate = new Double(conversionRateText);
			} catch(NumberFormatException e) {
				Toast.makeText(activity, "Conversion rate must be a number.", Toast.LENGTH_LONG).show();
			}
		}
		if(updateConversion) {
			// Runs after parsing, so the stored rate is the one just entered.
			ExchangeRate.setRate(activity.currencyCode, activity.conversionRate, activity.getParent());
		}
		if(activity.rememberCurrency) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
			SharedPreferences.Editor spEditor = sp.edit();
			// Stored under the default currency preference, so the choice is kept for later
			// expenses.
			spEditor.putString(activity.getString(R.string.default_currency_code_pref), activity.currencyCode);
			spEditor.commit();
		}
		// The currency dialog is removed rather than dismissed, so it is rebuilt with fresh fields
		// the next time it is shown.
		activity.removeDialog(ExpenseActivity.CURRENCY_DIALOG);
	}
}
