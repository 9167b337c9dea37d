/*
 * Models the span between two moments and reports its length in milliseconds, whole minutes or
 * fractional hours. formatDuration parses two date-time strings with TimeEntry's formats and
 * renders the hours between them.
 */
package lorvonor.johnnie.expenseit.model;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimeInterval implements Serializable {

    private static final long serialVersionUID = 8456110718974093122L;
    public static final long MILLIS_PER_HOUR = 3600*1000;
    public static final long MILLIS_PER_MINUTE = 60*1000;

    private Date start;
    private Date end;

    public TimeInterval(Calendar start, Calendar end) {
        this.start = start.getTime();
        this.end = end.getTime();
    }

    public TimeInterval(Date start, Date end) {
        this.start = start;
        this.end = end;
    }
    
    public static String formatDuration(String start, String end) throws ParseException {
        Calendar cStart = Calendar.getInstance();
        Calendar cEnd = Calendar.getInstance();
        cStart.setTime(TimeEntry.dateTimeFormat.parse(start));
        cEnd.setTime(TimeEntry.dateTimeFormat.parse(end));
        TimeInterval interval = new TimeInterval(cStart, cEnd);
        double hours = interval.getHours();
        return TimeEntry.hoursFormat.format(hours);
    }

    public double getHours() {
        // For example, 90 minutes (5,400,000 ms) gives 1.5.
        return new Double(getDurationMillis()).doubleValue() / MILLIS_PER_HOUR;
    }
    
    public int getMinutes() {
        // Integer division truncates toward zero, so 90 seconds gives 1 minute.
        return new Long(getDurationMillis() / MILLIS_PER_MINUTE).intValue();
    }

    public long getDurationMillis() {
        // If either end is missing the result is -1, and an end before the start gives a negative
        // length.
        if (start == null || end == null) {
            return -1;
        }
        return end.getTime() - start.getTime();
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public boolean equals(Object obj) {
        if (obj instanceof TimeInterval) {
            TimeInterval other = (TimeInterval) obj;
            if (other.start.equals(start) && other.end.equals(end)) {
                return true;
            }
        }
        return false;
    }
}
