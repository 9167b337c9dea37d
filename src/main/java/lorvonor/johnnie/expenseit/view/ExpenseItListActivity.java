package lorvonor.johnnie.expenseit.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.view.View;

import lorvonor.johnnie.report.DialogIds;

/**
 * This is a subclass of a ListActivity that is designed to implement the functionality
 * that is common to activities that display a list of ExpenseIt data.
 */
public abstract class ExpenseItListActivity extends ListActivity implements DialogIds {

    /**
     * Sort labels used by subclasses.
     */
    protected static final String DATE_ASCENDING_LABEL = "Date (Ascending)";
    protected static final String DATE_DESCENDING_LABEL = "Date (Descending)";

    /**
     * This id shares the dialog-id space with DialogIds, so subclasses must not reuse it.
     */
    protected static final int SORT_DIALOG = 25;
    protected String sortPreference;

    /**
     * Creates a list for the available sort options for populating the sort dialog.
     * 
     * @return An array of sort options.
     */
    protected CharSequence[] getSortOptions() {
        // Returns null here. A subclass that shows the sort dialog must override this to return a
        // non-null array, because createSortDialog reads its length.
        return null;
    }

    /**
     * The code required to sort the list based on the selected sort.
     * 
     * @param selectedSort
     */
    protected void onSortSelected(CharSequence selectedSort) {
    }

    /**
     * Display the dialog on sort button click.
     * 
     * @param view
     *            The Button used to start this action
     */
    public void sortView(View view) {
        showDialog(SORT_DIALOG);
    }

    protected Dialog createConfirmDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure?").setCancelable(false).setPositiveButton("Yes", new ExpenseItConfirmListener(this))
            .setNegativeButton("No", new ExpenseItCancelListener(this));
        // The caller's message is followed by a blank line and the confirmation question.
        builder.setMessage(message + "\n\nAre you sure you want to continue?");
        return builder.create();
    }

    /**
     * Displays a dialog with options for sorting the ListView.
     * 
     * @return The dialog for selecting how to sort the expenses.
     */
    protected Dialog createSortDialog() {
        AlertDialog.Builder sortBuilder = new AlertDialog.Builder(this);
        sortBuilder.setTitle("Select Sort Preference");
        CharSequence[] values = getSortOptions();
        // stays past the end when nothing matches, so no option is checked
        int position = values.length;
        for (int i = 0; i < values.length; i++) {
            // Determine which radio button to have checked
            if (values[i].equals(sortPreference)) {
                position = i;
                break;
            }
        }
        // The option listener receives the same array, so the index it is given maps back to these
        // labels.
        sortBuilder.setSingleChoiceItems(values, position, new ExpenseItOptionListener(this, values));
        return sortBuilder.create();
    }

    protected abstract void reload();
}
