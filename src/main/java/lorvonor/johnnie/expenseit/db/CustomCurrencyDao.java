/*
 * Stores user-defined currencies in the CUSTOM_CURRENCY table through one shared instance.
 * queryAll loads every row sorted by CODE and turns each into a Currency via readCurrency.
 * saveIfAbsent and delete identify a currency by its country name, while update matches on its row
 * id. A currency's stored identity therefore depends on which method is used.
 */
package lorvonor.johnnie.expenseit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorvonor.johnnie.expenseit.model.Currency;

import java.util.ArrayList;

public class CustomCurrencyDao
{
    private static CustomCurrencyDao instance = null;

    private CustomCurrencyDao()
    {
    }
    
    public static CustomCurrencyDao getInstance()
    {
        if (instance == null)
            instance = new CustomCurrencyDao();
        return instance;
    }

    public ArrayList queryAll(Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // Rows are sorted by CODE; an empty table yields an empty list.
        Cursor cursor = db.query("CUSTOM_CURRENCY", null, null, null, null, null, "CODE");
        ArrayList currencies;
        Currency currency;
        currencies = new ArrayList();
        if (cursor.moveToFirst())
        {
            currency = readCurrency(cursor);
            currencies.add(currency);
            while(cursor.moveToNext())
            {
                currency = readCurrency(cursor);
                currencies.add(currency);
            }
        }
        cursor.close();
        return currencies;
    }

    private Currency readCurrency(Cursor cursor)
    {
        int idIndex = cursor.getColumnIndex("_id");
        int codeIndex = cursor.getColumnIndex("CODE");
        int symbolIndex = cursor.getColumnIndex("SYMBOL");
        int countryIndex = cursor.getColumnIndex("COUNTRY_NAME");
        long id = cursor.getLong(idIndex);
        String code = cursor.getString(codeIndex);
        String symbol = cursor.getString(symbolIndex);
        String country = cursor.getString(countryIndex);
        // The trailing true is passed for every currency built from this table.
        return new Currency(id, code, symbol, country, true);
    }

    public void saveIfAbsent(Currency currency, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // Presence is judged by COUNTRY_NAME alone. A currency whose country is already stored is
        // not inserted, even if its code or symbol differ.
        String query = "select COUNTRY_NAME from CUSTOM_CURRENCY where COUNTRY_NAME=?";
        // String.valueOf turns a null country into the text "null", so the bind argument is never
        // null.
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(currency.getCountry()) });
        if (!cursor.moveToFirst())
        {
            ContentValues values = new ContentValues();
            values.put("CODE", currency.getCode());
            values.put("SYMBOL", currency.getSymbol());
            values.put("COUNTRY_NAME", currency.getCountry());
            // insertOrThrow throws if the insert fails, so an exception leaves the cursor open.
            db.insertOrThrow("CUSTOM_CURRENCY", null, values);
        }
        cursor.close();
    }

    /**
     * Writes the currency's code, symbol and country over its stored row, found by its id.
     */
    public void update(Currency currency, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        ContentValues values = new ContentValues();
        values.put("CODE", currency.getCode());
        values.put("SYMBOL", currency.getSymbol());
        values.put("COUNTRY_NAME", currency.getCountry());
        db.update("CUSTOM_CURRENCY", values, "_id=?", new String[] { String.valueOf(currency.getId()) });
    }

    public void delete(Currency currency, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        String where = "COUNTRY_NAME=?";
        // Removes every row with this country name, whatever its id.
        db.delete("CUSTOM_CURRENCY", where, new String[] { String.valueOf(currency.getCountry()) });
    }
}
