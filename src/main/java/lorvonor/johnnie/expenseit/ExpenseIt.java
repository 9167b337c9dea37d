/*
 * Main Job list screen: it sets up crash reporting, the EULA, storage folders and first-run sample
 * data, then binds a cursor over all Jobs to the list. Click and long-click listeners load the
 * picked Job into the static selectedJob; a long click opens the job actions dialog, whose delete
 * choice shows the confirmation dialog with id 99. reload runs DeleteJobTask, which calls
 * deleteSelectedJob in the background, queues failures in errors and requeries cursor, so these
 * three fields are shared with the listeners and the task.
 */
package lorvonor.johnnie.expenseit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import lorvonor.johnnie.expenseit.license.MarketLinks;
import lorvonor.johnnie.expenseit.model.ExchangeRate;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Mileage;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.expenseit.model.TimeEntry;
import lorvonor.johnnie.expenseit.db.ExpenseDatabase;
import lorvonor.johnnie.expenseit.db.JobStore;
import lorvonor.johnnie.expenseit.db.TimeExtraDataStore;
import lorvonor.johnnie.expenseit.reports.ReportGenerator;
import lorvonor.johnnie.expenseit.reports.ReportHost;
import lorvonor.johnnie.expenseit.reports.ReportSettings;
import lorvonor.johnnie.expenseit.view.ExpenseItListActivity;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.ErrorReport;
import com.lowagie.text.DocumentException;
import app.trial.TrialChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Main entry point for Expense IT.
 * Lists the Jobs and carries out the actions associated with the user
 * selecting a Job (edit, delete, send invoice, send client summary) and creating a Job.
 */
public class ExpenseIt extends ExpenseItListActivity implements ReportHost {
    /**
     * Request code for the more-options screen; onActivityResult matches it and reruns onCreate so
     * changed settings are picked up.
     */
    private static final int MORE_OPTIONS_REQUEST = 997;

    /**
     * Appended to the external storage root for crash reports, the .nomedia marker and the copied
     * user guide; it equals SD_CARD_PATH_EXTENSION plus /files.
     */
    public static final String FILES_PATH_EXTENSION = "/Android/data/lorvonor.johnnie.expenseit/files";

    public static final String SD_CARD_PATH_EXTENSION = "/Android/data/lorvonor.johnnie.expenseit";

    /**
     * Both the asset name and the file name the guide is copied to under FILES_PATH_EXTENSION.
     */
    private static final String USER_GUIDE_PDF_NAME = "expense_it_user_guide.pdf";

    /**
     * Preference key for the text shown in the title view
     */
    private static final String TITLE_PREF_KEY = "3";

    /**
     * Defaults to true when absent, so seedFirstTimeData runs on the first launch and then sets it
     * false.
     */
    private static final String FIRST_TIME_PREF = "FIRST_TIME";

    /**
     * Passed to showDialog. JobItemLongClickListener shows it and JobActionDialogListener removes
     * it.
     */
    static final int JOB_ACTIONS_DIALOG = 0;
    
    /**
     * The listener compares these by string equality, so each label must stay distinct.
     */
    static final String EDIT_JOB_LABEL = "Edit Job";
    static final String DELETE_JOB_LABEL = "Delete Job";
    static final String INVOICE_LABEL = "Send Invoice (Job Report)";
    static final String CLIENT_SUMMARY_LABEL = "Send Client Summary Report";
    
    /**
     * Argument passed by reload to DeleteJobTask; only this value makes the task delete.
     */
    static final String DELETE_JOB_TASK = "DeleteJob";

    /**
     * JobActionDialogListener turns the clicked index back into a label here and compares it with
     * the labels above.
     */
    static final String[] ACTION_LABELS = {EDIT_JOB_LABEL, DELETE_JOB_LABEL, INVOICE_LABEL, CLIENT_SUMMARY_LABEL}; 

    /**
     * Crash reporter id prefix; onCreate appends an underscore and the version name, while the
     * fallback in its catch uses it alone.
     */
    public static final String EXPENSE_TRACKER_ID = "ExpenseIt";

    /**
     * Private preference file holding FIRST_TIME_PREF, separate from the default preferences read
     * for the title and units.
     */
    public static final String EXPENSE_IT_PREFS = "Expense_It_Prefs";
    
    /**
     * The Job selected from the Job list
     */
    public static Job selectedJob;
    
    /**
     * Kept so onResume can swap in a new cursor when cursor is null.
     */
    private JobCursorAdapter jobAdapter;

    /**
     * Package-private so DeleteJobTask can requery it after a delete; stays null if onCreate fails
     * before the query.
     */
    Cursor cursor;
    
    /**
     * Failures from deleteSelectedJob queued on the background thread; JobActionDialogListener
     * clears it before each action and DeleteJobTask shows it on completion.
     */
    ArrayList errors = new ArrayList();

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Force init so currency is initialized from user selected preference
        ExchangeRate.init(this, getString(R.string.currency_pref));
        
        // Any exception in the setup below skips the remaining steps and is reported by the catch
        // block.
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            getVersionName();
            String filesPath = Environment.getExternalStorageDirectory() + ExpenseIt.FILES_PATH_EXTENSION;
            // The reporter is set up before the steps that report through
            // CrashReporter.getInstance, such as createStorageDirs and seedFirstTimeData.
            CrashReporter.init(filesPath, EXPENSE_TRACKER_ID + "_" + getVersionName(), getDatabasePath(ExpenseDatabase.DATABASE_NAME).getPath());
            // Returns at once with the dialog showing, so setup continues whether or not the EULA
            // is accepted yet.
            EulaHelper.showEulaIfNeeded(this);
            createStorageDirs();

            SharedPreferences prefs = getSharedPreferences(EXPENSE_IT_PREFS, MODE_PRIVATE);
            if (prefs.getBoolean(FIRST_TIME_PREF, true)) {
                seedFirstTimeData();
            }

            setContentView(R.layout.main);

            TextView myTitle = (TextView) findViewById(R.id.myTitle);
            // Guards against a layout without this view; the text defaults to empty when the
            // preference is unset.
            if (myTitle != null) {
                myTitle.setText(preferences.getString(TITLE_PREF_KEY, ""));
            }

            ListView listView = (ListView) findViewById(android.R.id.list);

            // The adapter reads rows from this cursor; onResume and DeleteJobTask requery it
            // later.
            cursor = JobStore.getInstance().queryAllJobs(this);
            jobAdapter = new JobCursorAdapter(this, cursor, true);
            setListAdapter(jobAdapter);
            listView.setTextFilterEnabled(true);
            listView.setOnItemClickListener(new JobItemClickListener(this));
            listView.setOnItemLongClickListener(new JobItemLongClickListener(this));
        } catch (Exception e) {
            // Make sure the crash reporter exists before reporting the failure
            if (null == CrashReporter.getInstance()) {
                // Reached when no reporter exists yet, so one is built here with a schema dump in
                // place of the database path.
                String filesPath = Environment.getExternalStorageDirectory() + FILES_PATH_EXTENSION;

                String dbSchema = null;
                try {
                    // A failed dump is ignored and leaves the schema null, so reporting still goes
                    // ahead.
                    dbSchema = ExpenseDatabase.dumpSchema(this);
                } catch (Exception e1) {
                }
                CrashReporter.init(filesPath, EXPENSE_TRACKER_ID, dbSchema);
            }
            CrashReporter.getInstance().reportError(this, "Failure during initialization of Expense IT.", e);
        }
    }

    /**
     * Returns the installed versionName, or v?.?.? when the package lookup fails; each call also
     * runs the trial check.
     */
    private String getVersionName() {
        String versionName = "v?.?.?";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName =  info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing
        }
        // Check the trial status
        TrialChecker.getInstance(MarketLinks.getSearchUrl()).checkTrial(this);
        return versionName;
    }

    private void seedFirstTimeData() {
        // The name check below keeps a second sample Job from being inserted when one with the
        // same name exists.
        Job job = Job.createSampleJob();

        // Make sure it doesn't already exist
        if (!JobStore.getInstance().existsByName(job.getName(), this)) {
            try {
                JobStore.getInstance().insert(job, this);
                // Add descriptions from the sample job entities
                ArrayList<TimeEntry> timeEntries = job.getTimeEntries();
                for (TimeEntry timeEntry : timeEntries) {
                    // Registers each sample time entry's project code with TimeExtraDataStore
                    // under Project.DEFAULT_ID.
                    TimeExtraDataStore.getInstance().addDescription(timeEntry.getProjectCode(), Project.DEFAULT_ID, this);
                }
            } catch (ParseException e) {
                CrashReporter.getInstance().reportError(this, "Failed trying to create a sample job.", e);
            }
        }

        // Set the first time flag so we don't create the sample job again
        SharedPreferences prefs = getSharedPreferences(EXPENSE_IT_PREFS, MODE_PRIVATE);
        // Cleared even when the Job already existed or the insert failed, so seeding is tried only
        // once.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRST_TIME_PREF, false);
        editor.commit();
    }

    void loadSelectedJob(long id) {
        try {
            // On a ParseException the error is reported and selectedJob keeps whatever it held
            // before.
            selectedJob = JobStore.getInstance().getJob(id, true, this);
        } catch (ParseException e) {
            CrashReporter.getInstance().reportError(this, "Failed to retrieve Job(" + id + ") from the database.", e);
        }
    }

    private void createStorageDirs() {
        // Create the files dir
        String sdState = android.os.Environment.getExternalStorageState();

        // Make sure a blank file is created to notify the gallery viewer that it should not scan this directory
        File dir = new File(Environment.getExternalStorageDirectory() + FILES_PATH_EXTENSION);
        File nomedia = new File(dir, ".nomedia");

        // Nothing is created unless external storage is mounted for reading and writing.
        if (android.os.Environment.MEDIA_MOUNTED.equals(sdState)) {
            try {
                // mkdirs creates missing parents; createNewFile leaves an existing .nomedia in
                // place.
                dir.mkdirs();
                nomedia.createNewFile();
            } catch (Exception e) {
                CrashReporter.getInstance().reportError(this, "Failure attempting to create the no media file.", e);
            }
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case JOB_ACTIONS_DIALOG:
                dialog = createJobActionDialog();
                break;
            case DIALOG_ERROR:
                dialog = CrashReporter.getInstance().createErrorDialog(this);
                break;
            case DIALOG_DISK_FULL:
                dialog = CrashReporter.getInstance().createDiskFullDialog(this);
                break;
            // Delete confirmation, shown by JobActionDialogListener when Delete Job is picked.
            case 99:
                String message = "If you continue, this Job along with all Expenses, Mileages, and Time Entries will be deleted.";
                dialog = createConfirmDialog(message);
                break;
            // Unknown ids return null, so nothing is built for them.
            default:
                dialog = null;
        }

        return dialog;
    }

    private Dialog createJobActionDialog() {
        // Runs the trial check each time the dialog is built.
        TrialChecker.getInstance(MarketLinks.getSearchUrl()).checkTrial(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Falls back to a plain Job title when selectedJob is null, as after createJob clears it.
        if (null != selectedJob) {
            builder.setTitle(selectedJob.getName());
        } else {
            builder.setTitle("Job");
        }

        // Items come from ACTION_LABELS in order, so JobActionDialogListener maps the clicked
        // index straight back to a label.
        builder.setItems(ACTION_LABELS, new JobActionDialogListener(this));

        return builder.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.expense_tracker_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
        case R.id.info:
            startActivity(new Intent(getString(R.string.about_action)));
            break;
        case R.id.help:
            showUserGuide();
            break;
        case R.id.reports:
            startActivity(new Intent(getString(R.string.reports_action)));
            break;
        case R.id.exit:
            exitApp();
            break;
        case R.id.purchase:
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLinks.getSearchUrl()));
            startActivity(intent);
            break;
        case R.id.moreOptions:
            startActivityForResult(new Intent(getString(R.string.more_options_action)), MORE_OPTIONS_REQUEST);
            break;
        default:
            // Unhandled items fall through to the superclass, whose answer is returned.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void showUserGuide() {
        String sdState = android.os.Environment.getExternalStorageState();

        // Needs mounted storage because the guide is copied there before a viewer opens it.
        if (android.os.Environment.MEDIA_MOUNTED.equals(sdState)) {
            String filename = Environment.getExternalStorageDirectory() + FILES_PATH_EXTENSION + "/" + USER_GUIDE_PDF_NAME;

            File file = new File(filename);

            try {

                // The guide is copied out of the assets on every call, overwriting any earlier
                // copy.
                InputStream myInput = getAssets().open(USER_GUIDE_PDF_NAME);

                // Throws if the folder is missing, which lands in the IOException toast below.
                OutputStream myOutput = new FileOutputStream(file);

                try {
                    //transfer bytes from the inputfile to the outputfile
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1024-byte chunks until read returns no more bytes.
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                } finally {
                    //Close the streams
                    myInput.close();
                    myOutput.close();
                }

                Uri path = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles application/pdf.
                    Toast toast = Toast.makeText(this, "Sorry. No application available to view help PDF file.", Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (IOException e) {
                // Covers a missing asset and any read or write failure during the copy.
                Toast toast = Toast.makeText(this, "Unable to access help file.", Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            // Storage is not mounted, as happens while it is shared over USB.
            Toast toast = Toast.makeText(this, "Please disconnect phone from USB cable, then try again.",Toast.LENGTH_LONG);
            toast.show();
        }
    }

    protected void exitApp() {
        this.finish();
        // Ends the whole process after finishing this screen, not just the activity.
        System.exit(0);
    }

    public void createJob(View v) {
        // Cleared before launching add-job so no earlier pick stays in selectedJob.
        selectedJob = null;
        Intent intent = new Intent(getString(R.string.add_job_action));
        startActivity(intent);
    }

    public void manageClients(View v) {
        startActivity(new Intent(getString(R.string.manage_clients_action)));
    }


    @Override
    protected void onResume() {
        super.onResume();

        // cursor is null only if onCreate failed before its query; a new one is then made and
        // swapped into the adapter when there is one.
        if (null == cursor) {
            cursor = JobStore.getInstance().queryAllJobs(this);
            if (null != jobAdapter) {
                jobAdapter.changeCursor(cursor);
                jobAdapter.notifyDataSetChanged();
            }
        } else {
            // Otherwise the existing query is rerun to show changes made elsewhere.
            cursor.requery();
        }

        // Refresh the unit of measurement from the preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Units default to Imperial when the preference was never set.
        String unitOfMeasure = prefs.getString(getString(R.string.uom_pref), "Imperial");
        Mileage.setUnit(unitOfMeasure);
        // Refresh the currency from the preferences
        ExchangeRate.init(this, getString(R.string.currency_pref));

        // Check the trial status
        TrialChecker.getInstance(MarketLinks.getSearchUrl()).checkTrial(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case MORE_OPTIONS_REQUEST:
                // Reruns the whole setup, including setContentView, so title, currency and list
                // follow the new options; other request codes, such as 1 from
                // JobItemClickListener, are ignored.
                this.onCreate(null);
                break;
            default:
        }
    }

    @Override
    protected void reload() {
        // Deletes selectedJob through DeleteJobTask rather than just requerying; the task
        // requeries afterwards.
        new DeleteJobTask(this).execute(new String[] {DELETE_JOB_TASK});
    }

    final void deleteSelectedJob() {
        try {
            // Runs on DeleteJobTask's background thread, so a failure is queued in errors for
            // onPostExecute to show instead of being reported here.
            selectedJob.delete(this.getApplicationContext());
        } catch (ParseException e) {
            errors.add(new ErrorReport("Failed to delete Job(" + selectedJob.getName() + ").", e));
        }
    }

    @Override
    public void generateReport(ReportSettings reportData) throws DocumentException, IOException {
        // Generate a report based on the passed in settings.
        ReportGenerator generator = new ReportGenerator();

        // Get the name of the owner so we can write some meaningful text on the report
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Null when the owner name was never set; the title is then null.
        String name = prefs.getString(getString(R.string.name_pref), null);
        reportData.setTitle(name);

        // DocumentException and IOException from generation pass to the caller.
        generator.generate(reportData);
    }

    @Override
    public Activity getActivity() {

        return this;
    }
}
