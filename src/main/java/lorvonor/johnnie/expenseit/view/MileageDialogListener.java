/*
 * Shows dialog 99 on the mileage list activity whichever dialog option was clicked.
 */
package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

class MileageDialogListener implements DialogInterface.OnClickListener {

	final ListMileageActivity activity;

	MileageDialogListener(final ListMileageActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int item) {
		activity.showDialog(99);
	}
	
}
