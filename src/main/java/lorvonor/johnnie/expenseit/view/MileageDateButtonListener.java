package lorvonor.johnnie.expenseit.view;

import android.view.View;

class MileageDateButtonListener implements View.OnClickListener {

	final MileageActivity activity;

	MileageDateButtonListener(final MileageActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(final View view) {
		// The date button only opens the date picker; the activity decides its content.
		activity.showDialog(MileageActivity.DATE_PICKER_DIALOG);
	}

}
