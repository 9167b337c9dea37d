/*
 * Keeps the TAG table of descriptions. queryAllTags returns an open cursor sorted by description;
 * getTagMap reads it into objects and closes it. addTag inserts a description only when none with
 * that text exists, and deleteTag removes tags by their text.
 */
package lorvonor.johnnie.expenseit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorvonor.johnnie.expenseit.model.Tag;

import java.util.LinkedHashMap;

public class TagStore
{
    private static TagStore instance;
    
    private TagStore()
    {
    }
    
    public static TagStore getInstance()
    {
        if (instance == null)
        {
            instance = new TagStore();
        }
        return instance;
    }
    
    public Cursor queryAllTags(Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        Cursor cursor = db.query("TAG", null,
                                 null, null, null,
                                 null, "DESCRIPTION");        
        // The cursor is returned open, so the caller must close it.
        return cursor;
    }
    
    public LinkedHashMap getTagMap(Context context)
    {
        Cursor cursor = queryAllTags(context);
        // Keys are the ids as strings, iterated in description order.
        LinkedHashMap tags = new LinkedHashMap();
        if (cursor.moveToFirst())
        {
            Tag tag = readTag(cursor);
            tags.put(String.valueOf(tag.getId()), tag);
            while (cursor.moveToNext())
            {
                tag = readTag(cursor);
                tags.put(String.valueOf(tag.getId()), tag);
            }
        }
        cursor.close();
        return tags;
    }
    
    private Tag readTag(Cursor cursor)
    {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String description = cursor.getString(cursor.getColumnIndex("DESCRIPTION"));
        return new Tag(id, description);
    }
    
    public void addTag(String description, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        Cursor cursor = db.rawQuery("select DESCRIPTION from TAG where DESCRIPTION=?",
                                    new String[] { String.valueOf(description) });
        // Inserts only when no row has the same description. The check and the insert are separate
        // statements.
        if (!cursor.moveToFirst())
        {
            ContentValues values = new ContentValues();
            values.put("DESCRIPTION", description);
            db.insertOrThrow("TAG", null, values);
        }
        cursor.close();
    }

    public void deleteTag(String description, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // Deletes every tag with that description; a null argument becomes the text "null".
        db.delete("TAG", "DESCRIPTION=?",
                  new String[] { String.valueOf(description) });
    }
}
