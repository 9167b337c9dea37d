package lorvonor.johnnie.expenseit.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Currency;

/**
 * Listener for click events generated when a user selects a Currency from the list.
 *
 * <sp>
 * If the user selects a custom Currency, then the CurrencyEditActivity is called and passed
 * the selected Currency.  Otherwise, a pop up is displayed to the user stating that the
 * selected Currency is not a custom Currency.
 * </p>
 */
class CurrencyClickListener implements AdapterView.OnItemClickListener {
	
	final ListCurrenciesActivity activity;
	
	CurrencyClickListener(ListCurrenciesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes activity.currencies in iteration order. This matches
		// CurrencyListAdapter only while both use the same collection order.
		ListCurrenciesActivity.selectedCurrency = activity.currencies.toArray(new Currency[0])[position];
		if (ListCurrenciesActivity.selectedCurrency.isCustom()) {
			Intent intent = new Intent(activity.getString(R.string.edit_custom_currency_action));
			// The selection is both passed in the intent and kept in the static field.
			intent.putExtra(activity.getString(R.string.selected_custom_currency), ListCurrenciesActivity.selectedCurrency);
			activity.startActivity(intent);
		} else {
			Toast.makeText(view.getContext(), "The selected currency is not a custom currency.  Only custom currencies can be edited.", Toast.LENGTH_LONG).show();
		}
	}

}
