/*
 * Builds the shared report-options screen, where the user picks clients, a date range and jobs,
 * then views or emails a report made by BackgroundReportGenerator. onCreate loads the clients and
 * wires the date-range spinner; its listener writes the start and end date buttons and calls
 * loadJobs. The text on those two buttons is the only store of the range, and getDateFromButton
 * parses it back whenever dates are needed. Client and job choices are kept in parallel name,
 * selection and object arrays, which the multi-choice dialogs show and the summary methods turn
 * into button labels. Subclasses supply the subject, body, file name and report-specific settings
 * that populateOptions and the send methods use.
 */
package lorvonor.johnnie.expenseit.reports;

import app.trial.TrialChecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.ClientDao;
import lorvonor.johnnie.expenseit.db.JobStore;
import lorvonor.johnnie.expenseit.license.MarketLinks;
import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.DialogIds;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class AbstractReportActivity extends Activity implements DialogIds, ReportHost {
	/**
	 * Dialog ids passed to showDialog and dispatched in onCreateDialog.
	 */
	static final int DIALOG_CLIENTS = 1;
	static final int DIALOG_JOBS = 2;
	private static final int DIALOG_DATE = 3;
	/**
	 * Index j of clientNames, clientSelected and clients describes the same client; loadClients
	 * rebuilds all three together so their lengths always match.
	 */
	private CharSequence[] clientNames;
	boolean[] clientSelected;
	private Project[] clients;
	/**
	 * Job arrays use the same index pairing; they stay null until loadJobs first runs, which is
	 * why updateJobSummary and the report actions test jobs for null.
	 */
	private CharSequence[] jobNames;
	boolean[] jobSelected;
	private Job[] jobs;
	private Button clientButton;
	private Button jobButton;
	/**
	 * Button text, in Expense.DATE_FORMAT, holds the chosen range; both DateRangeSpinnerListener
	 * and DatePickedListener write it.
	 */
	Button startDateButton;
	Button endDateButton;
	/**
	 * Set by selectStartDate or selectEndDate just before the date dialog opens, so
	 * DatePickedListener knows which button to update.
	 */
	Button pickedDateButton;
	Button reportPreferencesButton;
	/**
	 * Package-visible so CsvOptionListener can enable and disable them.
	 */
	Button viewButton;
	private CheckBox csvCheckBox;
	/**
	 * A single settings object, reused for every view or email request; populateOptions overwrites
	 * its fields each time.
	 */
	protected ReportSettings options = new ReportSettings();
	protected static final String REPORTS_PATH = "/Android/data/com.example.expenseit/reports";

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.report_options );
		// Any failure during setup goes to CrashReporter rather than ending the activity.
		try {
			clientButton = (Button) findViewById( R.id.clientSelectionButton );
			// Runs after clientButton is found because loadClients finishes by writing the client
			// summary onto that button.
			loadClients();
			jobButton = (Button) findViewById( R.id.jobSelectionButton );
			startDateButton = (Button) findViewById( R.id.startDateButton );
			endDateButton = (Button) findViewById( R.id.endDateButton );
			csvCheckBox = (CheckBox) findViewById( R.id.csvExportOption );
			viewButton = (Button) findViewById( R.id.viewButton );
			reportPreferencesButton = (Button) findViewById( R.id.reportPreferencesButton );
			csvCheckBox.setOnCheckedChangeListener( new CsvOptionListener( this ) );
			Spinner spinner = (Spinner) findViewById( R.id.dateOptionsSpinner );
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
					this, R.array.date_options_array, android.R.layout.simple_spinner_item );
			adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			TrialChecker.getInstance( MarketLinks.getSearchUrl() ).checkTrial( this );
			spinner.setAdapter( adapter );
			// The listener is attached before setSelection so that selecting entry 1 fills the
			// date buttons and loads jobs before the screen is first used.
			spinner.setOnItemSelectedListener( new DateRangeSpinnerListener( this ) );
			spinner.setSelection( 1 );
		}
		catch (Exception ex) {
			CrashReporter.getInstance().reportError( this,
					"Failure initializing Reporting Options.", ex );
		}
	}
	
	public abstract void selectReportPreferences( View view );
	
	public void selectStartDate( View view ) {
		pickedDateButton = startDateButton;
		showDialog( DIALOG_DATE );
	}
	
	public void selectEndDate( View view ) {
		pickedDateButton = endDateButton;
		showDialog( DIALOG_DATE );
	}
	
	public void selectClients( View view ) {
		showDialog( DIALOG_CLIENTS );
	}
	
	public void selectJobs( View view ) {
		// jobs must already have been loaded by the spinner listener; an empty list gets a hint
		// instead of an empty dialog.
		if( jobs.length == 0 ) {
			Toast.makeText(
					this,
					"There are no Jobs to select from.  Change your date range and/or Client selections to show Jobs.",
					Toast.LENGTH_LONG ).show();
		}
		else {
			showDialog( DIALOG_JOBS );
		}
	}
	
	@Override
	protected Dialog onCreateDialog( int id ) {
		Dialog dialog = null;
		switch( id ) {
		case DIALOG_CLIENTS:
			dialog = createClientDialog();
			break;
		case DIALOG_JOBS:
			dialog = createJobDialog();
			break;
		case DIALOG_DATE:
			// With no button chosen yet, no date dialog is built and null is returned.
			if( pickedDateButton != null ) {
				DatePickedListener listener = new DatePickedListener( this );
				Date date = getDateFromButton( pickedDateButton );
				// Date.getYear counts from 1900, so 1900 is added back; getMonth is already
				// zero-based, as DatePickerDialog expects.
				dialog = new DatePickerDialog( this, listener, date.getYear() + 1900, date.getMonth(),
						date.getDate() );
				dialog.setOnDismissListener( new JobListDismissListener( this ) );
			}
			break;
		// dialogs 97 and 98 are supplied by the shared error reporter
		case DIALOG_DISK_FULL:
			dialog = CrashReporter.getInstance().createDiskFullDialog( this );
			break;
		case DIALOG_ERROR:
			dialog = CrashReporter.getInstance().createErrorDialog( this );
			break;
		}

		return dialog;
	}

	private Dialog createJobDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setTitle( "Pick Jobs" );
		// The dialog is given the live jobSelected array, and each check change goes to
		// ItemCheckListener.
		builder.setMultiChoiceItems( jobNames, jobSelected,
				new ItemCheckListener( this ) );

		Dialog jobDialog = builder.create();
		jobDialog.setOnDismissListener( new DialogDismissListener( this ) );
		return jobDialog;
	}

	private void loadClients() {
		// Clients come from the values of ClientDao's map, so their order follows that map's
		// iteration order.
		clients = ClientDao.getInstance().getClientMap( this ).values()
				.toArray( new Project[ 0 ] );
		clientNames = new String[ clients.length ];
		clientSelected = new boolean[ clients.length ];
		for( int j = 0; j < clients.length; j++ ) {
			clientNames[ j ] = clients[ j ].getName();
			clientSelected[ j ] = false;
		}
		// A lone client is preselected, so the user does not have to open the dialog to pick it;
		// with no clients all arrays are empty.
		if( clients.length == 1 ) {
			clientSelected[ 0 ] = true;
		}

		updateClientSummary();
	}

	private Dialog createClientDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setTitle( "Pick Clients" );
		// Check changes go to OptionCheckListener, and dismissal goes to
		// JobListRemoveDialogListener.
		builder.setMultiChoiceItems( clientNames, clientSelected,
				new OptionCheckListener( this ) );
		Dialog clientDialog = builder.create();
		clientDialog
				.setOnDismissListener( new JobListRemoveDialogListener( this ) );
		return clientDialog;
	}

	/**
	 * Rebuilds the job arrays from the selected clients and the range on the date buttons, so
	 * earlier job selections are discarded. For example, with 3 clients and 2 of them checked,
	 * only those 2 are passed to JobStore. A ParseException from the store is passed on to the
	 * caller.
	 */
	final void loadJobs() throws ParseException {
		ArrayList<Project> clientList = new ArrayList<Project>();
		for( int j = 0; j < clients.length; j++ ) {
			if( clientSelected[ j ] ) {
				clientList.add( clients[ j ] );
			}
		}
		java.util.Date startDate = getDateFromButton( startDateButton );
		java.util.Date endDate = getDateFromButton( endDateButton );
		jobs = JobStore.getInstance().getJobsBetween( startDate, endDate, clientList,
				this );
		jobNames = new String[ jobs.length ];
		jobSelected = new boolean[ jobs.length ];
		for( int j = 0; j < jobs.length; j++ ) {
			jobNames[ j ] = jobs[ j ].getName();
			jobSelected[ j ] = false;
		}
		// As with clients, a single matching job is preselected.
		if( jobs.length == 1 ) {
			jobSelected[ 0 ] = true;
		}
		updateJobSummary();
	}

	/**
	 * Falls back to the current time when the button is null or its text cannot be parsed. Null
	 * text leaves the calendar at now.
	 */
	private Date getDateFromButton( Button button ) {
		Date date = Calendar.getInstance().getTime();
		Calendar cal;
		if( button != null ) {
			try {
				cal = Calendar.getInstance();
				CharSequence sequence = button.getText();
				if( sequence != null ) {
					cal.setTime( Expense.DATE_FORMAT.parse( sequence
							.toString() ) );
				}
				date = cal.getTime();
			}
			catch (ParseException ex) {
				date = Calendar.getInstance().getTime();
			}
		}

		return date;
	}

	/**
	 * Trace: 0 checked gives "No Clients Selected", 1 gives that client's name, 2 of 3 gives
	 * "Multiple Clients", and 3 of 3 gives "All Clients". With only one client in total, checking
	 * it shows its name, because the "All" label needs more than one.
	 */
	final void updateClientSummary() {
		int chosen = 0;
		CharSequence summary = "No Clients Selected";
		for( int j = 0; j < clients.length; j++ ) {
			if( clientSelected[ j ] ) {
				chosen++;
				summary = clientNames[ j ];
			}
		}
		if( chosen > 1 ) {
			if( chosen == clients.length ) {
				summary = "All Clients";
			}
			else {
				summary = "Multiple Clients";
			}
		}
		clientButton.setText( summary );
	}

	final void updateJobSummary() {
		int chosen = 0;
		CharSequence summary = "No Jobs Available";
		// "No Jobs Available" covers both jobs not yet loaded and an empty result; otherwise the
		// labels follow the same rules as updateClientSummary.
		if( jobs != null && jobs.length > 0 ) {
			summary = "No Jobs Selected";
			for( int j = 0; j < jobs.length; j++ ) {
				if( jobSelected[ j ] ) {
					chosen++;
					summary = jobNames[ j ];
				}
			}
			if( chosen > 1 ) {
				if( chosen == jobs.length ) {
					summary = "All Jobs";
				}
				else {
					summary = "Multiple Jobs";
				}
			}
		}
		jobButton.setText( summary );
	}

	public void emailReport( View view ) {
		// This guard tests only whether any jobs are listed; whether any are checked is not tested
		// here.
		if( jobs == null || jobs.length == 0 ) {
			Toast.makeText( getActivity(),
					"No jobs are selected.  Please select one or more jobs and try again.",
					Toast.LENGTH_LONG ).show();
		}
		else {
			// populateOptions must come first, since subclass getSubject and getMessageBody read
			// options.getJobs() and the date label.
			populateOptions();
			options.setSubject( getSubject() );
			options.setMessageBody( getMessageBody() );
			options.setEmail( true );
			new BackgroundReportGenerator( this, options ).execute();
		}
	}
	
	public void viewReport( View view ) {
		if( jobs == null || jobs.length == 0 ) {
			Toast.makeText( getActivity(),
					"No jobs are selected.  Please select one or more jobs and try again.",
					Toast.LENGTH_LONG ).show();
		}
		else {
			populateOptions();
			// Viewing does not set a subject or body; only the email flag is cleared.
			options.setEmail( false );
			new BackgroundReportGenerator( this, options ).execute();
		}
	}

	private void populateOptions() {
		// Common settings come first, then applyPreferences lets the subclass set grouping and
		// report type; the default for each preference is its second argument.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
		options.setTitle( prefs.getString( getString( R.string.name_pref ), null ) );
		options.setStartDate( getDateFromButton( startDateButton ) );
		options.setEndDate( getDateFromButton( endDateButton ) );
		options.setCsvExport( csvCheckBox.isChecked() );
		options.setCustomRange( prefs.getBoolean( getString( R.string.exclude_job_items_outside_date_range ), false ) );
		options.setShowExpenseSummary( prefs.getBoolean( getString( R.string.show_expense_summary_pref ), true ) );
		options.setUseJobDates( prefs.getBoolean( getString( R.string.use_job_dates_pref ), false ) );
		applyPreferences( prefs );
		// Only checked jobs are kept, in list order.
		List<Job> selectedJobs = new ArrayList<Job>();
		for( int j = 0; j < jobs.length; j++ ) {
			if( jobSelected[ j ] ) {
				selectedJobs.add( jobs[ j ] );
			}
		}
		try {
			options.setJobs( fetchFullJobs( selectedJobs.toArray( new Job[ selectedJobs.size() ] ) ) );
		}
		catch( ParseException e ) {
			CrashReporter.getInstance().reportError( getActivity(),
					"Failure performing deep retrieval of Jobs.", e );
		}
		// Set last because JobReportActivity builds the file name from options.getJobs(), which is
		// filled just above.
		options.setFileName( getReportFileName() );
	}

	/**
	 * Returns an array of the same length and order as the input, re-reading each job by id from
	 * JobStore. The true flag asks for the deep retrieval named in the error message of
	 * populateOptions.
	 */
	private Job[] fetchFullJobs( Job[] partialJobs ) throws ParseException {
		Job[] full = new Job[ partialJobs.length ];
		for( int j = 0; j < partialJobs.length; j++ ) {
			full[ j ] = JobStore.getInstance().getJob(
					partialJobs[ j ].getId().longValue(), true, this );
		}
		return full;
	}
	
	@Override
	public Activity getActivity() {
		// Supplies the Context that helpers such as the listeners and CrashReporter calls need.
		return this;
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		// Refreshes both labels each time the screen returns to the front, for example after the
		// preferences screen closes.
		updateClientSummary();
		updateJobSummary();
	}
	
	/**
	 * Report-specific hooks; populateOptions calls applyPreferences and getReportFileName, and
	 * emailReport calls the subject and body hooks after populateOptions.
	 */
	protected abstract String getSubject();

	protected abstract void applyPreferences( SharedPreferences prefs );

	protected abstract String getReportFileName();

	protected abstract String getMessageBody();
}
