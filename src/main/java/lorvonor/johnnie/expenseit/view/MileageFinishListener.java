/*
 * Finishes the mileage activity when the dialog button is clicked, closing the screen.
 */
package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

class MileageFinishListener implements DialogInterface.OnClickListener {

	final MileageActivity activity;

	MileageFinishListener(final MileageActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}
	
}
