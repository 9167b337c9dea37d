/*
 * Reads and writes MILEAGE rows as Mileage objects through one shared instance. save updates an
 * existing row or inserts a new one, using exists and findMileage to decide. loadMileages reads
 * every row of a job with readMileage and sorts the result with the given comparator;
 * getMileageMap and getMileages build on it. getTotalCost sums distances in SQL and prices them
 * with the job's mileage rate.
 */
package lorvonor.johnnie.expenseit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Mileage;
import lorvonor.johnnie.expenseit.model.MileageComparator;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class MileageStore
{
    private static MileageStore instance;
    
    private MileageStore()
    {
    }
    
    public static MileageStore getInstance()
    {
        if (instance == null)
        {
            instance = new MileageStore();
        }
        return instance;
    }
    
    public void save(Mileage mileage, Context context) throws ParseException
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        ContentValues values = new ContentValues();
        // Uses the same text date format as the other tables, and readMileage parses it back.
        values.put("DATE", ExpenseDatabase.DATE_TIME_FORMAT.format(mileage.getDate()));
        values.put("DISTANCE", mileage.getDistance());
        // Odometer readings may be null; readMileage keeps nulls rather than turning them into 0.
        values.put("START", mileage.getStartOdometer());
        values.put("END", mileage.getEndOdometer());
        values.put("NOTES", mileage.getDescription());
        // The mileage must have a job, since its id becomes JOB_ID.
        values.put("JOB_ID", mileage.getJob().getId());

        // Updates only when the id is set and the row still exists; otherwise a new row is
        // inserted and its id is not copied back.
        if (exists(mileage, context))
        {
            db.update("MILEAGE", values,
                      "_id=" + mileage.getId(), null);
            return;
        }
        db.insertOrThrow("MILEAGE", null, values);
    }    

    private boolean exists(Mileage mileage, Context context) throws ParseException
    {
        // The null check must come first, because findMileage takes a primitive long.
        return mileage.getId() != null && findMileage(mileage.getId(), mileage.getJob(), context) != null;
    }

    public LinkedHashMap getMileageMap(Job job, MileageComparator comparator, Context context)
    throws ParseException
    {
        ArrayList<Mileage> mileages = loadMileages(job, comparator, context);
        LinkedHashMap map = new LinkedHashMap();
        for (Mileage mileage : mileages)
        {
            // Keyed by the id as a string, in the comparator's order.
            map.put(String.valueOf(mileage.getId()), mileage);
        }        
        return map;
    }

    public ArrayList getMileages(Job job, Context context) throws ParseException
    {
        return loadMileages(job, new MileageComparator(), context);
    }

    public ArrayList loadMileages(Job job, MileageComparator comparator, Context context) throws ParseException
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // No SQL ordering is given, so the final order comes from the comparator alone.
        Cursor cursor = db.query("MILEAGE", null,
                                 "JOB_ID=" + job.getId(),
                                 null, null, null, null);
        ArrayList<Mileage> result = new ArrayList<Mileage>();
        if (cursor.moveToFirst())
        {
            result.add(readMileage(cursor, job));
            while (cursor.moveToNext())
            {
                result.add(readMileage(cursor, job));
            }
        }
        cursor.close();
        Collections.sort(result, comparator);
        return result;
    }
    
    private Mileage readMileage(Cursor cursor, Job job) throws ParseException
    {
        long mileageId =
            cursor.getLong(cursor.getColumnIndex("_id"));
        // Distance is always read, while START and END are checked for null first.
        Long distance =
            cursor.getLong(cursor.getColumnIndex("DISTANCE"));
        Long start = cursor.isNull(cursor.getColumnIndex("START"))?
                             null : cursor.getLong(cursor.getColumnIndex("START"));
        Long end = cursor.isNull(cursor.getColumnIndex("END"))?
                           null : cursor.getLong(cursor.getColumnIndex("END"));
        String date =
            cursor.getString(cursor.getColumnIndex("DATE"));
        String notes =
            cursor.getString(cursor.getColumnIndex("NOTES"));
        
        Mileage mileage = new Mileage();
        mileage.setJob(job);
        mileage.setId(mileageId);
        mileage.setDate(ExpenseDatabase.DATE_TIME_FORMAT.parse(date));
        mileage.setDistance(distance);
        mileage.setStartOdometer(start);
        mileage.setEndOdometer(end);
        mileage.setDescription(notes);
        return mileage;
    }

    public Mileage findMileage(long mileageId, Job job, Context context)
    throws ParseException
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // Matches on _id alone; the job is only attached to the result.
        Cursor cursor = db.query("MILEAGE", null,
                                 "_id=" + mileageId,
                                 null, null, null, null);
        Mileage mileage = null;
        if (cursor.moveToFirst())
        {
            mileage = readMileage(cursor, job);
        }
        cursor.close();
        return mileage;
    }
    
    // Summed distance of the job multiplied by its mileage rate
    public double getTotalCost(Job job, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        Cursor cursor = db.rawQuery("select sum(DISTANCE) from MILEAGE where JOB_ID=" + job.getId(), null);
        // For example, distances 10 and 25 at a rate of 0.5 give 35 × 0.5 = 17.5.
        double result = cursor.moveToFirst()?
                        cursor.getLong(0) * job.getMileageRate() : 0;
        cursor.close();
        return result;
    }

    public void delete(Mileage mileage, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // Deletes by id; a mileage that was never saved matches no row.
        db.delete("MILEAGE", "_id=" + mileage.getId(), null);
    }
}
