package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

/**
 * Handles a confirmation in a dialog.
 */
class ExpenseItConfirmListener implements
		DialogInterface.OnClickListener {

	/** The parent activity. */
	final ExpenseItListActivity activity;
	
	/** 
	 * Creates a listener for the parent activity.
	 * 
	 * @param parent the parent activity
	 */
	ExpenseItConfirmListener(final ExpenseItListActivity parent) {
		this.activity = parent;
	}
	
	/**
	 * Reloads the activity lists.
	 * 
	 * @param dialog not used
	 * @param which not used
	 */
	public void onClick(final DialogInterface dialog, final int which) {
		
		// Only the lists are reloaded. The dialog is closed by its own button handling.
		activity.reload();
	}
}
