/*
 * Opens the tapped Job: it reads the Job id from the row's jobId text, loads it into
 * ExpenseIt.selectedJob and starts the job tab screen.
 */
package lorvonor.johnnie.expenseit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class JobItemClickListener implements AdapterView.OnItemClickListener {
    final ExpenseIt expenseIt;

    JobItemClickListener(ExpenseIt expenseIt) {
        this.expenseIt = expenseIt;
    }

    @Override
    public void onItemClick(AdapterView a, View v, int position, long id) {
        TextView idView = ((TextView) v.findViewById(R.id.jobId));
        String _id = idView.getText().toString().trim();
        // An empty id does nothing; non-numeric text would make new Long throw
        // NumberFormatException.
        if (_id.length() > 0) {
            long jobId = new Long(_id).longValue();
            expenseIt.loadSelectedJob(jobId);
            Intent intent = new Intent(expenseIt.getString(R.string.job_tab_list_action));
            expenseIt.startActivityForResult(intent, 1);
        }
    }
}
