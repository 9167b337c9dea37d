/*
 * Click handler for the disk-full dialog's OK button; it only cancels that dialog.
 */
package lorvonor.johnnie.report;

import android.content.DialogInterface;

class DiskFullOkListener
	implements DialogInterface.OnClickListener
{
	final CrashReporter owner;

	DiskFullOkListener(CrashReporter owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
