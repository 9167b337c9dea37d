/*
 * Holds one message with an optional exception. toString appends the exception's stack trace below
 * a dashed line when a cause is present.
 */
package lorvonor.johnnie.report;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorReport
{
    private String message;
    private Exception cause;

    public ErrorReport(String message, Exception ex)
    {
        this.message = message;
        cause = ex;
    }

    /**
     * Leaves cause null, so toString returns only the message.
     */
    public ErrorReport(String message)
    {
        this.message = message;
    }

    public String toString()
    {
        String val = message;
        if (cause != null)
        {
            StringWriter writer = new StringWriter();
            PrintWriter pwriter = new PrintWriter(writer);
            cause.printStackTrace(pwriter);
            val += "\n--------------------------------------------\n";
            val += writer.toString();
        }
        return val;
    }

    public String getMessage() { return message; }

    public Exception getCause() { return cause; }
}
