/*
 * Writes one CSV row per mileage entry of each job under a ten-column header. Each row holds the
 * client name, the job name and the job's mileage rate, then the seven cells built by
 * formatMileageEntry. A job with no mileage entries adds no rows.
 */
package lorvonor.johnnie.expenseit.export;

import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Mileage;

import java.util.Iterator;
import java.util.List;

public class MileageCsvExporter extends CsvExporter
{
    protected String formatJobs(Job[] jobs)
    {
        String out = "Client,Job,Rate,Date,Start,End,Distance,UOM,Amount,Notes" + LINE_SEPARATOR;
        for (int i = 0; i < jobs.length; i++)
            out += formatJob(jobs[i]);
        return out;
    }

    private String formatJob(Job job)
    {
        String out = "";
        Mileage mileage;
        List<Mileage> mileages = job.getMileages();
        for (Iterator<Mileage> i = mileages.iterator(); i.hasNext();)
        {
            mileage = i.next();
            out += escapeField(job.getAccount().getName()) + ",";
            out += escapeField(job.getName())  + ",";
            // The rate belongs to the job, so it repeats unchanged on every row of that job.
            out += job.getMileageRate() + ",";
            out += formatMileageEntry(mileage) + LINE_SEPARATOR;
        }
        return out;
    }

    private String formatMileageEntry(Mileage mileage)
    {
        String out = "";
        out += DATE_FORMAT.format(mileage.getDate()) + ",";
        // A missing odometer reading gives an empty cell instead of the text "null", which keeps
        // each row at ten columns.
        out += (mileage.getStartOdometer() == null ? "" : mileage.getStartOdometer()) + ",";
        out += (mileage.getEndOdometer() == null ? "" : mileage.getEndOdometer()) + ",";
        out += mileage.getDistance() + ",";
        // The unit comes from static Mileage.getUnit, so it is the same on every row.
        out += Mileage.getUnit() + ",";
        // The cost is formatted with Expense's shared AMOUNT_FORMAT.
        out += Expense.AMOUNT_FORMAT.format(mileage.getCost()) + ",";
        out += escapeField(mileage.getDescription());
        return out;
    }
}
