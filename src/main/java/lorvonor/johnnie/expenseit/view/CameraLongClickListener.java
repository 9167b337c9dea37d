/*
 * Starts auto-focus on a long press and returns false, reporting the long press as not handled.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.View;

class CameraLongClickListener implements View.OnLongClickListener {

	final CameraActivity activity;

	CameraLongClickListener(final CameraActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public boolean onLongClick(final View v) {
		activity.autoFocus();
		return false;
	}
	
}
