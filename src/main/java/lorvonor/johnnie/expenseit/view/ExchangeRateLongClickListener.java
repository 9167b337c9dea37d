/*
 * Stores the long-pressed exchange rate in the shared static selection and opens a freshly built
 * delete dialog for it.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.View;
import android.widget.AdapterView;

import lorvonor.johnnie.expenseit.model.ExchangeRate;

class ExchangeRateLongClickListener implements AdapterView.OnItemLongClickListener {

    final ListExchangeRatesActivity activity;

    ExchangeRateLongClickListener(ListExchangeRatesActivity activity) {
        this.activity = activity;
    }

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // position indexes ExchangeRate.getAll(), which must match the order the adapter shows.
        ListExchangeRatesActivity.selectedExchangeRate = ExchangeRate.getAll()[position];
		activity.removeDialog(ListExchangeRatesActivity.DELETE_DIALOG_ID);
		activity.showDialog(ListExchangeRatesActivity.DELETE_DIALOG_ID);
		// true consumes the press, so no click follows.
		return true;
	}

}
