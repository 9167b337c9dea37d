/*
 * When its dialog closes, reloads the report activity's job list, reporting any ParseException
 * through CrashReporter, and then removes the clients dialog.
 */
package lorvonor.johnnie.expenseit.reports;

import android.content.DialogInterface;

import lorvonor.johnnie.report.CrashReporter;

import java.text.ParseException;

class JobListRemoveDialogListener implements DialogInterface.OnDismissListener {
	
	final AbstractReportActivity activity;
	
	JobListRemoveDialogListener(AbstractReportActivity activity) {
		this.activity = activity;
	}
	public void onDismiss(DialogInterface dialog) {
		try {
			activity.loadJobs();
		} catch (ParseException e) {
			CrashReporter.getInstance().reportError(activity.getActivity(),
					"Failure while identifying list of associated Jobs.", e);
		}
		// Runs after the reload whether or not it failed, because the ParseException is caught
		// above.
		activity.removeDialog(AbstractReportActivity.DIALOG_CLIENTS);
	}
}
