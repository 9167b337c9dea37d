/*
 * On a long press, records the pressed expense's id on the activity and opens the delete dialog
 * for it.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.View;
import android.widget.AdapterView;

import lorvonor.johnnie.expenseit.model.Expense;

class ExpenseListLongClickListener implements AdapterView.OnItemLongClickListener {

	final ListExpensesActivity activity;

	ExpenseListLongClickListener(final ListExpensesActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public boolean onItemLongClick(final AdapterView adapterView,
			final View view, final int position, final long id) {
		// The position is mapped through the iteration order of expenses.values(), so the list
		// must show expenses in that order. Returning true consumes the long press.
		final Expense[] expenses = activity.expenses.values().toArray(
				new Expense[0]);
		activity.expenseId = expenses[position].getId();
		// Rebuilt for this row: a dialog left from an earlier press still names that row.
		activity.removeDialog(ListExpensesActivity.DELETE_DIALOG_ID);
		activity.showDialog(ListExpensesActivity.DELETE_DIALOG_ID);
		return true;
	}
	
}
