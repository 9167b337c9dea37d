package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

/**
 * Closes the whole expense activity, not just the dialog, when the button is pressed.
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {

	/** The parent activity. */
	final ExpenseActivity activity;
	
	/** 
	 * Creates a new DialogListener.
	 * 
	 * @param parent the parent activity
	 */
	FinishOnClickListener(final ExpenseActivity parent) {
		this.activity = parent;
	}
	
	/**
	 * Finishes the activity.
	 * 
	 * @param dialog
	 *            ignored
	 * @param which
	 *            ignored
	 */
	public void onClick(final DialogInterface dialog, final int which) {

		activity.finish();
	}
}
