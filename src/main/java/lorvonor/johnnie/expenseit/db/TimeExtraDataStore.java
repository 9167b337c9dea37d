/*
 * Keeps per-client descriptions in TIME_EXTRA_DATA. queryByClient returns an open cursor of one
 * client's rows, ordered by description, which the caller must close. addDescription inserts a
 * description only when that client does not have it yet, and deleteByClient removes all
 * descriptions of one project.
 */
package lorvonor.johnnie.expenseit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorvonor.johnnie.expenseit.model.Project;

public class TimeExtraDataStore
{
    private static TimeExtraDataStore instance;
    
    private TimeExtraDataStore()
    {        
    }
    
    public static TimeExtraDataStore getInstance()
    {
        if (instance == null)
        {
            instance = new TimeExtraDataStore();
        }
        return instance;
    }
    
    public Cursor queryByClient(long id, Context context)
    {
        return ExpenseDatabase.getDatabase(context).query("TIME_EXTRA_DATA", null,
                                                          "CLIENT_ID=" + id,
                                                          null, null, null, "DESCRIPTION");
    }

    public void addDescription(String description,
                               long clientId,
                               Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // Uniqueness is per client, so two clients may each hold the same description.
        Cursor cursor = db.rawQuery("select DESCRIPTION from TIME_EXTRA_DATA where DESCRIPTION=?" +
                                    " and CLIENT_ID=" + clientId,
                                    new String[] { String.valueOf(description) });

        if (!cursor.moveToFirst())
        {
            ContentValues values = new ContentValues();
            values.put("DESCRIPTION", description);
            values.put("CLIENT_ID", clientId);
            db.insertOrThrow("TIME_EXTRA_DATA", null, values);
        }
        cursor.close();
    }

    public void deleteByClient(Project project, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // Removes every description stored for this project.
        db.delete("TIME_EXTRA_DATA", "CLIENT_ID=" + project.getId(),
                  null);
    }
}
