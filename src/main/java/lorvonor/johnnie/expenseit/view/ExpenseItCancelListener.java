package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

/**
 * Handles a cancellation in a dialog.
 */
class ExpenseItCancelListener implements
		DialogInterface.OnClickListener {

	/** The parent activity. */
	final ExpenseItListActivity activity;
	
	/** 
	 * Creates a listener for the parent activity.
	 * 
	 * @param parent the parent activity
	 */
	ExpenseItCancelListener(final ExpenseItListActivity parent) {
		this.activity = parent;
	}
	
	/**
	 * Removes the dialog.
	 * 
	 * @param dialog the cancellation dialog
	 * @param which not used
	 */
	public void onClick(final DialogInterface dialog, final int which) {

		// Uses cancel, not dismiss, so the dialog's cancel listener also runs. The lists are left
		// as they were.
		dialog.cancel();
	}
}
