package lorvonor.johnnie.expenseit.view;

import android.content.Intent;
import android.view.View;

import lorvonor.johnnie.expenseit.R;

class TimeEntryDateClickListener implements View.OnClickListener {

	final TimeEntryActivity activity;

	TimeEntryDateClickListener(final TimeEntryActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(final View view) {
		// The current button text is passed as the starting date and time. REQUEST_START_TIME
		// identifies the reply.
		final String displayDate = activity.startButton.getText().toString();
		final Intent intent = new Intent(activity
				.getString(R.string.edit_date_time_action));
		intent.putExtra(activity.getString(R.string.date_time),
				displayDate);
		activity.startActivityForResult(intent, TimeEntryActivity.REQUEST_START_TIME);
	}

}
