package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

/**
 * Defines the response to a selection button in the ExpenseIt option dialog.
 */
class ExpenseItOptionListener implements
		DialogInterface.OnClickListener {
	
	/** The parent activity. */
	final ExpenseItListActivity activity;
	
	/** The choices for sorting the list. */
	private final CharSequence[] items;
	
	/**
	 * Creates a listener for the parent activity.
	 * 
	 * @param parent
	 *            the parent activity
	 * @param sortOptions
	 *            the array of options for sorting
	 */
	ExpenseItOptionListener(final ExpenseItListActivity parent, final CharSequence[] sortOptions) {
		this.activity = parent;
		this.items = sortOptions;
	}
	
	/**
	 * Updates the sort criterion for displayed trip records.
	 * 
	 * @param dialog the options selection dialog
	 * @param which the position of the selection
	 */
	public void onClick(final DialogInterface dialog, final int which) {
		
		// which indexes the option array, so this array must be the one shown in the dialog, in
		// the same order.
		activity.onSortSelected(items[which]);
		// The sort dialog is removed rather than dismissed, so it is rebuilt the next time it is shown.
		activity.removeDialog(ExpenseItListActivity.SORT_DIALOG);
	}
}
