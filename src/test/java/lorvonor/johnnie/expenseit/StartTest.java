/*
 * Covers the main activity's first starts: the license dialog, the trial toast and the sample job
 * on the first launch. It checks that accepting the license keeps the app open, refusing closes
 * it, and a second launch shows the sample job again. A third test hand-builds a version 2
 * database before starting, then checks its trip appears among the listed jobs.
 */
package lorvonor.johnnie.expenseit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The first start and the next one. */
public class StartTest extends AppTest {

	@Test
	public void firstStartShowsEulaAndSampleJobAndTheNextStartDoesNot() {
		ExpenseIt app = launch();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(eula.isShowing());
		assertEquals("License Agreement", shadowOf(eula).getTitle().toString());
		assertTrue(shadowOf(eula).getMessage().toString().contains("ExpenseIt License Agreement"));
		// Only the suffix is matched, since the number of days left varies.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" days left in trial."));
		assertSampleJobListed(app);

		eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(app.isFinishing());

		ExpenseIt again = launch();
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Either the latest dialog is still the accepted license, because none was created since,
		// or a newer one exists but is not showing.
		assertTrue(latest == eula || !latest.isShowing());
		// The second launch must be a new activity instance, not the first one reused.
		assertNotSame(app, again);
		assertSampleJobListed(again);
	}

	@Test
	public void refusingTheEulaClosesTheApp() {
		ExpenseIt app = launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(app.isFinishing());
	}

	@Test
	public void aStartAfterAnUpdateKeepsTheTripsOfAVersion2Database() {
		// The old database is written under eTracker_db before the app starts, so the app finds an
		// existing file.
		android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
				org.robolectric.RuntimeEnvironment.getApplication().getDatabasePath("eTracker_db"), null);
		old.execSQL("create table TRIP (_id integer primary key, TRIP_NAME text, TOTAL text, PURPOSE text);");
		old.execSQL("create table EXPENSE (_id integer primary key, NOTES text, AMOUNT real, DATE text, TRIP_ID integer,"
				+ " TAG_ID integer, CASH_OR_CREDIT text, RECEIPT_NAME text);");
		old.execSQL("create table MILEAGE (_id integer primary key, DATE text, DISTANCE integer, NOTES text, TRIP_ID integer);");
		old.execSQL("create table TAG (_id integer primary key, DESCRIPTION text not null);");
		old.execSQL("insert into TAG values (1, 'Hotel');");
		old.execSQL("insert into TRIP values (7, 'Old Trip', '12.50', 'Kept');");
		old.execSQL("insert into EXPENSE values (1, 'Inn', 12.5, 'Mon, Mar 01, 2010', 7, 1, 'Cash', null);");
		// Stamps the file as schema version 2 before it is closed and the app opens it.
		old.setVersion(2);
		old.close();

		ExpenseIt app = start();
		ListView list = app.findViewById(android.R.id.list);
		java.util.List<String> names = new java.util.ArrayList<>();
		// All job names are collected, so a failure message lists what the list did show.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.jobName)).getText().toString());
		}
		assertTrue(names.toString(), names.contains("Old Trip"));
	}

	private static void assertSampleJobListed(ExpenseIt app) {
		ListView list = app.findViewById(android.R.id.list);
		// Exactly one row, the sample job.
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Test Job", ((TextView) row.findViewById(R.id.jobName)).getText().toString());
		// Only the dollar sign is checked, not the amount.
		assertTrue(((TextView) row.findViewById(R.id.jobTotal)).getText().toString().startsWith("$"));
		assertEquals("This is a test job created by the Expense IT program.",
				((TextView) row.findViewById(R.id.jobPurpose)).getText().toString());
	}

	/**
	 * Typed to AlertDialog so the returned ShadowAlertDialog offers getTitle and getMessage
	 * without casts.
	 */
	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}
}
