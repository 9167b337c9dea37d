/*
 * Handles a choice from a time entry's options dialog by matching the chosen label. Start and stop
 * change the timer, save the entry and refresh the list, while delete opens dialog 99.
 */
package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;
import android.widget.Toast;

import java.text.ParseException;

class TimeEntryDialogListener implements DialogInterface.OnClickListener {

	final ListTimeActivity activity;

	TimeEntryDialogListener(final ListTimeActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int item) {
		// The options dialog is removed first, so the next long press rebuilds it for whichever
		// entry is then selected.
		activity.removeDialog(ListTimeActivity.OPTIONS_DIALOG);
		// item indexes activity.itemLabels, so that array must list the labels in the order the
		// dialog showed them.
		final String itemLabel = activity.itemLabels[item];
		try {
			if (ListTimeActivity.START_CLOCK_LABEL.equals(itemLabel)) {
				activity.timeEntry.startTimer();
				activity.timeEntry.save(activity.getApplicationContext());
				activity.refreshList();
			} else if (ListTimeActivity.STOP_CLOCK_LABEL.equals(itemLabel)) {
				activity.timeEntry.stopTimer();
				activity.timeEntry.save(activity.getApplicationContext());
				activity.refreshList();
			} else if (ListTimeActivity.DELETE_LABEL.equals(itemLabel)) {
				activity.showDialog(99);
			}
		} catch (final ParseException e) {
			Toast.makeText(activity.getApplicationContext(),
					"Failed to handle " + itemLabel + ".",
					Toast.LENGTH_LONG).show();
		}
	}

}
