/*
 * Keeps an hours field tidy: when it loses focus, its text is parsed, clamped to zero or more,
 * rewritten in TimeEntry's hours format, and passed to the attached TimeEntryActivity, if any,
 * through hoursChanged.
 */
package lorvonor.johnnie.expenseit.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import lorvonor.johnnie.expenseit.model.TimeEntry;

public class HoursEditText extends EditText {

	/**
	 * Stays null until setTimeEntryActivity is called, and then losing focus only reformats the
	 * text.
	 */
	TimeEntryActivity timeEntryActivity;

	public HoursEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HoursEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HoursEditText(Context context) {
		super(context);
	}

	public void setTimeEntryActivity(TimeEntryActivity timeEntryActivity) {
		this.timeEntryActivity = timeEntryActivity;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!focused) {
			double hours = 0;
			boolean hoursChanged = false;
			try {
				hours = Double.parseDouble(getText().toString());
				if (hours < 0) {
					hours = 0;
					// Flags only a clamp: "-2" becomes 0 with the flag true.
					hoursChanged = true;
				}
				setText(TimeEntry.hoursFormat.format(hours));
			} catch (NumberFormatException ex) {
				// Unparsable text, such as an empty field, is rewritten as 0, but the flag stays
				// false.
				setText(TimeEntry.hoursFormat.format(hours));
			}
			if (timeEntryActivity != null) {
				timeEntryActivity.hoursChanged(hours, hoursChanged);
			}
		}
	}
}
