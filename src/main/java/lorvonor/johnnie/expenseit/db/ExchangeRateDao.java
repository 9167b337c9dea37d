/*
 * Persists currency exchange rates in the EXCHANGE_RATE table, using the shared database that each
 * method fetches from ExpenseDatabase.getDatabase on every call. A row is identified by its
 * from-code and to-code pair. buildWhereClause turns that pair into the escaped clause used by the
 * existence check, the update and the delete. Saving is an upsert: a probe query decides between
 * update and insert. Reading walks all rows into an insertion-ordered map.
 */
package lorvonor.johnnie.expenseit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import lorvonor.johnnie.expenseit.model.ExchangeRate;

import java.util.LinkedHashMap;

public class ExchangeRateDao {

	/**
	 * Created lazily by getInstance; the class keeps no other state.
	 */
	private static ExchangeRateDao instance;

	private ExchangeRateDao() {

	}

	public static ExchangeRateDao getInstance() {
		if (instance == null) {
			instance = new ExchangeRateDao();
		}
		return instance;
	}

	/**
	 * The ExchangeRate code is stored as the from-code and its name as the to-code, and
	 * readExchangeRate passes those two values back in the same order. The pair is the table's
	 * primary key, so inserting without the existence check would throw on a second save of the
	 * same pair.
	 */
	public void saveExchangeRate(ExchangeRate currency, Context context) {
		SQLiteDatabase db = ExpenseDatabase.getDatabase(context);

		ContentValues values = new ContentValues();
		values.put(ExpenseDatabase.EXCHANGE_FROM_CURRENCY_CODE_COLUMN, currency.getCode());
		values.put(ExpenseDatabase.EXCHANGE_TO_CURRENCY_CODE_COLUMN, currency.getName());
		values.put(ExpenseDatabase.EXCHANGE_RATE_COLUMN, Double.valueOf(currency.getRate()));

		if (exchangeRateExists(currency, context)) {
			db.update(ExpenseDatabase.EXCHANGE_RATE_TABLE, values, buildWhereClause(currency), null);
		} else {
			db.insertOrThrow(ExpenseDatabase.EXCHANGE_RATE_TABLE, null, values);
		}
	}

	/**
	 * moveToFirst is false on an empty result, so this is true only when a row matches the pair.
	 */
	private boolean exchangeRateExists(ExchangeRate currency, Context context) {
		boolean exists = false;
		SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
		String sql = "select * from " + ExpenseDatabase.EXCHANGE_RATE_TABLE + " where " + buildWhereClause(currency);
		Cursor cursor = db.rawQuery(sql, null);
		exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	/**
	 * Entries keep cursor order, and rows with equal getKey values collapse to the last one read.
	 * An empty table gives an empty map.
	 */
	public LinkedHashMap getAllExchangeRates(Context context) {
		SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
		Cursor cursor = db.query(ExpenseDatabase.EXCHANGE_RATE_TABLE, null, null, null, null, null, null);
		LinkedHashMap map = new LinkedHashMap();
		if (cursor.moveToFirst()) {
			ExchangeRate currency = readExchangeRate(cursor);
			map.put(currency.getKey(), currency);
			while (cursor.moveToNext()) {
				currency = readExchangeRate(cursor);
				map.put(currency.getKey(), currency);
			}
		}
		cursor.close();

		return map;
	}

	private ExchangeRate readExchangeRate(Cursor cursor) {
		String fromCurrencyCode = cursor.getString(cursor
				.getColumnIndex(ExpenseDatabase.EXCHANGE_FROM_CURRENCY_CODE_COLUMN));
		String toCurrencyCode = cursor.getString(cursor.getColumnIndex(ExpenseDatabase.EXCHANGE_TO_CURRENCY_CODE_COLUMN));
		double rate = cursor.getDouble(cursor.getColumnIndex(ExpenseDatabase.EXCHANGE_RATE_COLUMN));
		return new ExchangeRate(fromCurrencyCode, toCurrencyCode, rate);
	}

	public void deleteExchangeRate(ExchangeRate currency, Context context) {
		SQLiteDatabase db = ExpenseDatabase.getDatabase(context);
		db.delete(ExpenseDatabase.EXCHANGE_RATE_TABLE, buildWhereClause(currency), null);
	}

	private String buildWhereClause(ExchangeRate currency) {
		// Codes are escaped as SQL string literals so quotes in them cannot break the clause
		String where = ExpenseDatabase.EXCHANGE_FROM_CURRENCY_CODE_COLUMN + "="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(currency.getCode())) + " and "
				+ ExpenseDatabase.EXCHANGE_TO_CURRENCY_CODE_COLUMN + "="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(currency.getName()));
		return where;
	}
}
