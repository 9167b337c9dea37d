/*
 * Edits one time entry for the currently selected job. The entry is either new or loaded by the id
 * in the intent. onCreate wires the start button, hours, rate, notes and a spinner of extra-data
 * values for the job's client, then fills them from timeEntry. A new start time comes back through
 * onActivityResult or the saved state, and the running toggle starts or stops the entry's timer.
 * Saving, which Back also triggers, copies the fields into timeEntry and stores it. cancel
 * compares the fields with a copy taken at load and asks before discarding.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.trial.TrialChecker;
import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.TimeEntryDao;
import lorvonor.johnnie.expenseit.db.TimeExtraDataStore;
import lorvonor.johnnie.expenseit.license.MarketLinks;
import lorvonor.johnnie.expenseit.model.TimeEntry;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.DialogIds;

import java.text.ParseException;

public class TimeEntryActivity extends Activity implements DialogIds {

	/**
	 * 0 and 1 must differ from DialogIds' DIALOG_DISK_FULL and DIALOG_ERROR, because one switch in
	 * onCreateDialog handles all four ids.
	 */
	final static int DIALOG_ADD_EXTRA_STUFF = 0;
	
	private final static int DIALOG_DISCARD_CHANGES = 1;
	
	/**
	 * onActivityResult acts only on this code together with RESULT_OK.
	 */
	final static int REQUEST_START_TIME = 1;
	
	Spinner extraStuffSpinner;
	
	SimpleCursorAdapter extraStuffAdapter;
	
	Button startButton;
	
	private HoursEditText hoursEdit;
	
	private EditText rateEdit;
	
	private EditText notesEdit;
	
	/**
	 * The client's extra-data label, used both in the spinner label and in the save warning.
	 */
	private String extraDataLabel;
	
	private TextView titleView;
	
	/**
	 * True only for the add-time action. Any other action loads an existing entry by id.
	 */
	private boolean isNewEntry;
	
	private TimeEntry timeEntry;
	
	/**
	 * Copy of the loaded entry, taken before any edit. It is null for a new entry.
	 */
	private TimeEntry originalEntry;
	
	private ToggleButton runningToggle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.time_entry);
        startButton = (Button)findViewById(R.id.timeStartButton);
        startButton.setOnClickListener(new TimeEntryDateClickListener(this));
        hoursEdit = (HoursEditText) this.findViewById(R.id.timeHoursEdit);
        hoursEdit.setTimeEntryActivity(this);
        rateEdit = (EditText) this.findViewById(R.id.timeRateEdit);
        notesEdit = (EditText) this.findViewById(R.id.timeNotesEdit);
        this.extraStuffSpinner = (Spinner) this.findViewById(R.id.timeExtraStuffSpinner);
        // ExpenseIt.selectedJob must be set before this screen starts. Its account id picks the
        // extra-data rows.
        long clientId = ExpenseIt.selectedJob.getAccount().getId();
        Cursor c = TimeExtraDataStore.getInstance().queryByClient(clientId, this);
        this.startManagingCursor(c);
        // Each spinner row shows the DESCRIPTION column. The selected item is the cursor itself,
        // positioned on that row.
        this.extraStuffAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, c, new String[] {"DESCRIPTION"}, new int[]{android.R.id.text1});
        this.extraStuffAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        extraStuffSpinner.setAdapter(this.extraStuffAdapter);
        TrialChecker.getInstance(MarketLinks.getSearchUrl()).checkTrial(this);
        this.extraDataLabel = ExpenseIt.selectedJob.getAccount().getExtraData();
        ((TextView)this.findViewById(R.id.timeExtraStuffLabel)).setText(extraDataLabel + ": ");
        titleView = (TextView) this.findViewById(R.id.title);
        final String requestedAction = this.getIntent().getAction();
        // The intent must carry an action for this comparison.
        isNewEntry = requestedAction.equals(this.getString(R.string.add_time_action));
        if (!isNewEntry) {
        	// A missing id extra gives -1.
        	long id = this.getIntent().getLongExtra(this.getString(R.string.id), -1);
        	try {
        		this.timeEntry = TimeEntryDao.getInstance().findById(id, ExpenseIt.selectedJob, this);
        		this.originalEntry = timeEntry.copy();
        	} catch (ParseException pe) {
        		//The database is returning invaild dates!!!
        		CrashReporter.getInstance().reportError(this, "Failed to retrieve Time Entry(" + id + ") from the database.", pe);
        		// The return skips the rest of onCreate, which would otherwise use the unset
        		// timeEntry.
        		this.finish();
        		return;
        	}
        	notesEdit.setText(timeEntry.getDescription());
        	String code = timeEntry.getProjectCode();
        	// Selects the first row whose DESCRIPTION matches the entry's project code, ignoring
        	// case. With no match, the spinner keeps its initial row.
        	for (int index = 0; index < extraStuffSpinner.getCount(); index++) {
        		String s = ((Cursor) extraStuffSpinner.getItemAtPosition(index)).getString(c.getColumnIndex("DESCRIPTION"));
        		if (code.equalsIgnoreCase(s)) {
        			extraStuffSpinner.setSelection(index);
        			break;
        		}
        	}
        } else {
        	// A new entry is built for the selected job. The field setup below is shared by both
        	// paths.
        	this.timeEntry = new TimeEntry(ExpenseIt.selectedJob);
        }
        startButton.setText(timeEntry.getFormattedDateTime());
        hoursEdit.setText(timeEntry.getFormattedDuration());
        rateEdit.setText(timeEntry.getFormattedRate());
        this.runningToggle = (ToggleButton) this.findViewById(R.id.toggleRunning);
        runningToggle.setOnCheckedChangeListener(new TimeEntryCheckedListener(this));
        // The listener is attached first, so this call reaches TimeEntryCheckedListener whenever
        // it changes the toggle's state.
        runningToggle.setChecked(this.timeEntry.isRunning());
        updateTitle();
	}
	
	private void updateTitle() {
		if (this.timeEntry.isRunning()) {
			titleView.setText("Time Entry (Running)");
		} else {
			titleView.setText("Time Entry");
		}
	}
	
	protected void toggleTimer() {
		// Follows the toggle's current state. When unchecked, the hours field shows the duration
		// that stopping leaves.
		if (runningToggle.isChecked()) {
			this.timeEntry.startTimer();
		} else {
			this.timeEntry.stopTimer();
			this.hoursEdit.setText(timeEntry.getFormattedDuration());
		}
		updateTitle();
	}
	
	/*
	 * Saves the state of the screen to a bundle so that the screen 
	 * can be restored after a rotation or keyboard slide.
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the start button's text is saved. onRestoreInstanceState reads it back under the
		// same key.
		outState.putString(this.getString(R.string.start_date_time), startButton.getText().toString());
		super.onSaveInstanceState(outState);
	}
	
	/*
	 * Restore the state of the screen from a bundle. This method is called after a screen
	 * rotation or keyboard slide so that the user has the same screen picture.
	 * 
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String key = this.getString(R.string.start_date_time);
		// This runs after onCreate, so the saved text replaces the date set from timeEntry. A start
		// picked before the screen was rebuilt is given to timeEntry again.
		String startDateTime = savedInstanceState.getString(key);
		startButton.setText(startDateTime);
		if (!startDateTime.equals(timeEntry.getFormattedDateTime())) {
			try {
				timeEntry.setDate(startDateTime);
			} catch (ParseException e) {
				// On a parse failure the button shows the saved text, while timeEntry keeps the
				// start set in onCreate.
				Toast.makeText(this, "Failed to update Start Time.", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case DIALOG_ADD_EXTRA_STUFF:
			dialog = this.createAddExtraStuffDialog();
			break;
		case DIALOG_DISCARD_CHANGES:
			dialog = this.createDiscardDialog();
			break;
		// These two ids come from DialogIds, and their dialogs are built by CrashReporter.
		case DIALOG_DISK_FULL:
			dialog = CrashReporter.getInstance().createDiskFullDialog(this);
			break;
		case DIALOG_ERROR:
			dialog = CrashReporter.getInstance().createErrorDialog(this);
			break;
		}
		return dialog;
	}
	
	/**
	 * Callback executed when a subordinate activity (time picker) returns.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_START_TIME && resultCode == RESULT_OK) {
			// The picker returns the chosen start as text under the date_time extra. After setDate
			// parses it, hours are redisplayed from the entry.
			String startDate = data.getStringExtra(this.getString(R.string.date_time));
			this.startButton.setText(startDate);
			try {
				timeEntry.setDate(startDate);
				this.hoursEdit.setText(this.timeEntry.getFormattedDuration());
			} catch (ParseException e) {
				Toast.makeText(this, "Failed to update Start Time.", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public void saveTimeEntry(View view) {
		this.saveEntry();
	}
	
	private void saveEntry() {
		// The selected item is the spinner's cursor. null means the client has no extra-data value
		// yet, so nothing is saved and the screen stays open.
		Cursor c = (Cursor) extraStuffSpinner.getSelectedItem();
		if (c == null) {
			Toast.makeText(this.getApplicationContext(), 
					"Time entries must have an associated " + this.extraDataLabel + " value. " 
					+ " Please press the plus button, create a " + this.extraDataLabel + " value, and try again.", 
					Toast.LENGTH_LONG).show();
		} else {
			try {
				String value = hoursEdit.getText().toString().trim();
		    	String code;
		    	Double hours;
		    	if (value.length() > 0) {
		    		// Empty hours leave the entry's hours unchanged. Non-numeric text makes new Double
		    		// throw NumberFormatException, which the catch below turns into a message.
		    		hours = new Double(value);
		    		// false stores the hours without the negative-value toast.
		    		this.hoursChanged(hours, false);
		    	}
		    	// An empty rate field saves 0.0, while "12.5" saves 12.5.
		    	double rate = 0.0d;
		    	value = rateEdit.getText().toString().trim();
		    	if (value.length() > 0) {
		    		rate = new Double(value);
		    	}
		    	code = c.getString(c.getColumnIndex("DESCRIPTION"));
		    	String notes = notesEdit.getText().toString();
		    	// Code, rate and notes reach timeEntry only after both numbers parse. Hours,
		    	// however, are already set by then.
		    	this.timeEntry.update(code, rate, notes);
		    	this.timeEntry.save(this);
		    	Toast.makeText(this, "Successful Save!", Toast.LENGTH_LONG).show();
		    	// The screen closes only after a successful save. A ParseException is reported and
		    	// the screen stays open.
		    	this.finish();
			} catch (ParseException e) {
				CrashReporter.getInstance().reportError(this, "Unable to save Time Entry.", e);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "Hours and rate must be numbers.", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public void addNewExtraStuff(View view) {
		// The dialog is built by onCreateDialog the first time, then reused on later calls.
		showDialog(DIALOG_ADD_EXTRA_STUFF);
	}
	
	private Dialog createAddExtraStuffDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.tags, (ViewGroup) this.findViewById(R.id.addTagLayout));
		builder = new AlertDialog.Builder(this);
		// The message uses the selected job's extra-data label, as the screen label does.
		builder.setView(layout).setMessage("Create New " + ExpenseIt.selectedJob.getAccount().getExtraData()).setCancelable(true)
			.setPositiveButton("Add", new TimeEntryTagDialogListener(this));
		return builder.create();
	}
	
	public void hoursChanged(double hours, boolean displayError) {
		// timeEntry gets the given hours in both cases. displayError only adds a toast.
		if (displayError) {
			Toast.makeText(this.getApplicationContext(), "Hours values cannot be negative.  Value reset to 0.0.", 
					Toast.LENGTH_LONG).show();
		}
		timeEntry.setHours(hours);
	}
	
	@Override
	public void onBackPressed() {
		// Back saves instead of leaving. If the save fails or no extra-data value is selected, the
		// screen stays open.
		this.saveEntry();
	}
	
	public void cancel(View view) {
		boolean promptUser = false;
		// A new entry has no original to compare with, so the user is always asked.
		if (originalEntry == null) {
			promptUser = true;
		} else {
			// The current code, rate and notes are written into timeEntry before equals decides
			// whether anything changed. The hours field is not read here.
			Cursor c = (Cursor) extraStuffSpinner.getSelectedItem();
			String code = c.getString(c.getColumnIndex("DESCRIPTION"));
	    	String value = ((EditText)this.findViewById(R.id.timeRateEdit)).getText().toString().trim();
	    	double rate = 0.0d;
	    	if (value.length() > 0) {
	    		try {
	    			rate = new Double(value).doubleValue();
	    		} catch (NumberFormatException e) {
	    			// Text that does not read differs from any stored rate. NaN equals no rate, so
	    			// the user is asked.
	    			rate = Double.NaN;
	    		}
	    	}
	    	String notes = ((EditText)this.findViewById(R.id.timeNotesEdit)).getText().toString();
	    	timeEntry.setProjectCode(code);
	    	timeEntry.setRate(rate);
	    	timeEntry.setDescription(notes);
	    	promptUser = !this.timeEntry.equals(originalEntry);
		}
		if (promptUser) {
			this.showDialog(DIALOG_DISCARD_CHANGES);
		} else {
			this.finish();
		}
	}
	
	private Dialog createDiscardDialog() {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so the user must answer. Yes goes to
		// TimeEntryFinishListener and No to TimeEntryCancelListener.
		builder.setTitle("Are you sure?").setMessage("If you continue, your changes will be discarded.").setCancelable(false)
			.setPositiveButton("Yes", new TimeEntryFinishListener(this)).setNegativeButton("No", new TimeEntryCancelListener(this));
		return builder.create();
	}

}
