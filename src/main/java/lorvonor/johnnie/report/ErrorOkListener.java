package lorvonor.johnnie.report;

import android.content.DialogInterface;

class ErrorOkListener
	implements DialogInterface.OnClickListener
{
	final CrashReporter owner;

	ErrorOkListener(CrashReporter a)
	{
		owner = a;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
