package lorvonor.johnnie.expenseit.view;

import android.view.View;

class MileageAddClickListener implements View.OnClickListener {

	final MileageActivity activity;

	MileageAddClickListener(final MileageActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(final View view) {
		// The add button only opens dialog 0; the activity decides its content.
		activity.showDialog(MileageActivity.DATE_PICKER_DIALOG);
	}

}
