package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.TimeEntry;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Implements the date/time picker where the time is scanned in 24 hour format.
 * There is also a now button which will pull in the current date/time and set
 * the date/time picker to that particular value.
 */
public class DateTimeEntryActivity extends Activity {

	/** The start date and time. */
	Calendar calendar;

	/** Displays the currently selected date/time. */
	TextView dateTimeDisplay;

	/** The date picker. */
	DatePicker datePicker;

	/** The time picker. */
	TimePicker timePicker;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_time_editor);
		dateTimeDisplay = (TextView) findViewById(R.id.pickerDateTimeDisplay);
		String dateTime = null;
		// The first launch takes the value from the intent. After recreation it uses the string
		// written in onSaveInstanceState, so a changed selection survives.
		if (savedInstanceState == null) {
			dateTime = getIntent().getStringExtra(getString(R.string.date_time));
		}
		else {
			dateTime = savedInstanceState.getString(getString(R.string.date_time));
		}
		dateTimeDisplay.setText(dateTime);
		calendar = Calendar.getInstance();
		// An unparseable string leaves the calendar at the current time, while the display still
		// shows the raw string.
		try {
			calendar.setTime(TimeEntry.dateTimeFormat.parse(dateTime));
		}
		catch (ParseException pe) {
			// Ignore
			;
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, matching what DatePicker expects; March is 2.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		datePicker.init(year, month, day,
				new DateTimeDateChangeListener(this));
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		// The 24-hour view lets HOUR_OF_DAY (0 to 23) map straight onto the picker; 14:05 shows as
		// 14 and 05.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		timePicker.setOnTimeChangedListener(new DateTimeTimeChangeListener(
				this));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate. The pickers are set after super, so the saved string overrides any
		// picker state the framework restored.
		super.onRestoreInstanceState(savedInstanceState);
		String dateTime = savedInstanceState.getString(getString(R.string.date_time));
		calendar = Calendar.getInstance();
		try {
			calendar.setTime(TimeEntry.dateTimeFormat.parse(dateTime));
		}
		catch (ParseException pe) {
			// Ignore
			;
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		datePicker.updateDate(year, month, day);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The display text is the only state saved. The calendar and pickers are rebuilt from it.
		savedInstanceState.putString(getString(R.string.date_time), dateTimeDisplay
				.getText().toString());
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Clears focus from the pickers when the date/time choice is completed. It
	 * then returns the chosen date/time to the invoking activity.
	 * 
	 * @param view
	 */
	public void done(View view) {
		Intent intent = new Intent();
		// Focus is cleared before the display is read, so a value still being typed into a picker
		// is committed first.
		datePicker.clearFocus();
		timePicker.clearFocus();
		// The result extra is the display's CharSequence, not a String.
		intent.putExtra(getString(R.string.date_time), dateTimeDisplay.getText());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Selects the current date and time as the start date and time.
	 * 
	 * @param view
	 */
	public void now(View view) {
		// Replaces the calendar with a fresh instance and moves both pickers to the current date
		// and minute.
		calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		datePicker.updateDate(year, month, day);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}
}
