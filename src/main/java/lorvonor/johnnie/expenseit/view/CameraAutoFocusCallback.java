/*
 * Implements the camera auto-focus callback for CameraActivity with an empty handler, so no focus
 * result triggers any action.
 */
package lorvonor.johnnie.expenseit.view;

import android.hardware.Camera;

class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

	final CameraActivity activity;

	CameraAutoFocusCallback(final CameraActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onAutoFocus(final boolean success, final Camera camera) {
	}
	
}
