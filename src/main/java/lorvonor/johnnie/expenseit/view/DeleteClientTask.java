/*
 * Runs a client deletion on a background thread while a modal progress dialog is shown, then
 * reports how it went. onPreExecute clears the activity's shared error list and shows a dialog
 * that can't be cancelled. doInBackground hands the work to the activity's deleteClient, which
 * records any failure in that list instead of throwing. onPostExecute dismisses the dialog, shows
 * either a success toast or the collected errors, and always reloads the client list.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import lorvonor.johnnie.report.CrashReporter;

/**
 * <code>AsyncTask</code> for performing deletion of clients in a background
 * thread.
 * 
 */
public class DeleteClientTask extends AsyncTask<String, Void, Void>
{
    /**
     * Created in the constructor, shown in onPreExecute and dismissed in showResult, all on the UI
     * thread.
     */
    protected final ProgressDialog progressDialog;
    final ListClientsActivity activity;

    /**
     * Constructs an instance of <code>DeleteClientTask</code>.
     * 
     * @param activity
     *            - <code>ListClientsActivity</code>.
     */
    protected DeleteClientTask(ListClientsActivity activity)
    {
	super();
	this.activity = activity;
	progressDialog = new ProgressDialog(activity);
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute()
    {
	// Clearing the list first means showResult judges only failures from this run, not ones left
	// from an earlier delete.
	activity.errors.clear();
	progressDialog.setTitle("In progress");
	progressDialog.setMessage("Please Wait...");
	progressDialog.setIndeterminate(true);
	progressDialog.setCancelable(false);
	progressDialog.show();
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Void doInBackground(String... name)
    {
	return deleteInBackground(name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Void result)
    {
	showResult(result);

    }

    /**
     * The string arguments are ignored. Failures reach the UI only as entries that deleteClient
     * adds to activity.errors, so the method returns null whatever happens.
     */
    protected Void deleteInBackground(String... name)
    {
	// Do the work here in the background
	activity.deleteClient();

	return null;
    }

    protected void showResult(Void result)
    {
	if (progressDialog.isShowing())
	    progressDialog.dismiss();
	// An empty list means deleteClient caught no exception.
	if (activity.errors.isEmpty())
	{
	    Toast
		    .makeText(activity, "Client successfully deleted.",
			    Toast.LENGTH_LONG).show();
	} else
	{
	    CrashReporter.getInstance().showErrors(activity,
		    activity.errors,
		    "Failure occurred while deleting client.");
	}
	// The list is reloaded on success and on failure, so it shows whatever was actually removed.
	activity.refreshList();
    }
}
