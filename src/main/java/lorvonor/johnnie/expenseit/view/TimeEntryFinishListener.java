/*
 * Finishes the time entry activity when the dialog button is clicked.
 */
package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

class TimeEntryFinishListener implements DialogInterface.OnClickListener {

	final TimeEntryActivity activity;

	TimeEntryFinishListener(final TimeEntryActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}

}
