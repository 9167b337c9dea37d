package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.DialogIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * This is a subclass of the <code>Activity</code> class for file operations that run
 * in the background and collect any errors that occur.
 */
public abstract class FileIOActivity extends Activity implements DialogIds {

    /**
     * The path for backups.
     */
    protected final String BACKUP_PATH = Environment.getExternalStorageDirectory()
            + "/data/lorvonor.johnnie.expenseit/backups/";
    /**
     * Underscores keep the date free of slashes. SimpleDateFormat is not thread-safe, so this
     * shared instance must not be used from two threads at once.
     */
    protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM_dd_yyyy");

    /**
     * A label for the current action being performed
     */
    protected String action;

    /**
     * Contains a list of any errors that result from this action.
     */
    protected ArrayList errors = new ArrayList();

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_ERROR:
                dialog = CrashReporter.getInstance().createErrorDialog(this);
                break;
            case DIALOG_DISK_FULL:
                dialog = CrashReporter.getInstance().createDiskFullDialog(this);
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

    /**
     * The action that needs to run asynchronously.
     */
    protected abstract void activityToRun();

    /**
     * The activity that is running and will be refreshed when the activity has been
     * completed.
     * 
     * @return The activity to update after this action completes.
     */
    protected abstract FileIOActivity getActivity();

    /**
     * Copies data from one file to another.
     * 
     * @param src
     *            Source file
     * @param dst
     *            Destination file
     * @throws IOException
     *             Unable to copy files
     */
    protected void copyFile(File src, File dst) throws IOException {
        // The whole source is copied starting at offset 0. An existing destination is overwritten.
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Finish this activity
     */
    protected void done() {
        finish();
    }

    /**
     * Helper class for asynchronously executing an I/O activity.
     */
    public class Task extends AsyncTask<String, Void, Void> {
        protected final ProgressDialog progressDialog;

        /**
         * Constructs a class for asychronously executing the activity while displaying a
         * progress dialog.
         */
        protected Task() {
            super();
            // getActivity() is called at construction, so a subclass must be able to return its
            // activity before the task runs.
            progressDialog = new ProgressDialog(getActivity());
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so errors from an earlier run are
            // not reported again.
            errors.clear();
            progressDialog.setTitle("In progress");
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(true);
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... actionDetails) {
            // The first execute() argument is required. It becomes the label used in the success
            // and failure messages.
            action = actionDetails[0];
            // Runs off the UI thread. Failures are expected to be added to errors rather than
            // thrown.
            activityToRun();
            return null;
        }

        @Override
        protected void onPostExecute(Void noValue) {
            // Dismisses only while the dialog is still showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Example: an action of "Backup" with no errors shows "Backup Successful!" and
            // finishes the activity. Otherwise the activity stays open to show the errors.
            if (errors.isEmpty()) {
                Toast.makeText(getActivity(), action + " Successful!", Toast.LENGTH_LONG).show();
                getActivity().done();
            } else {
                CrashReporter.getInstance().showErrors(getActivity(), errors, "Failure occurred while performing " + action);
            }
        }
    }
}
