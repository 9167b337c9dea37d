/*
 * Reads and writes rows of the CLIENT table as Project objects through one shared instance. Every
 * method gets the database from ExpenseDatabase.getDatabase with the caller's context, and every
 * full-row read goes through readClient. save chooses between update and insert by calling exists.
 * exists in turn runs findById without loading jobs. findById can also attach the client's jobs
 * fetched from JobStore.
 */
package lorvonor.johnnie.expenseit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorvonor.johnnie.expenseit.model.Project;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ClientDao
{
    /**
     * Created on the first getInstance call and reused after that; the class holds no other state.
     */
    private static ClientDao instance;

    private ClientDao()
    {
    }

    public static ClientDao getInstance()
    {
        if (instance == null)
            instance = new ClientDao();
        return instance;
    }

    public Cursor queryClients(Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // Null columns select every column, so readClient finds all the fields it needs; rows come
        // back sorted by NAME.
        return db.query("CLIENT", null, null, null, null, null, "NAME");
    }

    public LinkedHashMap<String, Project> getClientMap(Context context)
    {
        Cursor cursor = queryClients(context);
        // LinkedHashMap keeps insertion order, so iterating the map yields clients in the NAME
        // order of the cursor. Keys are ids as decimal strings, so id 7 is stored under "7".
        LinkedHashMap clients = new LinkedHashMap();
        // moveToFirst returns false for an empty table, which leaves the map empty.
        if (cursor.moveToFirst())
        {
            Project client = readClient(cursor);
            clients.put(String.valueOf(client.getId()), client);
            while (cursor.moveToNext())
            {
                client = readClient(cursor);
                clients.put(String.valueOf(client.getId()), client);
            }
        }
        cursor.close();
        return clients;
    }

    public long save(Project client, Context context) throws ParseException
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        Long id = client.getId();
        ContentValues values = new ContentValues();
        // Columns pair with getters as INCREMENT with getEstimatedMins and LABEL with
        // getExtraData; readClient reads them back in the same pairing.
        values.put("INCREMENT", client.getEstimatedMins());
        values.put("LABEL", client.getExtraData());
        values.put("NAME", client.getName());
        values.put("RATE", client.getRate());
        // A null id, or an id with no stored row, leads to an insert; otherwise the existing row
        // is overwritten.
        if (exists(client.getId(), context))
        {
            String update = "_id=" + client.getId();
            db.update("CLIENT", values, update, null);
        } else
        {
            // insertOrThrow throws on failure instead of returning -1. The new row id is written
            // back into the client, so saving the same object again updates rather than inserts.
            id = db.insertOrThrow("CLIENT", null, values);
            client.setId(id);
        }
        // On the update path this is the client's existing id.
        return id;
    }

    public boolean exists(Long id, Context context) throws ParseException
    {
        if (id != null)
        {
            // Passing false skips the job lookup, since only the presence of the row matters here.
            Project client = findById(id.longValue(), false, context);
            return client != null;
        } else
        {
            return false;
        }
    }

    public Project findById(long id, boolean includeJobs, Context context) throws ParseException
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        String where = "_id=" + id;
        Cursor cursor = db.query("CLIENT", null, where, null, null, null, null);
        Project client = null;
        // Only the first matching row is read; with no match the method returns null and no jobs
        // are loaded.
        if (cursor.moveToFirst())
            client = readClient(cursor);
        cursor.close();
        if (includeJobs && client != null)
        {
            ArrayList jobs = JobStore.getInstance().getJobsForClient(client, context);
            client.setJobs(jobs);
        }
        return client;
    }

    public String getClientName(long id, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        String where = "_id=" + id;
        String[] columns =
        {
            "NAME"
        };
        Cursor cursor = db.query("CLIENT", columns, where, null, null, null, null);
        String name = null;
        // Stays null when no row has this id.
        if (cursor.moveToFirst())
            name = cursor.getString(cursor.getColumnIndex("NAME"));
        cursor.close();
        return name;
    }

    public void delete(Project client, Context context)
    {
        String where = "_id=" + client.getId();
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        db.delete("CLIENT", where, null);
    }

    /**
     * Columns are found by name, so the cursor must include _id, NAME, RATE, LABEL and INCREMENT;
     * queryClients and findById select all columns for this reason.
     */
    private Project readClient(Cursor cursor)
    {
        int idIndex = cursor.getColumnIndex("_id");
        int nameIndex = cursor.getColumnIndex("NAME");
        int rateIndex = cursor.getColumnIndex("RATE");
        int labelIndex = cursor.getColumnIndex("LABEL");
        int incrementIndex = cursor.getColumnIndex("INCREMENT");

        long id = cursor.getLong(idIndex);
        String name = cursor.getString(nameIndex);
        double rate = cursor.getDouble(rateIndex);
        String label = cursor.getString(labelIndex);
        int increment = cursor.getInt(incrementIndex);
        return new Project(id, name, rate, label, increment);
    }
}
