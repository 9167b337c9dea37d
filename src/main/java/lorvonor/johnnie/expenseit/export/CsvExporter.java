/*
 * Base for the CSV exports of jobs. A subclass builds the whole file text in formatJobs, and
 * writeFile writes that text to the given path in one call. Shared constants supply the file
 * names, the CRLF line ending and the date formats the subclasses use. escapeField stops free text
 * from adding columns or lines.
 */
package lorvonor.johnnie.expenseit.export;

import lorvonor.johnnie.expenseit.model.Job;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public abstract class CsvExporter 
{
    public static final String TIME_FILE_NAME = "time.csv";
    public static final String EXPENSES_FILE_NAME = "expenses.csv";
    public static final String MILEAGE_FILE_NAME = "mileage.csv";
    
    protected static final String LINE_SEPARATOR = "\r\n";
    protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    protected static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public void writeFile(String filePath, Job[] jobs) throws IOException 
    {
        File f = new File(filePath);
        // Creates the file or truncates an existing one. getBytes encodes with the platform's
        // default charset.
        FileOutputStream fos = new FileOutputStream(f);
        try
        {
            fos.write(formatJobs(jobs).getBytes());
            fos.flush();
        }
        finally
        {
            // Runs in finally so the stream is closed even when formatting or writing throws.
            fos.close();
        }
    }

    // Keeps a value inside one CSV cell: commas become semicolons, control characters become spaces
    protected String escapeField(String toEscape)
    {
        toEscape = toEscape.replaceAll(",", ";");
        // For example, "a,b\nc" becomes "a;b c".
        return toEscape.replaceAll("\\p{Cntrl}", " ");
    }

    protected abstract String formatJobs(Job[] jobs);
}
