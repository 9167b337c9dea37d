/*
 * Copies each multi-choice click into clientSelected at the clicked index, so the array follows
 * the list's check states, then refreshes the client summary.
 */
package lorvonor.johnnie.expenseit.reports;

import android.content.DialogInterface;

class OptionCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	
	final AbstractReportActivity activity;
	
	OptionCheckListener(AbstractReportActivity activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		activity.clientSelected[which] = isChecked;
		activity.updateClientSummary();
	}
}
