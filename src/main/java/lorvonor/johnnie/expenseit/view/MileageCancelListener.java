/*
 * Cancels the dialog on click, which, unlike dismiss, also runs any OnCancelListener set on the
 * dialog.
 */
package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

class MileageCancelListener implements DialogInterface.OnClickListener {

	final MileageActivity activity;

	MileageCancelListener(final MileageActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}

}
