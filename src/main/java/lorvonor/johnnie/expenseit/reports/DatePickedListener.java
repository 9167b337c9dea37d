/*
 * Writes the date chosen in the picker into the button that
 * AbstractReportActivity.pickedDateButton points at.
 */
package lorvonor.johnnie.expenseit.reports;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import lorvonor.johnnie.expenseit.model.Expense;

import java.util.GregorianCalendar;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
	final AbstractReportActivity activity;
	
	DatePickedListener( AbstractReportActivity activity ) {
		this.activity = activity;
	}
	
	public void onDateSet( DatePicker view, int year, int monthOfYear,
			int dayOfMonth ) {
		// DatePicker's monthOfYear is zero-based, like GregorianCalendar's month, so it passes
		// through unchanged.
		GregorianCalendar cal = new GregorianCalendar( year, monthOfYear,
				dayOfMonth );
		// Formatting with Expense.DATE_FORMAT lets getDateFromButton parse the text back.
		activity.pickedDateButton.setText( Expense.DATE_FORMAT.format( cal
				.getTime() ) );
	}
}
