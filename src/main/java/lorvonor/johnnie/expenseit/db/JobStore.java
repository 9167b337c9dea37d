/*
 * Persists jobs in the JOB table and assembles each Job with its expenses, mileages and time
 * entries. getJob reads a row through readJob, which also loads the owning Project via ClientDao.
 * When withDetails is true, getJob fills the child lists from ExpenseStore, MileageStore and
 * TimeEntryDao. insert writes the job row first and sets the new id on the job before saving its
 * children. resetJob reloads a job, recalculates its total and writes it back through update.
 * getJobsBetween finds jobs by combining the expense, mileage and time tables in one SQL query.
 */
package lorvonor.johnnie.expenseit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Mileage;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.expenseit.model.TimeEntry;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class JobStore
{
    private static JobStore instance;
    
    private JobStore()
    {
    }
    
    public static JobStore getInstance()
    {
        if (instance == null)
        {
            instance = new JobStore();
        }
        return instance;
    }
    
    public void insert(Job job, Context context) throws ParseException
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        ContentValues values = new ContentValues();
        values.put("NAME", job.getName());
        values.put("PURPOSE", job.getPurpose());
        // Unlike update, no default project is supplied here, so the job must already have an
        // account.
        values.put("CLIENT_ID", job.getAccount().getId());
        // TOTAL is written from the formatted text; readJob reads it back as a double and formats
        // it again with Expense.AMOUNT_FORMAT.
        values.put("TOTAL", job.getTotalText());
        values.put("MILEAGE_RATE", job.getMileageRate());
        
        long id = db.insertOrThrow("JOB", null, values);
        // The generated id is set before the children are saved so that the rows saved next can
        // refer to this job by JOB_ID.
        job.setId(id);

        ArrayList<Expense> expenses = job.getExpenses();
        for (Expense expense : expenses)
        {
            expense.save(context);
        }

        ArrayList<Mileage> mileages = job.getMileages();
        for (Mileage mileage : mileages)
        {
            mileage.save(context);
        }

        ArrayList<TimeEntry> times = job.getTimeEntries();
        for (TimeEntry time : times)
        {
            time.save(context);
        }
    }
    
    public void update(Job job, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        ContentValues values = new ContentValues();
        values.put("NAME", job.getName());
        values.put("PURPOSE", job.getPurpose());
        values.put("TOTAL", job.getTotalText());
        if (job.getAccount() == null)
        {
            // A job with no account is given Project.createDefault(), which changes the caller's
            // object as well as the stored CLIENT_ID.
            job.setAccount(Project.createDefault());
        }
        values.put("CLIENT_ID", job.getAccount().getId());
        values.put("MILEAGE_RATE", job.getMileageRate());
        
        // Matches by _id; if no row has that id, nothing changes.
        db.update("JOB", values, "_id=" + job.getId(), null);
    }
    
    public void resetJob(Job job, Context context)
    throws ParseException
    {
        // Reloads the job with details from the database, so unsaved in-memory children are
        // ignored. Reassigning the parameter also leaves the caller's object unchanged.
        job = getJob(job.getId(), true, context);
        job.recalculateTotal();
        update(job, context);
    }
    
    public Cursor queryAllJobs(Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // The join with CLIENT leaves out jobs whose CLIENT_ID has no client row. Results are
        // ordered by client name, then job name.
        return db.rawQuery("select a._id, a.NAME, a.TOTAL, a.CLIENT_ID, a.PURPOSE from JOB a, CLIENT b where a.CLIENT_ID=b._id order by b.NAME, a.NAME", null);        
    }
    
    public ArrayList getJobsForClient(Project project, Context context)
    throws ParseException
    {
        ArrayList<Job> jobs = new ArrayList<Job>();
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // Fetches only ids, then loads each job fully through getJob, which runs its own job,
        // client and child queries.
        Cursor cursor = db.query("JOB", new String[] { "_id" },
                                 "CLIENT_ID=" + project.getId(),
                                 null, null, null, "NAME");
        if (cursor.moveToFirst())
        {
            jobs.add(getJob(cursor.getLong(cursor.getColumnIndex("_id")), true, context));
            while (cursor.moveToNext())
            {
                jobs.add(getJob(cursor.getLong(cursor.getColumnIndex("_id")), true, context));
            }
        }
        cursor.close();
        return jobs;
    }
    
    public Job getJob(long id, boolean withDetails, Context context)
    throws ParseException
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        Cursor cursor = db.query("JOB", null,
                                 "_id=" +id, null, null, null, null);
        Job job = null;
        if (cursor.moveToFirst())
        {
            job = readJob(cursor, context);
        }
        cursor.close();
        // With details, the three child lists are loaded from their stores, each in its own
        // default order.
        if (withDetails)
        {
            job.setExpenses(ExpenseStore.getInstance().getExpenses(job, context));
            job.setMileages(MileageStore.getInstance().getMileages(job, context));
            job.setTimeEntries(TimeEntryDao.getInstance().listByJob(job, context));
        }
        return job;
    }
    
    private Job readJob(Cursor cursor, Context context) throws ParseException
    {
        // The id is read as an int here.
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String name =
            cursor.getString(cursor.getColumnIndex("NAME"));
        String purpose =
            cursor.getString(cursor.getColumnIndex("PURPOSE"));
        double total =
            cursor.getDouble(cursor.getColumnIndex("TOTAL")); 
        double mileageRate = cursor.getDouble(cursor.getColumnIndex("MILEAGE_RATE"));
        long clientId = cursor.getLong(cursor.getColumnIndex("CLIENT_ID"));
        // The project is loaded without details (false), one query per job read.
        Project project = ClientDao.getInstance().findById(clientId, false, context);
        return new Job(id, name, Expense.AMOUNT_FORMAT.format(total),
                       purpose, project, mileageRate);
    }

    /**
     * A true result means at least one job already has this exact name.
     */
    public boolean existsByName(String name, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        Cursor cursor = db.query("JOB", null,
                                 "NAME=?", new String[] { String.valueOf(name) }, null, null, null);
        boolean result = cursor.moveToFirst();
        cursor.close();
        return result;
    }

    public void deleteJob(long id, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // Removes only the JOB row; expense, mileage and time rows are not touched here.
        db.delete("JOB", "_id=" + id,
                  null);
    }

    // Jobs of the given clients that have an expense, mileage or time entry within the date range
    public Job[] getJobsBetween(Date fromDate, Date toDate, ArrayList validatedClients, Context context)
    throws ParseException
    {
        ArrayList<Job> jobs = new ArrayList<Job>();

        // If any argument is missing or the client list is empty, an empty array is returned
        // without querying.
        if (fromDate != null && toDate != null && validatedClients != null && !validatedClients.isEmpty())
        {
            // Dates are inlined as quoted text, so every range test below is a comparison of
            // formatted strings.
            String fromString = "'" + ExpenseDatabase.DATE_TIME_FORMAT.format(fromDate) + "'";
            String toString = "'" +  ExpenseDatabase.DATE_TIME_FORMAT.format(toDate) + "'";
            String expenseQuery = "select distinct JOB_ID from EXPENSE" +
                                  " where DATE >= " + fromString +
                                  " and DATE <= " + toString;
            String mileageQuery = "select distinct JOB_ID from MILEAGE" +
                                  " where DATE >= " + fromString +
                                  " and DATE <= " + toString;
            // Time entries match when they overlap the range. For example, an entry running 09:00
            // to 17:00 counts for a range starting at 12:00. Expenses and mileage must fall inside
            // the range, both ends included.
            String timeQuery = "select distinct JOB_ID from TIME" +
                                  " where END > " + fromString +
                                  " and START < " + toString;
            // Builds a list of quoted ids such as '3', '7'.
            String idList = null;
            for (Project project : (ArrayList<Project>)validatedClients)
            {
                if (idList == null)
                {
                    idList = "'" + project.getId().toString() + "'";
                }
                else
                {
                    idList =  idList + ", '" + project.getId().toString() + "'";
                }
            }

            // The union removes duplicate job ids, and the client filter keeps only jobs of the
            // validated clients.
            String query = "select * from JOB where _id in (" +  expenseQuery +
                           " union " + mileageQuery + " union " + timeQuery +
                           ") and CLIENT_ID in (" + idList + ")";

            SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst())
            {
                // Jobs are read without details, so their child lists are not loaded.
                jobs.add(readJob(cursor, context));
                while (cursor.moveToNext())
                {
                    jobs.add(readJob(cursor, context));
                }
            }        
            cursor.close();
        }
        return jobs.toArray(new Job[0]);
    }
}
