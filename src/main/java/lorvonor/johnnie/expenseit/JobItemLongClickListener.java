/*
 * On a long press, loads the pressed Job into ExpenseIt.selectedJob from the row's jobId text and
 * opens the job actions dialog.
 */
package lorvonor.johnnie.expenseit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class JobItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ExpenseIt expenseIt;

    JobItemLongClickListener(ExpenseIt expenseIt) {
        this.expenseIt = expenseIt;
    }

    @Override
    public boolean onItemLongClick(AdapterView a, View v, int position, long id) {
        TextView idView = ((TextView) v.findViewById(R.id.jobId));
        String _id = idView.getText().toString().trim();
        if (_id.length() > 0) {
            Long jobId = new Long(_id);
            expenseIt.loadSelectedJob(jobId.longValue());
            // Show the job actions dialog, rebuilt with this job's title
            expenseIt.removeDialog(ExpenseIt.JOB_ACTIONS_DIALOG);
            // removeDialog above discards the cached dialog, so this rebuilds it with the new
            // Job's title.
            expenseIt.showDialog(ExpenseIt.JOB_ACTIONS_DIALOG);
        }
        // true consumes the long press even when the id was empty.
        return true;
    }
}
