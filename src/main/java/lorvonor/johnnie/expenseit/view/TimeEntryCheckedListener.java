/*
 * Calls toggleTimer on every change of the box, without passing the new checked value to the
 * activity.
 */
package lorvonor.johnnie.expenseit.view;

import android.widget.CompoundButton;

class TimeEntryCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final TimeEntryActivity activity;

	TimeEntryCheckedListener(final TimeEntryActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		activity.toggleTimer();
	}

}
