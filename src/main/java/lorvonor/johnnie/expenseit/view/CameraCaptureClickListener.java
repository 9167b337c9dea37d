/*
 * Forwards a click on its view to CameraActivity.takePicture, using the activity supplied at
 * construction.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.View;

class CameraCaptureClickListener implements View.OnClickListener {

	final CameraActivity activity;

	CameraCaptureClickListener(final CameraActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onClick(final View v) {
		activity.takePicture();
	}
	
}
