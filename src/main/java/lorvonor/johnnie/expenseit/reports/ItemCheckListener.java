/*
 * Mirrors each multi-choice click into the report activity's jobSelected array at the clicked
 * index, then has the activity refresh its job summary.
 */
package lorvonor.johnnie.expenseit.reports;

import android.content.DialogInterface;

class ItemCheckListener implements DialogInterface.OnMultiChoiceClickListener {

	final AbstractReportActivity activity;
	
	ItemCheckListener(AbstractReportActivity activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		activity.jobSelected[which] = isChecked;
		activity.updateJobSummary();
	}
}
