package lorvonor.johnnie.expenseit.view;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.TimeEntry;

import java.util.GregorianCalendar;

/**
 * Responds to a time change.
 */
class DateTimeTimeChangeListener implements TimePicker.OnTimeChangedListener {

	/** The parent activity. */
	final DateTimeEntryActivity activity;

	/**
	 * Creates a listener for the parent activity.
	 * 
	 * @param parent the parent activity
	 */
	DateTimeTimeChangeListener(final DateTimeEntryActivity parent) {
		this.activity = parent;
	}

	/** 
	 * Updates the date time display when the time changes.
	 * 
	 * @see android.widget.TimePicker.OnTimeChangedListener#onTimeChanged(android.widget.TimePicker, int, int)
	 */
	public void onTimeChanged(final TimePicker view, final int hourOfDay, final int minuteOfHour) {

		// The date picker is found under the same parent view as this time picker.
		DatePicker datePick = (DatePicker) ((View) view.getParent()).findViewById(R.id.datePicker);

		final int year = datePick.getYear();
		final int monthOfYear = datePick.getMonth();
		final int dayOfMonth = datePick.getDayOfMonth();
		// The picked time replaces only hour and minute. The date comes from the date picker, and
		// seconds fall to zero.
		activity.calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour);

		// The display can be null. The calendar is updated either way, and only the text update is
		// skipped.
		if(activity.dateTimeDisplay != null) {
			final String dateText =  TimeEntry.dateTimeFormat.format(activity.calendar.getTime());
			activity.dateTimeDisplay.setText(dateText);
		}
	}

}
