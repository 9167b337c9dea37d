/*
 * Hides the activity's help text on click; GONE also frees the space it took in the layout.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.View;

class CameraHideClickListener implements View.OnClickListener {

	final CameraActivity activity;

	CameraHideClickListener(final CameraActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onClick(final View v) {
		activity.helpText.setVisibility(View.GONE);
	}
	
}
