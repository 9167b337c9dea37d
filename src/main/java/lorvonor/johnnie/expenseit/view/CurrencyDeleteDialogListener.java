package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

class CurrencyDeleteDialogListener implements DialogInterface.OnClickListener {
	
	final ListCurrenciesActivity activity;

	CurrencyDeleteDialogListener(ListCurrenciesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The delete dialog is removed after showing 99, so it is rebuilt on the next long click.
		activity.removeDialog(99);
		activity.showDialog(99);
		activity.removeDialog(ListCurrenciesActivity.DELETE_DIALOG_ID);
	}
	
}
