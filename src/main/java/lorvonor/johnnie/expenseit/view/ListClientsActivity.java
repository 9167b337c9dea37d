/*
 * Lists clients by name and handles their deletion. The names are the keys of the client map,
 * reloaded on create and on every resume. Dialog DELETE_DIALOG_ID loads the client for clientId
 * into the static selectedClient and offers "Delete". Dialog 99 builds a confirmation that names
 * the client's jobs. reload starts a DeleteClientTask, which calls deleteClient off the UI thread,
 * collects failures in errors, and then calls refreshList.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.ClientDao;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.ErrorReport;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <code>Activity</code> for managing <code>Client</code> list.
 * 
 */
public class ListClientsActivity extends ExpenseItListActivity
{
    /**
     * Must differ from DIALOG_DISK_FULL and DIALOG_ERROR, because duplicate case labels in
     * onCreateDialog don't compile.
     */
    final static int DELETE_DIALOG_ID = 0;
    /**
     * The id that createDeleteDialog uses to load selectedClient.
     */
    long clientId;
    /**
     * Maps a displayed name to its client. It stays null until loadClients runs.
     */
    HashMap<String, Project> clients = null;
    /**
     * Shared with DeleteClientTask, which clears it before a delete and reads it
     * afterwards to choose between success and error messages.
     */
    ArrayList errors = new ArrayList();

    private ArrayAdapter adapter;

    /**
     * Static, so every instance shares it. createDeleteDialog sets it, and dialog 99 and
     * deleteClient read it.
     */
    public static Project selectedClient;

    /**
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle icicle)
    {
	super.onCreate(icicle);
	setContentView(R.layout.client_list);
	adapter = new ClientListAdapter(this);
	// Must run after the adapter is created, because refreshList clears and fills it.
	this.refreshList();

	setListAdapter(adapter);
	ListView lv = (ListView) findViewById(android.R.id.list);

	lv.setTextFilterEnabled(true);
	lv.setOnItemClickListener(new ClientClickListener(this));
	lv.setOnItemLongClickListener(new ClientLongClickListener(this));
    }

    private void loadClients()
    {
	// Replaces the whole map on each call rather than merging into it.
	clients = ClientDao.getInstance().getClientMap(this);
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
	case DELETE_DIALOG_ID:
	    dialog = createDeleteDialog();
	    break;
	// For a client with jobs named A and B, the text lists "-A" and "-B", each on its own line,
	// before the final warning.
	case 99:
	    String message;
	    // A null job list and an empty one both get the shorter message.
	    if (selectedClient.getJobs() != null
		    && !selectedClient.getJobs().isEmpty())
	    {
		message = "Client, '"
			+ selectedClient.getName()
			+ "' is associated with the following Job(s):\n";
		for (Iterator i = selectedClient.getJobs().iterator(); i
			.hasNext();)
		{
		    Job job = (Job) i.next();
		    message += "-" + job.getName() + "\n";
		}
		message += "\nIf you continue this client and ALL the associated jobs and related data will be deleted.";

	    } else
	    {
		message = "If you continue, Client, '" + selectedClient.getName()
			+ "' will be deleted.";
	    }
	    dialog = createConfirmDialog(message);
	    break;
	default:
	    break;
	}
	return dialog;
    }

    private Dialog createDeleteDialog()
    {
	Dialog dialog = null;
	OnClickListener listener;
	final String[] items =
	{ "Delete" };
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	try
	{
	    // On a ParseException, selectedClient keeps its previous value and this method returns a
	    // null dialog.
	    selectedClient = ClientDao.getInstance().findById(clientId, true,
		    this);
	    builder.setTitle(selectedClient.getName());
	    listener = new ClientsDialogListener(this);
	    builder.setItems(items, listener);
	    dialog = builder.create();
	} catch (ParseException e)
	{
	    CrashReporter.getInstance().reportError(this,
		    "Failed to retrieve Client(" + clientId
			    + ") from the database.", e);
	}

	return dialog;
    }

    /**
     * Called when the user clicks the <code>Button</code> reserved for adding
     * item action.
     */
    public void addItem(View target)
    {
	Intent i = new Intent(getString(R.string.add_client_action));
	startActivity(i);
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
	super.onResume();
	this.refreshList();
    }

    final void refreshList()
    {
	// Clearing first stops rows from doubling up on repeated resumes. Rows follow HashMap key
	// order, which is unspecified.
	adapter.clear();
	loadClients();

	// A null map leaves the list empty.
	if (clients != null)
	{
	    ArrayList keys = new ArrayList(clients.keySet());
	    for (Iterator i = keys.iterator(); i.hasNext();)
	    {
		adapter.add((String) i.next());
	    }
	}
	adapter.notifyDataSetChanged();
    }

    final void deleteClient()
    {
	try
	{
	    // Runs on the DeleteClientTask background thread. It catches every exception into errors
	    // so the task can report it on the UI thread, and uses the application context rather than
	    // the activity.
	    selectedClient.delete(this.getApplicationContext());
	} catch (Exception e)
	{
	    errors.add(new ErrorReport(
		    "Failure occurred while attempting to delete client.", e));
	}

    }

    /**
     * (non-Javadoc)
     * 
     * @see lorvonor.johnnie.expenseit.view.ExpenseItListActivity#reload()
     */
    @Override
    protected void reload()
    {
	// A new task is built on each call, because an AsyncTask instance can execute only once. The
	// string argument is ignored by the task.
	DeleteClientTask task = new DeleteClientTask(this);
	task.execute(new String[]
	{ "Delete Client" });
    }

}
