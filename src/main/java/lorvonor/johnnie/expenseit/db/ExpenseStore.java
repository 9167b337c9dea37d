/*
 * Reads and writes rows of the EXPENSE table, turning each row into an Expense and each Expense
 * back into column values. One shared instance comes from getInstance, and every method gets its
 * database from ExpenseDatabase.getDatabase(context). save decides between update and insert by
 * looking the row up through exists and findExpense. Reads go through loadExpenses, which builds
 * each object with readExpense and then sorts with the comparator it is given; getExpenseMap,
 * getExpenses and getTotalExpenses all build on it. Dates are stored as text in
 * ExpenseDatabase.DATE_TIME_FORMAT, so a stored date that does not parse raises ParseException.
 */
package lorvonor.johnnie.expenseit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorvonor.johnnie.expenseit.model.ExchangeRate;
import lorvonor.johnnie.expenseit.model.Currency;
import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.ExpenseComparator;
import lorvonor.johnnie.expenseit.model.Job;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class ExpenseStore
{
    /**
     * Created on the first call to getInstance and returned on every later call.
     */
    private static ExpenseStore instance;
    
    /**
     * Private so that the only instance is the one handed out by getInstance.
     */
    private ExpenseStore()
    {
    }
    
    public static ExpenseStore getInstance()
    {
        if (instance == null)
        {
            instance = new ExpenseStore();
        }
        return instance;
    }
    
    public void save(Expense expense, Context context) throws ParseException
    {
        // An expense with no job is not written at all, because JOB_ID is taken from the job.
        if (expense == null || expense.getJob() == null)
        {
            return;
        }
        
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        ContentValues values = new ContentValues();
        values.put("JOB_ID", expense.getJob().getId());
        values.put("AMOUNT", expense.getAmount());
        // The date is stored as formatted text; readExpense parses it back with the same format,
        // and loadExpenses orders rows by this text.
        values.put("DATE", ExpenseDatabase.DATE_TIME_FORMAT.format(expense.getDate()));
        values.put("NOTES", expense.getNotes());
        values.put("TRANSACTION_TYPE", expense.getPaymentType());
        values.put("TAG_ID", expense.getTag());
        values.put("RECEIPT_NAME", expense.getFileName());
        values.put("CURRENCY_CODE", expense.getCurrencyCode());
        // May be null; readExpense turns a null CONVERSION_RATE into 1.0 when the row is read
        // back.
        values.put("CONVERSION_RATE", expense.getRate());

        // Updates only when the expense has an id and that row still exists. Otherwise a new row
        // is inserted, the database assigns its _id, and that id is not copied back into the
        // expense here.
        if (exists(expense, context))
        {
            db.update("EXPENSE", values,
                      "_id=" + expense.getId(), null);
            return;
        }
        // insertOrThrow raises an SQLException on failure instead of returning -1.
        db.insertOrThrow("EXPENSE", null, values);
    }    

    private boolean exists(Expense expense, Context context) throws ParseException
    {
        // The null check must come first: findExpense takes a primitive long, so passing a null id
        // would fail on unboxing.
        return expense.getId() != null &&
               findExpense(expense.getId(), expense.getJob(), context) != null;
    }
    
    public LinkedHashMap getExpenseMap(Job job, ExpenseComparator comparator, Context context)
    throws ParseException
    {
        ArrayList<Expense> expenses = loadExpenses(job, comparator, context);
        // Keys are the ids as strings, and LinkedHashMap keeps the comparator's order when
        // iterating.
        LinkedHashMap map = new LinkedHashMap();
        for (Expense expense : expenses)
        {
            map.put(String.valueOf(expense.getId()), expense);
        }        
        return map;
    }
    
    public ArrayList loadExpenses(Job job, ExpenseComparator comparator, Context context)
    throws ParseException
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // SQL orders by DATE, then _id. Collections.sort is stable, so expenses the comparator
        // ranks equal keep this date-then-id order.
        Cursor cursor = db.query("EXPENSE", null,
                                 "JOB_ID=" + job.getId(),
                                 null, null, null, "DATE, _id");
        ArrayList<Expense> result = new ArrayList<Expense>();
        // An empty result leaves moveToFirst false and returns an empty list.
        if (cursor.moveToFirst())
        {
            result.add(readExpense(cursor, job));
            while (cursor.moveToNext())
            {
                result.add(readExpense(cursor, job));
            }
        }
        cursor.close();
        Collections.sort(result, comparator);
        return result;
    }

    public ArrayList getExpenses(Job job, Context context)
    throws ParseException
    {
        return loadExpenses(job, new ExpenseComparator(), context);
    }

    public String[] getReceiptNames(Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        Cursor cursor = db.rawQuery("select distinct(RECEIPT_NAME) from EXPENSE", null);
        // Sized from the row count. i is incremented before each later write, so three rows fill
        // indexes 0, 1 and 2. DISTINCT counts a null RECEIPT_NAME as one value, so the array can
        // hold a null.
        String[] result = new String[cursor.getCount()];
        int i = 0;
        if (cursor.moveToFirst())
        {
            result[0] =
                cursor.getString(cursor.getColumnIndex("RECEIPT_NAME"));
            while (cursor.moveToNext())
            {
                result[++i] =
                    cursor.getString(cursor.getColumnIndex("RECEIPT_NAME"));
            }
        }
        cursor.close();        
        return result;
    }
    
    private Expense readExpense(Cursor cursor, Job job) throws ParseException
    {
        long expenseId =
            cursor.getLong(cursor.getColumnIndex("_id"));
        double amount =
            cursor.getDouble(cursor.getColumnIndex("AMOUNT"));
        String paymentType =
            cursor.getString(cursor.getColumnIndex("TRANSACTION_TYPE"));
        String date =
            cursor.getString(cursor.getColumnIndex("DATE"));
        String tag = cursor.getString(cursor.getColumnIndex("TAG_ID"));
        String notes = cursor.getString(cursor.getColumnIndex("NOTES"));
        String fileName = cursor.getString(cursor.getColumnIndex("RECEIPT_NAME"));
        String currencyCode = cursor.getString(cursor.getColumnIndex("CURRENCY_CODE"));
        // A null rate is kept as null here so that the fallback below can replace it.
        Double rate = cursor.isNull(cursor.getColumnIndex("CONVERSION_RATE")) ?
            null : cursor.getDouble(cursor.getColumnIndex("CONVERSION_RATE"));
        
        Expense expense = new Expense();
        expense.setJob(job);
        expense.setId(expenseId);
        expense.setPaymentType(paymentType);
        expense.setAmount(amount);
        expense.setDate(ExpenseDatabase.DATE_TIME_FORMAT.parse(date));
        expense.setTag(tag);
        expense.setNotes(notes);
        expense.setFileName(fileName);
        // Unknown or missing currency codes fall back to the default currency
        expense.setCurrencyCode(currencyCode == null || !Currency.containsCode(currencyCode)?
                                    ExchangeRate.getDefaultCode() : currencyCode);
        // A row without a stored rate gets 1.0.
        expense.setRate(rate == null? 1.0D : rate);
        return expense;
    }

    public Expense findExpense(long expenseId, Job job, Context context)
    throws ParseException
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // Matches on _id alone. The job argument is only attached to the result; it is not checked
        // against JOB_ID.
        Cursor cursor = db.query("EXPENSE", null,
                                 "_id="+ expenseId, null, null, null, null);
        Expense expense = null;
        if (cursor.moveToFirst())
        {
            expense = readExpense(cursor, job);
        }
        cursor.close();
        return expense;
    }
    
    public double getTotalExpenses(Job job, Context context)
    throws ParseException
    {
        // Adds up getUnits of every expense of the job, so an empty job totals 0.
        ArrayList<Expense> expenses = getExpenses(job, context);
        double result = 0;
        for (Expense exp : expenses)
        {
            result += exp.getUnits();
        }
        return result;
    }

    public void delete(Expense expense, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        db.delete("EXPENSE", "_id=" + expense.getId(), null);
    }

    public void clearReceiptName(String receiptName, Context context)
    {
        SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
        // Clears the name on every expense that uses it, across all jobs. String.valueOf turns a
        // null argument into the text "null".
        db.execSQL("update EXPENSE set RECEIPT_NAME = null where RECEIPT_NAME=?",
                   new Object[] { String.valueOf(receiptName) });
    }
}
