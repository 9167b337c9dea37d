/*
 * Opens the expense editor for the tapped row. It passes the expense id as an extra and also keeps
 * it on the activity.
 */
package lorvonor.johnnie.expenseit.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Expense;

class ExpenseClickListener implements AdapterView.OnItemClickListener {

    final ListExpensesActivity activity;

    ExpenseClickListener(ListExpensesActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes activity.expenses' values in iteration order, which must match the
		// order the rows are shown in.
		Expense selectedLine = activity.expenses.values().toArray(new Expense[0])[position];
		activity.expenseId = selectedLine.getId();
		Intent intent = new Intent(activity.getString(R.string.edit_expense_action));
		intent.putExtra(activity.getString(R.string.id), activity.expenseId);
		activity.startActivity(intent);
	}

}
