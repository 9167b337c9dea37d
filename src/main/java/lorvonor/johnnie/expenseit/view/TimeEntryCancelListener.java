/*
 * Cancels the dialog on click, which also runs any OnCancelListener set on the dialog.
 */
package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

class TimeEntryCancelListener implements DialogInterface.OnClickListener {

	final TimeEntryActivity activity;

	TimeEntryCancelListener(final TimeEntryActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
	
}
