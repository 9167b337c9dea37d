/*
 * Stores TimeEntry objects in the TIME table of the database returned by
 * ExpenseDatabase.getDatabase, keyed by _id and linked to a job through JOB_ID. save writes dates
 * as text through ExpenseDatabase.DATE_TIME_FORMAT, and readEntry parses them back for both query
 * paths, loadByJob and findById. loadByJob is the core list query: listByJob, mapByJob and
 * totalCost all build on it. save uses findById to choose between an update and an insert.
 */
package lorvonor.johnnie.expenseit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.TimeEntry;
import lorvonor.johnnie.expenseit.model.TimeEntryComparator;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;

public class TimeEntryDao {

    private static TimeEntryDao instance;

    private TimeEntryDao() {
    }

    /**
     * The single instance is created on the first call and returned on every later one; the class
     * holds no other state.
     */
    public static TimeEntryDao getInstance() {
        if (instance == null) {
            instance = new TimeEntryDao();
        }
        return instance;
    }

    /**
     * Inserts a new row or updates the row with the entry's id. The column names here must match
     * those readEntry reads back, and the running flag is stored as 1 or 0.
     */
    public void save(TimeEntry timeEntry, Context context) throws ParseException {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        ContentValues values = new ContentValues();
        values.put("START", ExpenseDatabase.DATE_TIME_FORMAT.format(timeEntry.getDate()));
        values.put("LAST_START", ExpenseDatabase.DATE_TIME_FORMAT.format(timeEntry.getStartTime()));
        values.put("END", ExpenseDatabase.DATE_TIME_FORMAT.format(timeEntry.getEndTime()));
        values.put("DURATION_MINS", timeEntry.getDurationMinutes());
        values.put("RUNNING", timeEntry.isRunning() ? 1 : 0);
        values.put("NOTE", timeEntry.getDescription());
        values.put("RATE", timeEntry.getRate());
        values.put("EXTRA_DATA", timeEntry.getProjectCode());
        values.put("JOB_ID", timeEntry.getJob().getId());
        // The entry counts as stored only if it has an id and a row with that id is found, so an
        // entry with a null id always takes the insert branch.
        if (exists(timeEntry, context)) {
            db.update("TIME", values, "_id=" + timeEntry.getId(), null);
        } else {
            // insertOrThrow throws SQLException when the row cannot be inserted, instead of
            // returning -1.
            db.insertOrThrow("TIME", null, values);
        }
    }

    private boolean exists(TimeEntry timeEntry, Context context) throws ParseException {
        return (timeEntry.getId() != null) && (findById(timeEntry.getId(), timeEntry.getJob(), context) != null);
    }

    /**
     * Keys are the entry ids as strings (id 42 gives "42"), and the LinkedHashMap keeps the
     * comparator order that loadByJob produced.
     */
    public LinkedHashMap mapByJob(Job job, TimeEntryComparator comparator, Context context) throws ParseException {
        ArrayList list = loadByJob(job, comparator, context);
        LinkedHashMap map = new LinkedHashMap();
        for (TimeEntry entry : (ArrayList<TimeEntry>) list) {
            map.put(String.valueOf(entry.getId()), entry);
        }
        return map;
    }

    public ArrayList listByJob(Job job, Context context) throws ParseException {
        return loadByJob(job, new TimeEntryComparator(), context);
    }

    /**
     * Reads every row whose JOB_ID matches, builds each row through readEntry with the given job
     * attached, then sorts in memory with the comparator. A job with no rows gives an empty list.
     */
    public ArrayList loadByJob(Job job, TimeEntryComparator comparator, Context context) throws ParseException {
        Cursor cursor = ExpenseDatabase.getDatabase(context).query("TIME", null,
                "JOB_ID=" + job.getId(), null, null, null, null);
        ArrayList timeEntries = new ArrayList();
        if (cursor.moveToFirst()) {
            timeEntries.add(readEntry(cursor, job));
            while (cursor.moveToNext()) {
                timeEntries.add(readEntry(cursor, job));
            }
        }
        // The cursor can be closed before sorting because the sort needs only the built list.
        cursor.close();
        Collections.sort(timeEntries, comparator);
        return timeEntries;
    }

    /**
     * Column indexes are looked up by name. Null START, LAST_START or END text becomes a null
     * Date, while non-null text that DATE_TIME_FORMAT cannot parse throws ParseException. RUNNING
     * counts as true only for the stored value 1.
     */
    private TimeEntry readEntry(Cursor cursor, Job job) throws ParseException {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String start = cursor.getString(cursor.getColumnIndex("START"));
        String lastStart = cursor.getString(cursor.getColumnIndex("LAST_START"));
        String end = cursor.getString(cursor.getColumnIndex("END"));
        int durationMinutes = cursor.getInt(cursor.getColumnIndex("DURATION_MINS"));
        String description = cursor.getString(cursor.getColumnIndex("NOTE"));
        boolean running = cursor.getInt(cursor.getColumnIndex("RUNNING")) == 1;
        double rate = cursor.getDouble(cursor.getColumnIndex("RATE"));
        String projectCode = cursor.getString(cursor.getColumnIndex("EXTRA_DATA"));
        Date startDate = start != null ? ExpenseDatabase.DATE_TIME_FORMAT.parse(start) : null;
        Date lastStartDate = lastStart != null ? ExpenseDatabase.DATE_TIME_FORMAT.parse(lastStart) : null;
        Date endDate = end != null ? ExpenseDatabase.DATE_TIME_FORMAT.parse(end) : null;
        TimeEntry entry = new TimeEntry(job, startDate, lastStartDate, endDate, durationMinutes, description, rate, projectCode, running);
        entry.setId(id);
        return entry;
    }

    /**
     * Looks up the row by _id alone; the job is not part of the query and is only attached to the
     * result. Returns null when no row matches.
     */
    public TimeEntry findById(long id, Job job, Context context) throws ParseException {
        Cursor cursor = ExpenseDatabase.getDatabase(context).query("TIME", null, "_id=" + id, null, null, null, null);
        TimeEntry timeEntry = null;
        if (cursor.moveToFirst()) {
            timeEntry = readEntry(cursor, job);
        }
        cursor.close();
        return timeEntry;
    }

    /**
     * Sums getCost over the job's entries, so a job with no entries costs 0.0.
     */
    public double totalCost(Job job, Context context) throws ParseException {
        double total = 0.0;
        for (TimeEntry entry : (ArrayList<TimeEntry>) listByJob(job, context)) {
            total += entry.getCost();
        }
        return total;
    }

    public void delete(TimeEntry timeEntry, Context context) {
        ExpenseDatabase.getDatabase(context).delete("TIME", "_id=" + timeEntry.getId(), null);
    }
}
