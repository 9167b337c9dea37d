/*
 * Carries out the action picked in the job actions dialog for ExpenseIt.selectedJob. onClick maps
 * the clicked index back to a label and then opens the edit screen, asks ExpenseIt to show the
 * delete confirmation, or builds ReportSettings and runs BackgroundReportGenerator. buildSettings
 * fills those settings for one Job, either as a job invoice or as a summary of the Job's client.
 */
package lorvonor.johnnie.expenseit;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import lorvonor.johnnie.expenseit.db.ClientDao;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.expenseit.reports.BackgroundReportGenerator;
import lorvonor.johnnie.expenseit.reports.JobReportActivity;
import lorvonor.johnnie.expenseit.reports.ReportSettings;
import lorvonor.johnnie.report.CrashReporter;

import java.text.ParseException;
import java.util.Calendar;

class JobActionDialogListener implements DialogInterface.OnClickListener {
    final ExpenseIt expenseIt;

    JobActionDialogListener(ExpenseIt expenseIt) {
        this.expenseIt = expenseIt;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Remove the job actions dialog
        expenseIt.removeDialog(ExpenseIt.JOB_ACTIONS_DIALOG);

        // Clear out errors
        expenseIt.errors.clear();

        // A label with no match does nothing.
        String selectedAction = ExpenseIt.ACTION_LABELS[item];
        // Only the report branches can throw ParseException, from buildSettings; it is reported
        // rather than rethrown. errors was cleared above so DeleteJobTask shows only failures from
        // this round.
        try {
            if (ExpenseIt.EDIT_JOB_LABEL.equals(selectedAction)) {
                Intent intent = new Intent(expenseIt.getString(R.string.edit_job_action));
                expenseIt.startActivity(intent);
            } else if (ExpenseIt.DELETE_JOB_LABEL.equals(selectedAction)) {
                // Ask for confirmation before deleting
                expenseIt.showDialog(99);
            } else if (ExpenseIt.INVOICE_LABEL.equals(selectedAction)) {
                // false builds the single-job invoice settings.
                ReportSettings data = buildSettings(ExpenseIt.selectedJob, false);
                // getActivity returns the ExpenseIt itself, so the cast succeeds.
                BackgroundReportGenerator generator = new BackgroundReportGenerator((ExpenseIt) expenseIt.getActivity(), data);
                generator.execute();
            } else if (ExpenseIt.CLIENT_SUMMARY_LABEL.equals(selectedAction)) {
                // true builds a summary of the Job's client instead.
                ReportSettings data = buildSettings(ExpenseIt.selectedJob, true);
                BackgroundReportGenerator generator = new BackgroundReportGenerator((ExpenseIt) expenseIt.getActivity(), data);
                generator.execute();
            }

        } catch (ParseException e) {
            CrashReporter.getInstance().reportError(expenseIt, "Failure occurred while generating report.", e);
        }
    }

    private ReportSettings buildSettings(Job job, boolean clientSummary) throws ParseException {
        ReportSettings data = new ReportSettings();

        // Get the name of the owner so we can write some meaningful text on the report
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(expenseIt.getApplicationContext());
        // Owner name from default preferences; null when unset.
        String name = prefs.getString(expenseIt.getString(R.string.name_pref), null);
        data.setTitle(name);

        Project account = job.getAccount();
        if (clientSummary) {
            // Reloads the client record by the account id and uses its name for the report name,
            // subject and body.
            account = ClientDao.getInstance().findById(account.getId().longValue(), true, expenseIt.getActivity());
            data.setClientSummary(true);
            data.setClient(account);
            data.setReportName(account.getName());
            data.setSubject("Client Summary: " + account.getName());
            data.setMessageBody("See attached document for summary of Client: " + account.getName());
        } else {
            data.setClientSummary(false);
            data.setSubject(JobReportActivity.getSubjectForAJob(job));
            data.setMessageBody(JobReportActivity.getMessageBodyForAJob(job));
            data.setReportName(JobReportActivity.getReportNameForAJob(job));
        }

        // Start and end are both set to the current moment.
        data.setStartDate(Calendar.getInstance().getTime());
        data.setEndDate(Calendar.getInstance().getTime());


        // The report covers just this one Job.
        data.setJobs(new Job[]{job});
        // Flag settings: no CSV export, category and payment on, all three entry kinds included,
        // details and summary off.
        data.setCsvExport(false);
        data.setCategory(true);
        data.setPayment(true);

        data.setIncludeExpenses(true);
        data.setIncludeMileage(true);
        data.setIncludeTimeEntries(true);
        data.setIncludeDetails(false);
        data.setIncludeSummary(false);

        return data;
    }
}
