/*
 * Writes the date chosen in the picker onto the activity's date button, formatted with
 * Expense.DATE_FORMAT.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import lorvonor.johnnie.expenseit.model.Expense;

import java.util.Calendar;
import java.util.GregorianCalendar;

class MileageDateSetListener implements DatePickerDialog.OnDateSetListener {

	final MileageActivity activity;

	MileageDateSetListener(final MileageActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onDateSet(final DatePicker view, final int year,
			final int monthOfYear, final int dayOfMonth) {
		// DatePicker and GregorianCalendar both count months from zero, so monthOfYear passes
		// through unchanged. For example, month 0 is January.
		final Calendar calendar = new GregorianCalendar(year, monthOfYear,
				dayOfMonth);
		activity.dateButton.setText(Expense.DATE_FORMAT.format(calendar
				.getTime()));
	}

}
