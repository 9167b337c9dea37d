/*
 * Writes one CSV row per expense of each job under a nine-column header. The client name and job
 * name repeat on every row, and formatExpense supplies the remaining seven cells in header order.
 * A job with no expenses adds no rows.
 */
package lorvonor.johnnie.expenseit.export;

import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.Job;

import java.util.Iterator;
import java.util.List;

public class ExpenseCsvExporter extends CsvExporter
{
    protected String formatJobs(Job[] jobs)
    {
        String out = "Client,Job,Date,Amount,Payment,Currency,Tag,Notes,Conversion Rate" + LINE_SEPARATOR;
        for (int i = 0; i < jobs.length; i++)
            out += formatJob(jobs[i]);
        return out;
    }

    private String formatJob(Job job)
    {
        String out = "";
        Expense expense;
        List<Expense> expenses = job.getExpenses();
        for (Iterator<Expense> i = expenses.iterator(); i.hasNext();)
        {
            expense = i.next();
            out += escapeField(job.getAccount().getName()) + ",";
            out += escapeField(job.getName())  + ",";
            out += formatExpense(expense) + LINE_SEPARATOR;
        }
        return out;
    }

	private String formatExpense(Expense expense)
	{
		String out = "";
		out += DATE_FORMAT.format(expense.getDate()) + ",";
		// Amount, currency code and rate are written as returned, without escapeField; only the
		// free-text fields are escaped.
		out += expense.getFormattedAmount() + ",";
		out += escapeField(expense.getPaymentType()) + ",";
		out += expense.getCurrencyCode() + ",";
		out += escapeField(expense.getTag()) + ",";
		out += escapeField(expense.getNotes()) + ",";
		// The last column has no trailing comma; formatJob appends the line ending.
		out += expense.getRate();
		return out;
	}
}
