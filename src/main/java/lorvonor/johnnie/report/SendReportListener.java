/*
 * Click handler for the error dialog's Send Report button; it calls sendReport on its owner.
 */
package lorvonor.johnnie.report;

import android.content.DialogInterface;

class SendReportListener
	implements DialogInterface.OnClickListener
{
	final CrashReporter owner;

	SendReportListener(CrashReporter owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		owner.sendReport();
	}
}
