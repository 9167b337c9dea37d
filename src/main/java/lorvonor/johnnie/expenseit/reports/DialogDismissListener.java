/*
 * On every dismissal of the dialog it is attached to, asks the shared report activity to remove
 * the jobs dialog.
 */
package lorvonor.johnnie.expenseit.reports;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	
	final AbstractReportActivity activity;
	
	DialogDismissListener(AbstractReportActivity activity) {
		this.activity = activity;
	}
	public void onDismiss(DialogInterface dialog) {
		activity.removeDialog(AbstractReportActivity.DIALOG_JOBS);
	}
}
