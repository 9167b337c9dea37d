/*
 * Deletes the selected Job off the main thread behind a progress dialog, then refreshes the Job
 * list. onPreExecute shows the dialog, doInBackground calls ExpenseIt.deleteSelectedJob, and
 * onPostExecute dismisses the dialog, shows any failures collected in ExpenseIt.errors, and
 * requeries ExpenseIt.cursor so the deleted row disappears.
 */
package lorvonor.johnnie.expenseit;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import lorvonor.johnnie.report.CrashReporter;

class DeleteJobTask extends AsyncTask<String, Void, Void> {
    final ExpenseIt expenseIt;
    private final ProgressDialog progressDialog;

    DeleteJobTask(ExpenseIt expenseIt) {
        this.expenseIt = expenseIt;
        progressDialog = new ProgressDialog(expenseIt);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setTitle("Processing");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it after the
        // delete.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Only ExpenseIt.DELETE_JOB_TASK does anything. Any other value goes straight to the refresh.
     */
    @Override
    protected Void doInBackground(String... action) {
        // decide the action
        if (ExpenseIt.DELETE_JOB_TASK.equals(action[0])) {
            // Expects at least one argument; ExpenseIt.reload passes exactly one.
            expenseIt.deleteSelectedJob();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Close the progress bar and update the screen
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (!expenseIt.errors.isEmpty()) {
            CrashReporter.getInstance().showErrors(expenseIt, expenseIt.errors, "Failure occurred.");
        }

        expenseIt.cursor.requery();
    }

}
