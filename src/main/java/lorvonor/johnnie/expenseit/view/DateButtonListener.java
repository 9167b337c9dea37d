package lorvonor.johnnie.expenseit.view;

import android.view.View;

/**
 * Handles clicking of the line item date field.
 */
class DateButtonListener implements View.OnClickListener {
	
	/** The parent activity. */
	final ExpenseActivity activity;
	
	/**
	 * Creates a listener for the parent activity.
	 * 
	 * @param parent the calling activity
	 */
	DateButtonListener(final ExpenseActivity parent) {
		this.activity = parent;
	}

	/**
	 * Shows the date picker dialog.
	 * @param button the dialog button for choosing the data.
	 */
	public void onClick(final View button) {
		
		activity.showDialog(ExpenseActivity.DATE_DIALOG);
	}
}
