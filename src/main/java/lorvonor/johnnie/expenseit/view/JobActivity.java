/*
 * A form for adding or editing a job. onCreate fills a client spinner from a cursor query, then
 * branches on the intent action. The edit action copies the shared selected job into the fields
 * and selects its client by name. Any other action starts a blank form, with the mileage rate
 * taken from default preferences. saveJob reads the fields back and resolves the chosen client
 * through the spinner row's _id. It then inserts a new job when the job field is null and
 * otherwise updates the existing job in place.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.ClientDao;
import lorvonor.johnnie.expenseit.db.JobStore;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.DialogIds;

import java.text.ParseException;

/**
 * <code>Activity</code> for saving or updating a <code>Job</code>.
 * 
 */
public class JobActivity extends Activity implements DialogIds
{
    /**
     * Holds ExpenseIt.selectedJob in edit mode and null in add mode. saveJob relies on this to
     * choose between insert and update.
     */
    private Job job;
    private Spinner clientSpinner;
    private SimpleCursorAdapter cursorAdapter;

    /**
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.job);
	clientSpinner = (Spinner) findViewById(R.id.jobClientSpinner);
	Cursor cursor = ClientDao.getInstance().queryClients(this);
	// Lets the activity manage the cursor across its lifecycle, so the spinner rows stay usable
	// while the form is open.
	startManagingCursor(cursor);
	// Each row shows the NAME column. saveJob later reads the row's _id column from the same
	// cursor.
	cursorAdapter = new SimpleCursorAdapter(this,
		android.R.layout.simple_spinner_item, cursor, new String[]
		{ "NAME" }, new int[]
		{ android.R.id.text1 });
	cursorAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	clientSpinner.setAdapter(cursorAdapter);
	TextView title = (TextView) findViewById(R.id.title);
	EditText mileageRateField = (EditText)
		findViewById(R.id.editJobMileageRate);
	Intent calledIntent = this.getIntent();
	// Only the edit-job action string selects edit mode. Every other action falls through to add
	// mode.
	if (calledIntent.getAction().equals(getString(R.string.edit_job_action)))
	{
	    title.setText("Edit Job");
	    job = ExpenseIt.selectedJob;
	    ((EditText) findViewById(R.id.editJobName)).setText(job.getName());
	    ((EditText) findViewById(R.id.editJobPurpose))
		    .setText(job.getPurpose());
	    mileageRateField.setText(String.valueOf(
	    	job.getMileageRate()));

	    String accountName = job.getAccount().getName();
	    // A linear scan over the spinner rows with a case-insensitive match, so an account named
	    // "north" selects a row named "North". With no match, the spinner keeps its default
	    // selection.
	    for (int i = 0; i < clientSpinner.getCount(); i++)
	    {
		// The spinner item is the shared cursor moved to row i, so the column index taken from the
		// outer cursor applies to it.
		if (accountName.equalsIgnoreCase(((Cursor) clientSpinner
			.getItemAtPosition(i)).getString(cursor
			.getColumnIndex("NAME"))))
		{
		    clientSpinner.setSelection(i);
		    break;
		}
	    }
	} else
	{
	    title.setText("Add Job");
	    SharedPreferences preferences = PreferenceManager
		    	.getDefaultSharedPreferences(getBaseContext());
	    // If the preference was never set, new jobs start with a rate of 0.51.
	    String mileageRate = preferences.getString(
		getString(R.string.travel_rate_pref), "0.51");	    

	    mileageRateField.setText(mileageRate);
	    // Setting job to null explicitly is what sends saveJob down the insert path.
	    job = null;
	}
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
	Dialog dialog = null;
	switch (id)
	{
	case DIALOG_DISK_FULL:
	    dialog = CrashReporter.getInstance().createDiskFullDialog(this);
	    break;
	// generic error
	case DIALOG_ERROR:
	    dialog = CrashReporter.getInstance().createErrorDialog(this);
	    break;
	default:
	    break;
	}
	return dialog;
    }

    /**
     * Closes the form without saving, unlike the back button.
     */
    public void cancel(View target)
    {
	finish();
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
	// Leaving with back saves the form. With an empty name, saveJob only shows a toast, so the
	// screen stays open.
	saveJob(null);
    }

    /**
     * Saves <code>Job</code> changes to the database.
     * 
     * @param target
     *            - this target param is never used.
     */
    public void saveJob(View target)
    {
	try
	{
	    String name = ((EditText) findViewById(R.id.editJobName)).getText()
		    .toString().trim();
	    // The name is trimmed first, so a name of only spaces counts as empty and nothing is
	    // saved.
	    if (name.length() > 0)
	    {
		String purpose = ((EditText) findViewById(R.id.editJobPurpose))
			.getText().toString().trim();	
		double mileageRate = 0.0;
		String mileageRateField = ((EditText)
			findViewById(R.id.editJobMileageRate)).getText().
			toString().trim();
		// An empty rate field saves 0.0. Text that isn't a number throws, and the outer catch
		// reports it and closes the form.
		if(mileageRateField.length() > 0)
		{
		  mileageRate = new Double(mileageRateField).doubleValue();
		}

		// The selected item is the cursor positioned at the chosen row. If there is no selection,
		// the failure lands in the outer catch.
		Cursor cursor = (Cursor) clientSpinner.getSelectedItem();
		long accountId = cursor.getLong(cursor
			.getColumnIndex("_id"));

		// This default is kept when the lookup below fails, so the job is still saved with a
		// fallback account.
		Project account = Project.createDefault();

		try
		{    
		    account = ClientDao
			    .getInstance()
			    .findById(accountId, false, this);
		} catch (Exception e)
		{
		    CrashReporter.getInstance().reportError(this, 
			    "Failed to retrieve related client(" + 
		    accountId + 
			    ") during Job saving.", e);
		}

		if (job == null)
		{
		    try
		    {
			// A constraint violation is treated as a duplicate name. It shows a toast and leaves
			// the form open for a rename. A ParseException is reported and the form is closed.
			JobStore.getInstance().insert(
				new Job(name, purpose, account, mileageRate),
				this);
			finish();
		    } catch (ParseException e)
		    {
			CrashReporter.getInstance().reportError(this, 
				"Failed to save Job(" + 
					name + 
					") to the database.", e);
			finish();
		    } catch (SQLiteConstraintException e)
		    {
			Toast
				.makeText(
					getApplicationContext(),
					"A job by that name already exists.  Please change the job name and save again.",
					Toast.LENGTH_LONG).show();
		    }
		} else
		{
		    // Because job is the same object as ExpenseIt.selectedJob, these setters change the
		    // shared selection directly.
		    job.setName(name);
		    job.setPurpose(purpose);
		    job.setAccount(account);
		    job.setMileageRate(mileageRate);
		    // update sits outside the inner try, so its exceptions go to the outer catch. A
		    // failure in resetJob is reported, but the form still closes.
		    JobStore.getInstance().update(job, this);
		    try
		    {
			JobStore.getInstance().resetJob(job, this);
			Toast
				.makeText(getApplicationContext(),
					"Successful Save.", Toast.LENGTH_LONG)
				.show();
		    } catch (Exception e)
		    {
			CrashReporter.getInstance().reportError(this, 
					"Failed to save Job(" + 
						name + 
						") to the database.", e);
		    }
		    finish();
		}
	    } else
	    {
		Toast
			.makeText(
				getApplicationContext(),
				"Each job must have a name.  Please create a job name and save again.",
				Toast.LENGTH_LONG).show();
	    }
	} catch (Exception e)
	{
	    // In add mode job is null here, so the message ends with "null".
	    CrashReporter.getInstance().reportError(this, 
		"Failed attempting to save a Job to the database.\n" + job, e);
	    finish();
	}
    }
    
}
