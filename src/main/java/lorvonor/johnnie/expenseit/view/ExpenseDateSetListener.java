package lorvonor.johnnie.expenseit.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import lorvonor.johnnie.expenseit.model.Expense;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Sets the line item date from the date picker.
 */
class ExpenseDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	/** The parent activity. */
	final ExpenseActivity activity;
	
	/**
	 * Creates a listener for the parent activity.
	 * 
	 * @param parent the parent activity
	 */
	ExpenseDateSetListener(final ExpenseActivity parent) {
		this.activity = parent;
	}

	/**
	 * Updates the line item date.
	 * 
	 * @see android.app.DatePickerDialog.OnDateSetListener#onDateSet(android.widget.DatePicker, int, int, int)
	 */
	public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
		
		// Only the date is set, so the time fields are zero. The picker's zero-based month matches
		// what GregorianCalendar expects.
		Calendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		// The date is formatted with Expense.DATE_FORMAT, so it must match whatever parses this
		// button text.
		activity.dateButton.setText(Expense.DATE_FORMAT.format(cal.getTime()));
	}
}
