package lorvonor.johnnie.expenseit.view;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.TimeEntry;

import java.util.GregorianCalendar;

/**
 * Responds to a date change.
 */
class DateTimeDateChangeListener implements DatePicker.OnDateChangedListener {

	/** The parent activity. */
	final DateTimeEntryActivity activity;

	/**
	 * Creates a listener for the parent activity.
	 * 
	 * @param parent the parent activity
	 */
	DateTimeDateChangeListener(final DateTimeEntryActivity parent) {
		this.activity = parent;
	}

	/** 
	 * Updates the date time display when the date changes.
	 * 
	 * @see android.widget.DatePicker.OnDateChangedListener#onDateChanged(android.widget.DatePicker, int, int, int)
	 */
	public void onDateChanged(final DatePicker view, final int year,
			final int monthOfYear, final int dayOfMonth) {

		// The time picker is found under the date picker's parent view, so both pickers must share
		// that parent.
		TimePicker timePick = (TimePicker) ((View) view.getParent()).findViewById(R.id.timePicker);

		int hour = timePick.getCurrentHour();
		int minute = timePick.getCurrentMinute();
		// A new calendar is built from the picked date and the current picker time, so the time of
		// day is kept. monthOfYear is zero-based, as GregorianCalendar expects.
		activity.calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth, hour, minute);
		activity.dateTimeDisplay.setText(TimeEntry.dateTimeFormat.format(activity.calendar.getTime()));
	}

}
