/*
 * Shows dialog 99 on the list activity whichever option in the dialog was clicked.
 */
package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

class ExpenseListDialogListener implements
		DialogInterface.OnClickListener {

	final ListExpensesActivity activity;

	ExpenseListDialogListener(final ListExpensesActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int item) {
		activity.showDialog(99);
	}
	
}
