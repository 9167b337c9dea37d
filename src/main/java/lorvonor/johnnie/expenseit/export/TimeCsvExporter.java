/*
 * Writes one CSV row per time entry of each job under a ten-column header. Each row holds the
 * client name and job name, then the eight cells built by formatTimeEntry in header order. A job
 * with no time entries adds no rows.
 */
package lorvonor.johnnie.expenseit.export;

import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.TimeEntry;

import java.util.Iterator;
import java.util.List;

public class TimeCsvExporter extends CsvExporter
{
    protected String formatJobs(Job[] jobs)
    {
        String out = "Client,Job,Extra,Start,End,Actual Hrs,Reported Hrs,Rate,Amount,Notes" + LINE_SEPARATOR;
        for (int i = 0; i < jobs.length; i++)
            out += formatJob(jobs[i]);
        return out;
    }

    private String formatJob(Job job)
    {
        String out = "";
        TimeEntry timeEntry;
        List<TimeEntry> timeEntries = job.getTimeEntries();
        for (Iterator<TimeEntry> i = timeEntries.iterator(); i.hasNext();)
        {
            timeEntry = i.next();
            out += escapeField(job.getAccount().getName()) + ",";
            out += escapeField(job.getName())  + ",";
            out += formatTimeEntry(timeEntry) + LINE_SEPARATOR;
        }
        return out;
    }

    private String formatTimeEntry(TimeEntry timeEntry)
    {
        String out = "";
        // The header's Extra column holds the entry's project code, escaped like the other free
        // text.
        out += escapeField(timeEntry.getProjectCode()) + ",";
        // Start and end use yyyy-MM-dd HH:mm, so seconds are dropped and hours run from 00 to 23.
        out += DATE_TIME_FORMAT.format(timeEntry.getDate()) + ",";
        out += DATE_TIME_FORMAT.format(timeEntry.getEndTime()) + ",";
        // Actual Hrs comes from getFormattedDuration and Reported Hrs from getFormattedHours,
        // matching the header order.
        out += timeEntry.getFormattedDuration() + ",";
        out += timeEntry.getFormattedHours() + ",";
        out += timeEntry.getFormattedRate() + ",";
        out += timeEntry.getFormattedCost() + ",";
        // The description closes the row with no trailing comma; formatJob appends the line
        // ending.
        out += escapeField(timeEntry.getDescription());
        return out;
    }
}
