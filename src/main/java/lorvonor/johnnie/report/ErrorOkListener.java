/*
 * Click handler for the error dialog's OK button; it only cancels the dialog.
 */
package lorvonor.johnnie.report;

import android.content.DialogInterface;

class ErrorOkListener
	implements DialogInterface.OnClickListener
{
	final CrashReporter owner;

	ErrorOkListener(CrashReporter owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
