/*
 * Saves captured picture bytes through the activity, then restarts the preview and returns the
 * result; null data does nothing.
 */
package lorvonor.johnnie.expenseit.view;

import android.hardware.Camera;

class CameraPictureCallback implements Camera.PictureCallback {

	final CameraActivity activity;

	CameraPictureCallback(final CameraActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onPictureTaken(final byte[] data, final Camera camera) {
		if (null != data) {
			activity.saveImage(activity, data, 50, "ImageName");
			// The camera stops its preview after taking a picture, so it is restarted here.
			activity.getCamera().startPreview();
			activity.returnResult();
		}
	}

}
