/*
 * Owns the app's SQLite schema. It names the tables and columns, builds each CREATE statement,
 * seeds default tags and a default client on first creation, and migrates older databases step by
 * step to DATABASE_VERSION. Callers get the database through getDatabase, which keeps one helper
 * in a static field and rebuilds it once if opening fails. onUpgrade runs steps in ascending
 * order, each guarded by oldVersion, so an old install passes through every later step. Several
 * steps reuse the create methods, so later steps must tolerate columns that already exist.
 */
package lorvonor.johnnie.expenseit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.expenseit.model.TimeEntry;
import lorvonor.johnnie.expenseit.model.TimeInterval;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ExpenseDatabase extends SQLiteOpenHelper {

	public static final String JOB_TABLE = "JOB";
	public static final String JOB_ID_COLUMN = "_id";
	public static final String JOB_NAME_COLUMN = "NAME";
	public static final String JOB_PURPOSE_COLUMN = "PURPOSE";
	public static final String JOB_CLIENT_ID_COLUMN = "CLIENT_ID";
	public static final String JOB_TOTAL_COLUMN = "TOTAL";
	public static final String JOB_MILEAGE_RATE_COLUMN = "MILEAGE_RATE";

	public static final String EXCHANGE_RATE_COLUMN = "EXCHANGE_RATE";
	public static final String EXCHANGE_FROM_CURRENCY_CODE_COLUMN = "FROM_CURRENCY_CODE";
	public static final String EXCHANGE_TO_CURRENCY_CODE_COLUMN = "TO_CURRENCY_CODE";
	public static final String EXCHANGE_RATE_TABLE = "EXCHANGE_RATE";

	public static final String EXPENSE_TABLE = "EXPENSE";
	public static final String EXPENSE_ID_COLUMN = "_id";
	public static final String EXPENSE_NOTES_COLUMN = "NOTES";
	public static final String EXPENSE_AMOUNT_COLUMN = "AMOUNT";
	public static final String EXPENSE_DATE_COLUMN = "DATE";
	public static final String EXPENSE_JOB_ID_COLUMN = "JOB_ID";
	public static final String EXPENSE_TAG_ID_COLUMN = "TAG_ID";
	public static final String EXPENSE_TRANSACTION_TYPE_COLUMN = "TRANSACTION_TYPE";
	public static final String EXPENSE_RECEIPT_NAME_COLUMN = "RECEIPT_NAME";
	public static final String EXPENSE_CURRENCY_CODE_COLUMN = "CURRENCY_CODE";
	public static final String EXPENSE_CONVERSION_RATE_COLUMN = "CONVERSION_RATE";

	public static final String TAG_TABLE = "TAG";
	public static final String TAG_ID_COLUMN = "_id";
	public static final String TAG_DESCRIPTION_COLUMN = "DESCRIPTION";

	public static final String MILEAGE_TABLE = "MILEAGE";
	public static final String MILEAGE_ID_COLUMN = "_id";
	public static final String MILEAGE_DATE_COLUMN = "DATE";
	public static final String MILEAGE_DISTANCE_COLUMN = "DISTANCE";
	public static final String MILEAGE_START_COLUMN = "START";
	public static final String MILEAGE_END_COLUMN = "END";
	public static final String MILEAGE_NOTES_COLUMN = "NOTES";
	public static final String MILEAGE_JOB_ID_COLUMN = "JOB_ID";

	public static final String TIME_TABLE = "TIME";

	public static final String TIME_ID_COLUMN = "_id";
	public static final String TIME_JOB_ID_COLUMN = "JOB_ID";
	public static final String TIME_START_COLUMN = "START";
	public static final String TIME_LAST_START_COLUMN = "LAST_START";
	public static final String TIME_END_COLUMN = "END";
	public static final String TIME_DURATION_MINS_COLUMN = "DURATION_MINS";
	public static final String TIME_RUNNING_COLUMN = "RUNNING";
	public static final String TIME_NOTE_COLUMN = "NOTE";
	public static final String TIME_RATE_COLUMN = "RATE";
	public static final String TIME_EXTRA_DATA_COLUMN = "EXTRA_DATA";

	public static final String CLIENT_TABLE = "CLIENT";
	public static final String CLIENT_ID_COLUMN = "_id";
	public static final String CLIENT_NAME_COLUMN = "NAME";
	public static final String CLIENT_RATE_COLUMN = "RATE";
	public static final String CLIENT_LABEL_COLUMN = "LABEL";
	/**
	 * Single helper shared by all getDatabase calls; getDatabase may replace it after a failed
	 * open.
	 */
	private static ExpenseDatabase instance;
	public static final String DATABASE_NAME = "eTracker_db";
	public static final String CLIENT_INCREMENT_COLUMN = "INCREMENT";

	public static final String TIME_EXTRA_DATA_TABLE = "TIME_EXTRA_DATA";
	public static final String TIME_EXTRA_ID_COLUMN = "_id";
	public static final String TIME_EXTRA_CLIENT_ID_COLUMN = "CLIENT_ID";
	public static final String TIME_EXTRA_DESCRIPTION_COLUMN = "DESCRIPTION";

	public static final String CUSTOM_CURRENCY_TABLE = "CUSTOM_CURRENCY";
	public static final String CUSTOM_CURRENCY_ID_COLUMN = "_id";
	public static final String CUSTOM_CURRENCY_CODE_COLUMN = "CODE";
	public static final String CUSTOM_CURRENCY_SYMBOL_COLUMN = "SYMBOL";
	public static final String CUSTOM_CURRENCY_COUNTRY_NAME_COLUMN = "COUNTRY_NAME";

	/**
	 * onUpgrade's last step handles oldVersion 9, so raising this number needs a matching step
	 * there as well as any change to the create methods.
	 */
	public static final int DATABASE_VERSION = 10;
	/**
	 * Target format for the expense and mileage DATE and the time START, END and LAST_START text
	 * after migration; zero-padded fields in this order make text order match time order.
	 */
	public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * Opens the shared helper's writable database, creating the helper on first use. If opening
	 * throws, it sleeps one second, builds a new helper and tries once more, closing the old
	 * helper first when one existed. A second failure propagates to the caller. An interrupted
	 * sleep is ignored and the retry still happens.
	 */
	public static SQLiteDatabase getDatabase(Context context) {
		SQLiteDatabase database = null;
		if (instance == null) {
			instance = new ExpenseDatabase(context);
			try {
				database = instance.getWritableDatabase();
			} catch (Exception ex) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex2) {
				}
				instance = new ExpenseDatabase(context);
				database = instance.getWritableDatabase();
			}
		} else {
			try {
				database = instance.getWritableDatabase();
			} catch (Exception ex) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex2) {
				}
				instance.close();
				instance = new ExpenseDatabase(context);
				database = instance.getWritableDatabase();
			}
		}
		return database;
	}

	private ExpenseDatabase(Context context) {
		// Passing DATABASE_VERSION makes the framework call onCreate for a new file and onUpgrade
		// when the stored version is lower.
		super(context, ExpenseDatabase.DATABASE_NAME, null, ExpenseDatabase.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Runs only for a fresh database, so tables are created directly in their current shape;
		// the seeding calls after these need TAG and CLIENT to exist first.
		database.execSQL(createJobTable());
		database.execSQL(createExchangeRateTable());
		database.execSQL(createExpenseTable());
		database.execSQL(createTagTable());
		database.execSQL(createMileageTable());
		database.execSQL(createTimeTable());
		database.execSQL(createClientTable());
		database.execSQL(createTimeExtraDataTable());
		database.execSQL(createCustomCurrencyTable());

		insertDefaultTags(database);
		insertDefaultClient(database);
	}

	private String createTimeExtraDataTable() {
		String sql = "CREATE TABLE " + TIME_EXTRA_DATA_TABLE + " (" + TIME_EXTRA_ID_COLUMN + " INTEGER PRIMARY KEY,"
				+ TIME_EXTRA_CLIENT_ID_COLUMN + " INTEGER NOT NULL," + TIME_EXTRA_DESCRIPTION_COLUMN + " TEXT NOT NULL);";
		return sql;
	}

	private String createTimeTable() {
		// START is required text, and LAST_START and END may be null. DURATION_MINS and RUNNING
		// default to 0, which is what migrateTimeDuration leaves for rows it cannot parse.
		String sql = "CREATE TABLE " + TIME_TABLE + " (" + TIME_ID_COLUMN + " INTEGER PRIMARY KEY," + TIME_JOB_ID_COLUMN
				+ " INTEGER NOT NULL," + TIME_START_COLUMN + " TEXT NOT NULL," + TIME_LAST_START_COLUMN + " TEXT," + TIME_END_COLUMN
				+ " TEXT," + TIME_DURATION_MINS_COLUMN + " INTEGER NOT NULL DEFAULT 0," + TIME_RUNNING_COLUMN
				+ " INTEGER NOT NULL DEFAULT 0," + TIME_NOTE_COLUMN + " TEXT," + TIME_RATE_COLUMN + " REAL NOT NULL,"
				+ TIME_EXTRA_DATA_COLUMN + " TEXT);";

		return sql;
	}

	private String createClientTable() {
		String sql = "CREATE TABLE " + CLIENT_TABLE + " (" + CLIENT_ID_COLUMN + " INTEGER PRIMARY KEY," + CLIENT_NAME_COLUMN
				+ " TEXT NOT NULL UNIQUE," + CLIENT_RATE_COLUMN + " REAL NOT NULL," + CLIENT_LABEL_COLUMN + " TEXT,"
				+ CLIENT_INCREMENT_COLUMN + " INTEGER NOT NULL);";

		return sql;
	}

	private String createJobTable() {
		// Also used by onUpgrade's version-2 step, so a JOB created there already has MILEAGE_RATE
		// (default 0.51) and CLIENT_ID (default 1) before the version-4 step tries to add
		// MILEAGE_RATE.
		String sql = "CREATE TABLE " + JOB_TABLE + " (" + JOB_ID_COLUMN + " INTEGER PRIMARY KEY," + JOB_NAME_COLUMN
				+ " TEXT NOT NULL UNIQUE," + JOB_TOTAL_COLUMN + " TEXT NOT NULL DEFAULT 0.00," + JOB_CLIENT_ID_COLUMN
				+ " INTEGER NOT NULL DEFAULT 1," + JOB_MILEAGE_RATE_COLUMN + " REAL NOT NULL DEFAULT 0.51,"
				+ JOB_PURPOSE_COLUMN + " TEXT);";

		return sql;
	}

	private String createExchangeRateTable() {
		// The composite primary key on the from and to codes is the pair ExchangeRateDao matches
		// on, so each direction between two currencies holds at most one row.
		String sql = "CREATE TABLE " + EXCHANGE_RATE_TABLE + " (" + EXCHANGE_FROM_CURRENCY_CODE_COLUMN + " TEXT NOT NULL,"
				+ EXCHANGE_TO_CURRENCY_CODE_COLUMN + " TEXT NOT NULL," + EXCHANGE_RATE_COLUMN + " REAL NOT NULL,"
				+ "PRIMARY KEY(" + EXCHANGE_FROM_CURRENCY_CODE_COLUMN + ", " + EXCHANGE_TO_CURRENCY_CODE_COLUMN + "));";

		return sql;
	}

	private String createExpenseTable() {
		// New rows default to currency USD at conversion rate 1.0. The version-2 rebuild also uses
		// this statement, so that copy already has both currency columns.
		String sql = "CREATE TABLE " + EXPENSE_TABLE + " (" + EXPENSE_ID_COLUMN + " INTEGER PRIMARY KEY," + EXPENSE_JOB_ID_COLUMN
				+ " INTEGER NOT NULL," + EXPENSE_AMOUNT_COLUMN + " REAL NOT NULL," + EXPENSE_DATE_COLUMN + " TEXT NOT NULL,"
				+ EXPENSE_TRANSACTION_TYPE_COLUMN + " TEXT NOT NULL," + EXPENSE_NOTES_COLUMN + " TEXT," + EXPENSE_TAG_ID_COLUMN
				+ " INTEGER NOT NULL," + EXPENSE_CURRENCY_CODE_COLUMN + " TEXT NOT NULL DEFAULT USD,"
				+ EXPENSE_CONVERSION_RATE_COLUMN + " REAL NOT NULL DEFAULT 1.0," + EXPENSE_RECEIPT_NAME_COLUMN + " TEXT);";

		return sql;
	}

	private String createTagTable() {
		String sql = "CREATE TABLE " + TAG_TABLE + " (" + TAG_ID_COLUMN + " INTEGER PRIMARY KEY," + TAG_DESCRIPTION_COLUMN
				+ " TEXT NOT NULL);";

		return sql;
	}

	private String createMileageTable() {
		// START and END are nullable. This statement is also used by the version-2 rebuild, so
		// those columns already exist before the version-4 step tries to add them.
		String sql = "CREATE TABLE " + MILEAGE_TABLE + " (" + MILEAGE_ID_COLUMN + " INTEGER PRIMARY KEY," + MILEAGE_DATE_COLUMN
				+ " TEXT NOT NULL," + MILEAGE_DISTANCE_COLUMN + " INTEGER NOT NULL," + MILEAGE_START_COLUMN + " INTEGER,"
				+ MILEAGE_END_COLUMN + " INTEGER," + MILEAGE_NOTES_COLUMN + " TEXT," + MILEAGE_JOB_ID_COLUMN + " INTEGER NOT NULL);";

		return sql;
	}

	private String createCustomCurrencyTable() {
		String sql = "CREATE TABLE " + CUSTOM_CURRENCY_TABLE + " (" + CUSTOM_CURRENCY_ID_COLUMN + " INTEGER PRIMARY KEY,"
				+ CUSTOM_CURRENCY_CODE_COLUMN + " TEXT NOT NULL," + CUSTOM_CURRENCY_COUNTRY_NAME_COLUMN + " TEXT NOT NULL,"
				+ CUSTOM_CURRENCY_SYMBOL_COLUMN + " TEXT NOT NULL);";

		return sql;
	}

	/**
	 * Inserted in this order, so on a fresh table SQLite assigns them ids 1 to 12.
	 * SQLiteDatabase.insert reports a failure through its return value rather than throwing.
	 */
	private void insertDefaultTags(SQLiteDatabase database) {
		insertTag(database, "Hotel");
		insertTag(database, "Rental");
		insertTag(database, "Fuel");
		insertTag(database, "Breakfast");
		insertTag(database, "Lunch");
		insertTag(database, "Dinner");
		insertTag(database, "Snack");
		insertTag(database, "Luggage Fee");
		insertTag(database, "Airfare");
		insertTag(database, "Supplies");
		insertTag(database, "Toll");
		insertTag(database, "Tips");
	}

	private void insertDefaultClient(SQLiteDatabase database) {
		// The default client takes the fixed id Project.DEFAULT_ID, and NAME is unique, so this
		// must run only against an empty CLIENT table. It is called from onCreate and from the
		// version-3 step, right after CLIENT is created.
		String sql = "insert into " + CLIENT_TABLE + " (" + CLIENT_ID_COLUMN + ", " + CLIENT_NAME_COLUMN + ", "
				+ CLIENT_RATE_COLUMN + ", " + CLIENT_LABEL_COLUMN + ", " + CLIENT_INCREMENT_COLUMN + ") values (" + Project.DEFAULT_ID
				+ ", 'Default', 100.0, 'WO#', 15);";
		database.execSQL(sql);
	}

	private void insertTag(SQLiteDatabase db, String description) {
		ContentValues values = new ContentValues();
		values.put(TAG_DESCRIPTION_COLUMN, description);
		db.insert(TAG_TABLE, null, values);
	}

	/**
	 * Returns one line per sqlite_master entry in the form type|name|tbl_name|rootpage|sql, or an
	 * empty string when there are none. It opens the database through getDatabase like any other
	 * caller.
	 */
	public static String dumpSchema(Context context) {
		SQLiteDatabase database = getDatabase(context);
		String sql = "select type, name, tbl_name, rootpage, sql from sqlite_master;";
		Cursor cursor = database.rawQuery(sql, null);
		String schema = "";

		if (cursor.moveToFirst()) {
			schema += schemaRowToString(cursor);
			while (cursor.moveToNext()) {
				schema += schemaRowToString(cursor);
			}
		}
		cursor.close();

		return schema;
	}

	/**
	 * Columns are looked up by name, so the order of the select list does not matter. A null sql
	 * value, as SQLite stores for automatic indexes, is appended as the text null.
	 */
	private static String schemaRowToString(Cursor cursor) {
		String row = "";

		int index = cursor.getColumnIndex("type");
		String value = cursor.getString(index);
		row += value;
		row += "|";
		index = cursor.getColumnIndex("name");
		value = cursor.getString(index);
		row += value;
		row += "|";
		index = cursor.getColumnIndex("tbl_name");
		value = cursor.getString(index);
		row += value;
		row += "|";
		index = cursor.getColumnIndex("rootpage");
		int rootPage = cursor.getInt(index);
		row += rootPage;
		row += "|";
		index = cursor.getColumnIndex("sql");
		value = cursor.getString(index);
		row += value;
		row += "\n";

		return row;
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.w("ExpenseIt", "Upgrading database from version " + oldVersion + " to " + newVersion);

		// Steps are cumulative. From version 1, every block below runs in order, and each one
		// assumes the schema the earlier blocks leave behind.
		if (oldVersion <= 1) {
			String sql = "ALTER TABLE EXPENSE ADD COLUMN RECEIPT_NAME TEXT;";
			database.execSQL(sql);
		}

		if (oldVersion <= 2) {
			// Trips move into the new JOB table with their ids kept, so the TRIP_ID values copied
			// into EXPENSE and MILEAGE below as JOB_ID still point at the same rows. Copied jobs
			// get the default CLIENT_ID 1 and MILEAGE_RATE 0.51.
			database.execSQL(createJobTable());

			String sql = "insert into JOB " + "(_id, NAME, TOTAL, PURPOSE) "
					+ "select _id, TRIP_NAME, TOTAL, PURPOSE from TRIP;";
			database.execSQL(sql);

			sql = "DROP TABLE TRIP;";
			database.execSQL(sql);

			// To rename its columns, EXPENSE is renamed, recreated in the current shape and
			// refilled. TRIP_ID maps to JOB_ID and CASH_OR_CREDIT to TRANSACTION_TYPE, and the
			// currency columns take their defaults.
			sql = "alter table EXPENSE rename to EXPENSE_OLD;";
			database.execSQL(sql);

			database.execSQL(createExpenseTable());

			sql = "insert into EXPENSE " + "(_id, NOTES, AMOUNT, DATE, JOB_ID, TAG_ID, TRANSACTION_TYPE, RECEIPT_NAME) "
					+ "select _id, NOTES, AMOUNT, DATE, TRIP_ID, TAG_ID, CASH_OR_CREDIT, RECEIPT_NAME from EXPENSE_OLD;";
			database.execSQL(sql);

			sql = "DROP TABLE EXPENSE_OLD;";
			database.execSQL(sql);

			// MILEAGE is rebuilt the same way; START and END stay null for copied rows.
			sql = "alter table MILEAGE rename to MILEAGE_OLD;";
			database.execSQL(sql);

			database.execSQL(createMileageTable());

			sql = "insert into MILEAGE " + "(_id, DATE, DISTANCE, NOTES, JOB_ID) "
					+ "select _id, DATE, DISTANCE, NOTES, TRIP_ID from MILEAGE_OLD;";
			database.execSQL(sql);

			sql = "DROP TABLE MILEAGE_OLD;";
			database.execSQL(sql);
		}

		if (oldVersion <= 3) {
			// TIME is created in its current shape, which the version-8 step relies on. The
			// default client is inserted here because CLIENT did not exist before this step.
			database.execSQL(createTimeTable());
			database.execSQL(createClientTable());
			database.execSQL(createTimeExtraDataTable());

			insertDefaultClient(database);
		}

		// When the version-2 rebuilds above have run, these columns already exist and each alter
		// can fail. Each one is in its own try, so a failure is only logged and the remaining
		// alters and steps still run.
		if (oldVersion <= 4) {
			String sql = "";
			try {
				sql = "alter table JOB add column MILEAGE_RATE real not null default 0.51;";
				database.execSQL(sql);
			} catch (Exception ex) {
				Log.e("ExpenseIt", "Upgrading database from version " + oldVersion + " to " + newVersion
						+ "\nFailed to add MILEAGE_RATE to JOB.", ex);
			}
			try {
				sql = "alter table MILEAGE add column START integer;";
				database.execSQL(sql);
			} catch (Exception ex) {
				Log.e("ExpenseIt", "Upgrading database from version " + oldVersion + " to " + newVersion
						+ "\nFailed to add START to MILEAGE.", ex);
			}
			try {
				sql = "alter table MILEAGE add column END integer;";
				database.execSQL(sql);
			} catch (Exception ex) {
				Log.e("ExpenseIt", "Upgrading database from version " + oldVersion + " to " + newVersion
						+ "\nFailed to add END to MILEAGE.", ex);
			}
		}

		if (oldVersion <= 5) {
			String sql = "alter table EXPENSE add column CURRENCY_CODE text not null default USD;";
			// The transaction makes the column additions and the new exchange-rate table commit
			// together or not at all.
			database.beginTransaction();
			try {
				// EXPENSE already has both columns when the version-2 step rebuilt it.
				if (oldVersion > 2) {
					database.execSQL(sql);
					sql = "alter table EXPENSE add column CONVERSION_RATE real not null default 1.0;";
					database.execSQL(sql);
				}
				sql = createExchangeRateTable();
				database.execSQL(sql);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

		if (oldVersion <= 6) {
			// Rewrites stored dates into DATE_TIME_FORMAT for expenses, mileage and time entries
			// inside one transaction. Rows whose text does not parse with the old format are left
			// as they were.
			String sql = "select _id, date from expense;";
			Cursor cursor = null;
			database.beginTransaction();
			try {
				cursor = database.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					migrateExpenseDate(cursor, database);

					while (cursor.moveToNext()) {
						migrateExpenseDate(cursor, database);
					}
				}
				cursor.close();

				sql = "select _id, date from mileage;";
				cursor = database.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					migrateMileageDate(cursor, database);

					while (cursor.moveToNext()) {
						migrateMileageDate(cursor, database);
					}
				}
				cursor.close();

				sql = "select _id, start, end from time;";
				cursor = database.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					migrateTimeStartEnd(cursor, database);

					while (cursor.moveToNext()) {
						migrateTimeStartEnd(cursor, database);
					}
				}
				cursor.close();
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

		if (oldVersion <= 7) {
			database.beginTransaction();
			try {
				database.execSQL(createCustomCurrencyTable());
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

		if (oldVersion <= 8) {
			database.beginTransaction();
			try {
				// TIME already has these columns when the version-3 step created it.
				if (oldVersion > 3) {
					database.execSQL("alter table TIME add column LAST_START TEXT;");
					database.execSQL("alter table TIME add column DURATION_MINS INTEGER NOT NULL DEFAULT 0;");
					database.execSQL("alter table TIME add column RUNNING INTEGER NOT NULL DEFAULT 0;");
				}
				// Every TIME row then gets LAST_START copied from START and DURATION_MINS computed
				// from START and END; RUNNING keeps its default 0.
				String sql = "select _id, START, END from TIME;";
				Cursor cursor = database.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					migrateTimeDuration(cursor, database);

					while (cursor.moveToNext()) {
						migrateTimeDuration(cursor, database);
					}
				}
				cursor.close();
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

		if (oldVersion <= 9) {
			database.beginTransaction();
			try {
				// Inverts each stored rate, so a row holding 0.8 becomes 1.25 and rows at the
				// default 1.0 are unchanged.
				database.execSQL("update EXPENSE set CONVERSION_RATE = 1.0/CONVERSION_RATE;");
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * START and END must both parse with DATE_TIME_FORMAT, the format the version-6 step wrote.
	 * Otherwise the row is skipped and keeps DURATION_MINS 0 and a null LAST_START. LAST_START
	 * receives the original START text unchanged.
	 */
	private void migrateTimeDuration(Cursor cursor, SQLiteDatabase database) {
		int index = cursor.getColumnIndex("_id");
		int rowId = cursor.getInt(index);
		index = cursor.getColumnIndex("START");
		String originalStart = cursor.getString(index);
		index = cursor.getColumnIndex("END");
		String originalEnd = cursor.getString(index);
		try {
			Date start = ExpenseDatabase.DATE_TIME_FORMAT.parse(originalStart);
			Date end = ExpenseDatabase.DATE_TIME_FORMAT.parse(originalEnd);
			Calendar startCalendar = Calendar.getInstance();
			startCalendar.setTime(start);
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.setTime(end);
			TimeInterval timeInterval = new TimeInterval(startCalendar, endCalendar);
			database.execSQL("update TIME set LAST_START='" + originalStart + "', DURATION_MINS="
					+ timeInterval.getMinutes() + " where _id=" + rowId);
		} catch (ParseException ex) {
			// Do nothing
		}
	}

	/**
	 * Parses with Expense.DATE_FORMAT and writes the same instant back in DATE_TIME_FORMAT,
	 * matched by the row's _id. Text that fails to parse leaves the row untouched.
	 */
	private void migrateExpenseDate(Cursor cursor, SQLiteDatabase database) {
		int index = cursor.getColumnIndex("_id");
		int rowId = cursor.getInt(index);
		index = cursor.getColumnIndex("DATE");
		String originalDate = cursor.getString(index);
		try {
			Date date = Expense.DATE_FORMAT.parse(originalDate);
			database.execSQL("update expense set date = '" + ExpenseDatabase.DATE_TIME_FORMAT.format(date) + "' where _id = "
					+ rowId);
		} catch (ParseException ex) {
			// Do nothing
		}
	}

	/**
	 * Same conversion as migrateExpenseDate, applied to MILEAGE rows.
	 */
	private void migrateMileageDate(Cursor cursor, SQLiteDatabase database) {
		int index = cursor.getColumnIndex("_id");
		int rowId = cursor.getInt(index);
		index = cursor.getColumnIndex("DATE");
		String originalDate = cursor.getString(index);
		try {
			Date date = Expense.DATE_FORMAT.parse(originalDate);
			database.execSQL("update mileage set date = '" + ExpenseDatabase.DATE_TIME_FORMAT.format(date) + "' where _id = "
					+ rowId);
		} catch (ParseException ex) {
			// Do nothing
		}
	}

	/**
	 * Both values are parsed before either update, so a row whose END fails to parse keeps its old
	 * START as well.
	 */
	private void migrateTimeStartEnd(Cursor cursor, SQLiteDatabase database) {
		int index = cursor.getColumnIndex("_id");
		int rowId = cursor.getInt(index);
		index = cursor.getColumnIndex("START");
		String originalStart = cursor.getString(index);
		index = cursor.getColumnIndex("END");
		String originalEnd = cursor.getString(index);
		try {
			Date start = TimeEntry.dateTimeFormat.parse(originalStart);
			Date end = TimeEntry.dateTimeFormat.parse(originalEnd);
			database.execSQL("update time set start = '" + ExpenseDatabase.DATE_TIME_FORMAT.format(start) + "' where _id = "
					+ rowId);
			database.execSQL("update time set end = '" + ExpenseDatabase.DATE_TIME_FORMAT.format(end) + "' where _id = " + rowId);
		} catch (ParseException ex) {
			// Do nothing
		}
	}
}
