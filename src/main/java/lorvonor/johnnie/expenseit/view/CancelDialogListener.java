package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	/** The parent activity. */
	final ExpenseActivity activity;
	
	/** 
	 * Creates a new DialogListener.
	 * 
	 * @param parent the parent activity
	 */
	CancelDialogListener(final ExpenseActivity parent) {
		this.activity = parent;
	}
	
	/**
	 * Cancels the dialog
	 * 
	 * @param dialog
	 *            The dialog that is cancelled
	 * @param which
	 *            Not used
	 */
	public void onClick(final DialogInterface dialog, final int which) {

		// Uses cancel rather than dismiss, so any cancel listener on the dialog also runs.
		dialog.cancel();
	}
}
