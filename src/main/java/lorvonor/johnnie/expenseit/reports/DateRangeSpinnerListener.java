/*
 * Turns the chosen date-range spinner entry into start and end dates on the activity's buttons,
 * then reloads the job list for that range. Entries are matched against string resources, so the
 * spinner's labels must equal those resources exactly.
 */
package lorvonor.johnnie.expenseit.reports;

import android.view.View;
import android.widget.AdapterView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.report.CrashReporter;

import java.text.ParseException;
import java.util.Calendar;

class DateRangeSpinnerListener implements AdapterView.OnItemSelectedListener {
	final AbstractReportActivity activity;
	
	DateRangeSpinnerListener( AbstractReportActivity activity ) {
		this.activity = activity;
	}
	
	public void onItemSelected( AdapterView< ? > parent, View view, int index,
			long id ) {
		Object sequence = parent.getItemAtPosition( index );
		// Dates are written before loadJobs because loadJobs reads the range back from the button
		// text.
		applyDateRange( sequence.toString() );
		try {
			activity.loadJobs();
		} catch( ParseException e ) {
			CrashReporter.getInstance().reportError( activity.getActivity(),
					"Failure while identifying list of associated Jobs.", e );
		}
	}
	
	/**
	 * Both calendars start at now. "Last N days" moves only the start back by N days, year-to-date
	 * starts at midnight on January 1 of this year, and last calendar year spans January 1
	 * 00:00:00 to December 31 23:59:59 of the previous year. Any entry that matches nothing leaves
	 * both buttons on today.
	 */
	private void applyDateRange( String setting ) {
		Calendar fromCal = Calendar.getInstance();
		Calendar toCal = Calendar.getInstance();
		if( activity.getString( R.string.last_seven_days_option ).equals( setting ) ) {
			fromCal.add( Calendar.DATE, -7 );
		}
		else if( activity.getString( R.string.last_fourteen_days_option ).equals( setting ) ) {
			fromCal.add( Calendar.DATE, -14 );
		}
		else if( activity.getString( R.string.last_thirty_days_option ).equals( setting ) ) {
			fromCal.add( Calendar.DATE, -30 );
		}
		else if( activity.getString( R.string.last_ninety_days_option ).equals( setting ) ) {
			fromCal.add( Calendar.DATE, -90 );
		}
		else if( activity.getString( R.string.year_to_date_option ).equals( setting ) ) {
			fromCal.set( fromCal.get( Calendar.YEAR ), Calendar.JANUARY, 1, 0, 0, 0 );
		}
		else if( activity.getString( R.string.last_calendar_year_option ).equals( setting ) ) {
			fromCal.set( fromCal.get( Calendar.YEAR ) - 1, Calendar.JANUARY, 1, 0, 0, 0 );
			toCal.set( toCal.get( Calendar.YEAR ) - 1, Calendar.DECEMBER, 31, 23, 59, 59 );
		}
		activity.startDateButton.setText( Expense.DATE_FORMAT.format( fromCal.getTime() ) );
		activity.endDateButton.setText( Expense.DATE_FORMAT.format( toCal.getTime() ) );
	}
	
	public void onNothingSelected( AdapterView< ? > parent ) {}
}
