/*
 * Lists currencies and handles their deletion. A checkbox switches the list between all currencies
 * and only custom ones. The list is rebuilt on create and on resume. Dialog DELETE_DIALOG_ID
 * offers "Delete" for the static selectedCurrency, and dialog 99 asks for confirmation. reload
 * deletes that currency on the UI thread and then refreshes the list, or reports the failure.
 * addCustomCurrency passes the same selection to the add-custom-currency screen as an intent
 * extra.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Currency;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.ErrorReport;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <code>Activity</code> for managing <code>Currency</code> list.
 * 
 */
public class ListCurrenciesActivity extends ExpenseItListActivity
{
    static final int DELETE_DIALOG_ID = 0;
    ArrayList<Currency> currencies = null;
    /**
     * Collects failed deletes for CrashReporter.showErrors in reload.
     */
    private ArrayList errors = new ArrayList();

    private ArrayAdapter adapter;

    /**
     * Static and shared. Both dialogs, addCustomCurrency and reload read it, so it must be set
     * before any of them runs.
     */
    public static Currency selectedCurrency;

    /**
     * refreshList reads its checked state, so it must be assigned before the first refresh.
     */
    CheckBox customFilter;

    /**
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle icicle)
    {
	super.onCreate(icicle);
	setContentView(R.layout.currency_list);

	adapter = new CurrencyListAdapter(this);
	setListAdapter(adapter);
	ListView listView = (ListView) findViewById(android.R.id.list);

	// The checkbox is looked up before refreshList below, which dereferences it.
	customFilter = (CheckBox) findViewById(R.id.showCustomCurrenciesFilter);
	customFilter
		.setOnCheckedChangeListener(new CurrencyCheckedListener(this));
	refreshList();
	listView.setTextFilterEnabled(true);
	listView.setOnItemClickListener(new CurrencyClickListener(this));
	listView
		.setOnItemLongClickListener(new CurrencyLongClickListener(this));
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
	case 99:
	    // The currency's string form fills the prompt, giving "Delete " + currency + "?".
	    dialog = createConfirmDialog("Delete " + selectedCurrency + "?");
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

	// Uses the display name here, while the confirmation dialog uses the currency's string form.
	builder.setTitle(selectedCurrency.getDisplayName());
	listener = new CurrencyDeleteDialogListener(this);
	builder.setItems(items, listener);
	dialog = builder.create();

	return dialog;
    }

    /**
     * Called when the user clicks the <code>Button</code> reserved for adding
     * item action.
     */
    public void addCustomCurrency(View target)
    {
	Intent intent = new Intent(getString(R.string.add_custom_currency_action));
	// Passes the current selection, which may be left over from an earlier delete, to the add
	// screen.
	intent.putExtra(getString(R.string.selected_custom_currency), selectedCurrency);
	startActivity(intent);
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
	adapter.clear();
	// Checked shows only custom currencies. Unchecked shows all of them.
	if (customFilter.isChecked())
	{
	    currencies = Currency.getCustomCurrencies();
	} else
	{
	    currencies = Currency.getAllCurrencies();
	}

	if (currencies != null)
	{
	    for (Iterator i = currencies.iterator(); i.hasNext();)
	    {
		adapter.add((Currency) i.next());
	    }
	}
	// Adapter rows are Currency objects here, not the name strings used by the other lists.
	adapter.notifyDataSetChanged();
    }

    @Override
    protected void reload()
    {
	try
	{
	    // Deletes synchronously on the UI thread, unlike clients, which use a background task. The
	    // list is refreshed only if the delete succeeds.
	    selectedCurrency.delete(this.getApplicationContext());
	    refreshList();
	} catch (Exception e)
	{
	    errors.add(new ErrorReport(
		    "Failure occurred while attempting to delete currency.", e));
	    // A null title is passed, so CrashReporter decides the heading.
	    CrashReporter.getInstance().showErrors(this, errors, null);
	}
	
    }

}
