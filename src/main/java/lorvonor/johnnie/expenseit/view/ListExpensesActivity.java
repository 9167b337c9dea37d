/*
 * Lists the expenses of ExpenseIt.selectedJob in an order chosen by a stored preference, and
 * handles deletion. refreshList closes the screen when no job is selected. Otherwise it reloads
 * the expense map through an ExpenseComparator built from the preference. The sort dialog stores
 * the chosen label through onSortSelected and reloads. Deleting goes from dialog DELETE_DIALOG_ID,
 * which loads selectedExpense by expenseId, to reload, which deletes it on the UI thread,
 * refreshes, and removes that dialog.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.ExpenseStore;
import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.ExpenseComparator;
import lorvonor.johnnie.report.CrashReporter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <code>Activity</code> for managing <code>Expense</code> list.
 * 
 */
public class ListExpensesActivity extends ExpenseItListActivity
{
    /**
     * The id that createDeleteDialog uses to load selectedExpense.
     */
    long expenseId;
    /**
     * Maps each displayed row label to its expense. It stays null until the first successful load.
     */
    HashMap<String, Expense> expenses = null;
    /**
     * Static, so it is shared across instances. createDeleteDialog sets it and reload deletes it.
     */
    private static Expense selectedExpense;
    /**
     * Preference key that holds the label of the chosen sort option.
     */
    private static final String SORT_PREF_KEY = "ExpenseListSortPref";
    /**
     * Each label is both shown as a sort option and stored verbatim as the preference value.
     */
    static final String PAYMENT_METHOD_SORT = "Payment Method";
    static final String TAG_SORT = "Tag";

    final static int DELETE_DIALOG_ID = 0;

    private ArrayAdapter adapter;

    /**
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle icicle)
    {
	super.onCreate(icicle);
	setContentView(R.layout.expense_mileage_time_list);
	adapter = new ExpenseListAdapter(this);
	this.refreshList();

	setListAdapter(adapter);
	ListView lv = (ListView) findViewById(android.R.id.list);

	lv.setTextFilterEnabled(true);
	lv.setOnItemClickListener(new ExpenseClickListener(this));
	lv.setOnItemLongClickListener(new ExpenseListLongClickListener(this));
    }

    @Override
    protected CharSequence[] getSortOptions()
    {
	// onSortSelected stores these exact strings, and loadExpenses matches them back.
	return new CharSequence[]
	{ DATE_ASCENDING_LABEL, DATE_DESCENDING_LABEL, PAYMENT_METHOD_SORT,
		TAG_SORT };
    }

    private void loadExpenses()
    {	
	// sort field: 0 = date, 1 = tag, 2 = payment method
	int sort = 1;
	boolean inverse = false;
	SharedPreferences preferences = PreferenceManager
	    .getDefaultSharedPreferences(this);
	// Also kept in the inherited sortPreference field. With nothing stored, it defaults to date
	// ascending.
	sortPreference = preferences.getString(SORT_PREF_KEY,
		DATE_ASCENDING_LABEL);
	// Date descending gives sort 0 with inverse true. Payment method gives sort 2 and keeps
	// inverse false.
	if (DATE_ASCENDING_LABEL.equals(sortPreference))
	{
	    sort = 0;
	    inverse = false;
	} else if (DATE_DESCENDING_LABEL.equals(sortPreference))
	{
	    sort = 0;
	    inverse = true;
	} else if (PAYMENT_METHOD_SORT.equals(sortPreference))
	{
	    sort = 2;
	}
	try
	{
	    // On a ParseException the error is reported and the screen closes, and expenses keeps its
	    // previous value.
	    expenses = ExpenseStore.getInstance().getExpenseMap(
	    ExpenseIt.selectedJob, new ExpenseComparator(sort, inverse),
	    this);
	} catch (ParseException e)
	{
	    CrashReporter.getInstance().reportError(
		this,
		"Failed to retrieve Expenses for Job("
			+ ExpenseIt.selectedJob.getName()
			+ ") from the database.",
		e);
	    finish();
	}
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.app.ListActivity#onCreateDialog(int)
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
	case DIALOG_ERROR:
	    dialog = CrashReporter.getInstance().createErrorDialog(this);
	    break;
	case 99:
	    dialog = createConfirmDialog("If you continue, this Expense along with any associated receipt will be deleted.");
	    break;
	case DELETE_DIALOG_ID:
	    dialog = createDeleteDialog();
	    break;
	case SORT_DIALOG:
	    // The preference is reread so the sort dialog opens with the currently stored choice.
	    SharedPreferences preferences = PreferenceManager
		    .getDefaultSharedPreferences(this);
	    sortPreference = preferences.getString(SORT_PREF_KEY,
		    DATE_ASCENDING_LABEL);
	    dialog = createSortDialog();
	    break;
	default:
	    break;
	}
	return dialog;
    }

    @Override
    protected void onSortSelected(CharSequence sortType)
    {
	SharedPreferences preferences = PreferenceManager
		.getDefaultSharedPreferences(this);
	SharedPreferences.Editor editor = preferences.edit();
	// commit writes synchronously, so refreshList below reads the new value in loadExpenses.
	editor.putString(SORT_PREF_KEY, sortType.toString());
	editor.commit();
	refreshList();
    }

    private Dialog createDeleteDialog()
    {
	Dialog dialog = null;
	final String[] items =
	{ "Delete" };
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	try
	{
	    // The lookup is scoped to the selected job as well as the id.
	    selectedExpense = ExpenseStore.getInstance().findExpense(expenseId,
		    ExpenseIt.selectedJob, this);
	    builder.setTitle(selectedExpense.getTag()
		    + " "
		    + selectedExpense.getDisplayAmount());
	    OnClickListener listener = new ExpenseListDialogListener(this);
	    builder.setItems(items, listener);
	    dialog = builder.create();
	} catch (ParseException e)
	{
	    CrashReporter.getInstance().reportError(
		this,
		"Failed to retrieve Expense(" + expenseId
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
	Intent i = new Intent(getString(R.string.add_expense_action));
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

    private void refreshList()
    {
	// Both onCreate and onResume pass through here. The check must come before loadExpenses, which
	// dereferences the job.
	if (ExpenseIt.selectedJob == null)
	{
	    // If this is null when this activity is being loaded, just close it.
	    this.finish();
	    return;
	}

	adapter.clear();
	loadExpenses();
	if (expenses != null)
	{
	    // Rows follow HashMap key order, which is unspecified, so any visible ordering depends on
	    // how the keys are built.
	    ArrayList keys = new ArrayList(expenses.keySet());
	    for (Iterator i = keys.iterator(); i.hasNext();)
	    {
		adapter.add((String) i.next());
	    }
	}
	adapter.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see lorvonor.johnnie.expenseit.view.ExpenseItListActivity#reload()
     */
    @Override
    protected void reload()
    {
	try
	{
	    // Deletes on the UI thread. A failure is reported to getParent(), the activity this screen
	    // is embedded in, if any.
	    selectedExpense.delete(this.getApplicationContext());
	} catch (ParseException e)
	{
	    CrashReporter.getInstance()
		    .reportError(this.getParent(),
			    "Failed to delete Expense(" + expenseId
				    + ") from the database.", e);
	}
	// Refreshes whether or not the delete succeeded.
	refreshList();
	// Forces the title message to be updated.
	removeDialog(DELETE_DIALOG_ID);
    }

}
