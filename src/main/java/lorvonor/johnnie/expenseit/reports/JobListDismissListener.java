/*
 * When its dialog closes, reloads the report activity's job list; a ParseException from that
 * reload goes to CrashReporter with the host Activity instead of reaching the dialog framework.
 */
package lorvonor.johnnie.expenseit.reports;

import android.content.DialogInterface;

import lorvonor.johnnie.report.CrashReporter;

import java.text.ParseException;

class JobListDismissListener implements DialogInterface.OnDismissListener {
	final AbstractReportActivity activity;
	
	JobListDismissListener(AbstractReportActivity activity) {
		this.activity = activity;
	}
	public void onDismiss(DialogInterface dialog) {
		try {
			activity.loadJobs();
		} catch (ParseException e) {
			CrashReporter.getInstance().reportError(activity.getActivity(),
					"Failure while identifying list of associated Jobs.", e);
		}
	}
}
