/*
 * Shows the cached exchange-rate keys. It extends ListActivity directly instead of the shared list
 * base class. onCreate only wires up the adapter and listeners. The rows are filled by updateData,
 * which onResume calls every time the screen appears. updateExchangeRates starts an
 * ExchangeRateLoadTask to refresh the cache. Dialog DELETE_DIALOG_ID offers "Delete" for the
 * static selectedExchangeRate.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.ExchangeRate;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.DialogIds;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <code>ListActivity</code> for managing <code>ExchangeRate</code> cache.
 * 
 */
public class ListExchangeRatesActivity extends ListActivity implements
	DialogIds

{
    /**
     * Must differ from DIALOG_DISK_FULL and DIALOG_ERROR, because duplicate case labels don't
     * compile.
     */
    final static int DELETE_DIALOG_ID = 0;

    private ArrayAdapter adapter;

    /**
     * Static and shared. createDeleteDialog reads it, so it must be set before dialog
     * DELETE_DIALOG_ID is built.
     */
    public static ExchangeRate selectedExchangeRate;

    /**
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle icicle)
    {

	super.onCreate(icicle);
	setContentView(R.layout.exchange_rate_list);
	setTitle("Manage Exchange Rates");

	// Left empty here. onResume always follows onCreate and fills it through updateData.
	adapter = new ExchangeRateListAdapter(this);
	setListAdapter(adapter);
	ListView listView = (ListView) findViewById(android.R.id.list);

	listView.setTextFilterEnabled(true);
	listView.setOnItemClickListener(new ExchangeRateClickListener(this));
	listView.setOnItemLongClickListener(new ExchangeRateLongClickListener(
		this));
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

	// The title comes from describe() rather than the list key.
	builder.setTitle(selectedExchangeRate.describe());
	listener = new ExchangeRateDeleteListener(this);
	builder.setItems(items, listener);
	dialog = builder.create();

	return dialog;
    }

    /**
     * Called when the user clicks the <code>Button</code> reserved for adding
     * item action.
     */
    public void createExchangeRate(View target)
    {
	Intent i = new Intent(getString(R.string.add_exchange_rate_action));
	startActivity(i);
    }

    /**
     * Called when the user clicks the <code>Button</code> reserved for refresh
     * action.
     */
    public void updateExchangeRates(View target)
    {
	// A new task is built per press, because an AsyncTask instance can execute only once.
	ExchangeRateLoadTask task = new ExchangeRateLoadTask(this, this);
	task.execute(new Void[0]);
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.app.ListActivity#onResume()
     */
    @Override
    protected void onResume()
    {
	super.onResume();
	this.updateData();
    }

    public void updateData()
    {
	// Clearing first keeps repeated resumes from adding duplicate rows.
	adapter.clear();

	// Each row is one key string from ExchangeRate.getKeys(), kept in the order that list returns.
	ArrayList names = ExchangeRate.getKeys();
	for (Iterator i = names.iterator(); i.hasNext();)
	{
	    adapter.add((String) i.next());
	}
	adapter.notifyDataSetChanged();
    }

}
