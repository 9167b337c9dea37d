/*
 * Handles a long press on a currency row. It stores the pressed currency in the shared static
 * selection and opens the delete dialog for custom currencies only.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import lorvonor.johnnie.expenseit.model.Currency;

class CurrencyLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final ListCurrenciesActivity activity;
	
	CurrencyLongClickListener(ListCurrenciesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		ListCurrenciesActivity.selectedCurrency = activity.currencies.toArray(new Currency[0])[position];
		if (ListCurrenciesActivity.selectedCurrency.isCustom()) {
			// Removing the dialog first makes it rebuilt for this press rather than reused from an
			// earlier one.
			activity.removeDialog(ListCurrenciesActivity.DELETE_DIALOG_ID);
			activity.showDialog(ListCurrenciesActivity.DELETE_DIALOG_ID);
		} else {
			Toast.makeText(view.getContext(), "The selected currency is not a custom currency.  Only custom currencies can be deleted.", Toast.LENGTH_LONG).show();
		}
		// Returning true consumes the press in both branches, so no ordinary click follows it.
		return true;
	}

}
