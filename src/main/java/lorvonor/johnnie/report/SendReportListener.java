package lorvonor.johnnie.report;

import android.content.DialogInterface;

class SendReportListener
	implements DialogInterface.OnClickListener
{
	final CrashReporter owner;

	SendReportListener(CrashReporter a)
	{
		owner = a;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		owner.sendReport();
	}
}
