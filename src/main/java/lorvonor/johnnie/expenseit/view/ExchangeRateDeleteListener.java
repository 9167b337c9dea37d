package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

class ExchangeRateDeleteListener implements DialogInterface.OnClickListener {

    final ListExchangeRatesActivity activity;

    ExchangeRateDeleteListener(ListExchangeRatesActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Deletes the rate chosen by the long-click listener. The list is then refreshed, and
		// the delete dialog is dropped so it is rebuilt next time.
		ListExchangeRatesActivity.selectedExchangeRate.delete(activity.getApplicationContext());
		activity.updateData();
		activity.removeDialog(ListExchangeRatesActivity.DELETE_DIALOG_ID);
	}

}
