/*
 * Keeps the camera preview in step with the activity's drawing surface. When the surface appears,
 * the camera draws into the activity's holder. When the surface changes size, the preview size may
 * be fitted to the new size, and the preview is then restarted with the updated parameters.
 */
package lorvonor.johnnie.expenseit.view;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

/**
 * Callback used to update the camera preview screen.
 * 
 *
 */
class CameraPreviewCallback implements SurfaceHolder.Callback {
	
	final CameraActivity activity;
	
	CameraPreviewCallback(CameraActivity caller) {
		this.activity = caller;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// This uses activity.surfaceHolder, not the holder passed in. Any Throwable from this
			// step is logged and shown in a toast rather than rethrown.
			activity.getCamera().setPreviewDisplay(activity.surfaceHolder);
		}
		catch (Throwable t) {
			Log.e("ExpenseIt", "Exception in surfaceCreated()", t);
			Toast.makeText(activity, t.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Camera.Parameters parameters = activity.getCamera().getParameters();
		
		if (activity.previewOptimization) {
			Camera.Size size = activity.getOptimalPreviewSize(width, height, parameters);
			
			// A null size keeps the camera's current preview size.
			if (size != null) {
				parameters.setPreviewSize(size.width, size.height);
			}
		}
		
		// A running preview is stopped before its size changes.
		if (activity.previewing)
			activity.getCamera().stopPreview();
		activity.getCamera().setParameters(parameters);
		activity.getCamera().startPreview();
		// The flag stays true afterwards, so every later size change stops the preview first.
		activity.previewing = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		//NO-OP
	}
}
