/*
 * Exercises a job's mileage and time tabs and their forms through the JobTabsTest helpers: trips
 * and time entries are added, edited, sorted and deleted, and the job total is checked after each
 * change. Other tests check that descriptions added with the plus button belong to the job's
 * client, and that a long press acts on the pressed row after an earlier menu was cancelled. One
 * more checks that rows whose stored date cannot be read make each screen close with an error. The
 * job total before any change is $1870.81, so each total below is that figure plus or minus the
 * rows touched. Private helpers type into fields with focus, read spinner descriptions and list
 * columns, and open a row by id.
 */
package lorvonor.johnnie.expenseit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.ClientDao;
import lorvonor.johnnie.expenseit.db.JobStore;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Project;

/** Jobs 5 and 6: a job's mileage trips and time entries. */
public class MileageTimeTest extends JobTabsTest {

	@Test
	public void tripsAreAddedEditedSortedAndDeletedInTheUnitOfTheSettings() {
		// The unit setting is stored as Metric before the app starts, so the form's unit label and
		// the list read km, while the long-press test, which sets nothing, reads mi.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(getString(R.string.uom_pref), "Metric").commit();
		openJob(start(), "Test Job");
		ActivityController<ListMileageActivity> tab = tab(ListMileageActivity.class, R.string.list_mileage_action);
		ListView list = tab.get().findViewById(android.R.id.list);

		tab.get().addItem(null);
		MileageActivity form = next(tab.get(), MileageActivity.class);
		assertEquals("km", ((TextView) form.findViewById(R.id.editMileageDistanceUOM)).getText().toString());
		EditText start = form.findViewById(R.id.editMileageStart);
		EditText end = form.findViewById(R.id.editMileageEnd);
		EditText distance = form.findViewById(R.id.editMileageDistance);
		// type focuses a field before filling it, so focusing another field afterwards is the
		// moment the values below are seen to change.
		type(start, "1000");
		type(end, "900");
		distance.requestFocus();
		// An end of 900, below the start of 1000, is replaced by the start once focus moves on.
		assertEquals("1000", end.getText().toString());
		type(end, "1040");
		distance.requestFocus();
		// With start 1000 and end 1040, the distance is filled in as 1040 - 1000 = 40.
		assertEquals("40", distance.getText().toString());
		((EditText) form.findViewById(R.id.editMileageNotes)).setText("Site visit");
		form.findViewById(R.id.editMileageDateButton).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2011, 1, 21);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		form.saveMileage(null);
		assertTrue(form.isFinishing());
		tab.get().addItem(null);
		form = next(tab.get(), MileageActivity.class);
		// Backing out of a new trip with no distance shows a toast and keeps the form open; after
		// a distance of 15 is typed, the save goes through.
		form.onBackPressed();
		assertEquals("Distance must be defined.", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		type((EditText) form.findViewById(R.id.editMileageDistance), "15");
		form.saveMileage(null);

		tab.pause().resume();
		// The three trips already there plus the two added make five.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Mon, Feb 21, 2011", text(list, 2, R.id.mileageDate));
		assertEquals("40 km", text(list, 2, R.id.mileageDistance));
		// 40 km costs $20.40, or $0.51 a km; with the 15 km trip at $7.65, the total is $1870.81 +
		// 20.40 + 7.65 = $1898.86.
		assertEquals("$20.40", text(list, 2, R.id.mileageAmount));
		assertEquals("Site visit", text(list, 2, R.id.mileageNote));
		assertEquals("15 km", text(list, 4, R.id.mileageDistance));
		assertEquals("$1898.86", jobTotal("Test Job"));

		shadowOf(list).performItemClick(2);
		form = next(tab.get(), MileageActivity.class);
		assertEquals("1040", ((EditText) form.findViewById(R.id.editMileageEnd)).getText().toString());
		type((EditText) form.findViewById(R.id.editMileageDistance), "50");
		form.findViewById(R.id.editMileageStart).requestFocus();
		// Changing the distance to 50 moves the end to the start plus the distance, 1000 + 50 =
		// 1050.
		assertEquals("1050", ((EditText) form.findViewById(R.id.editMileageEnd)).getText().toString());
		form.saveMileage(null);
		tab.pause().resume();
		assertEquals("50 km", text(list, 2, R.id.mileageDistance));

		// The menu title is the row's date and distance, so the date of the 15 km trip is read
		// from its row.
		assertEquals(text(list, 4, R.id.mileageDate) + " - 15 km", longPress(list, 4, 0, AlertDialog.BUTTON_POSITIVE));
		sort(tab.get(), "Date (Descending)");
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Tue, Feb 22, 2011", text(list, 0, R.id.mileageDate));
		assertEquals("50 km", text(list, 1, R.id.mileageDistance));
		// The edit adds 10 km, or $5.10, and the deletion removes $7.65: $1898.86 + 5.10 - 7.65 =
		// $1896.31. Sorted by date descending, Feb 22 comes first and the 50 km trip of Feb 21
		// second.
		assertEquals("$1896.31", jobTotal("Test Job"));
	}

	@Test
	public void timeEntriesAreAddedEditedSortedAndDeletedAndTheTimerToggles() {
		openJob(start(), "Test Job");
		ActivityController<ListTimeActivity> tab = tab(ListTimeActivity.class, R.string.list_time_action);
		ListView list = tab.get().findViewById(android.R.id.list);
		// The job starts with five time entries.
		assertEquals(5, list.getAdapter().getCount());

		tab.get().addItem(null);
		TimeEntryActivity form = next(tab.get(), TimeEntryActivity.class);
		// A new entry starts running, as its title shows; the toggle stops it.
		assertEquals("Time Entry (Running)", title(form));
		form.findViewById(R.id.toggleRunning).performClick();
		assertEquals("Time Entry", title(form));
		form.findViewById(R.id.timeStartButton).performClick();
		DateTimeEntryActivity picker = forResult(form, DateTimeEntryActivity.class);
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2011, 1, 23);
		((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentHour(9);
		((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentMinute(30);
		// The picker's month is zero-based, so month 1 at 9:30 shows as "Wed, Feb 23, 2011 09:30"
		// once the result is handed back.
		picker.done(null);
		returnTo(form, picker);
		assertEquals("Wed, Feb 23, 2011 09:30", ((Button) form.findViewById(R.id.timeStartButton)).getText().toString());
		// Turning the phone rebuilds the screen, which keeps the start picked.
		android.os.Bundle state = new android.os.Bundle();
		form.onSaveInstanceState(state);
		// The rebuilt form also keeps the stopped state, so its title stays "Time Entry".
		form = Robolectric.buildActivity(TimeEntryActivity.class, form.getIntent()).setup(state).get();
		assertEquals("Time Entry", title(form));
		// The text typed into the plus dialog, "design review", becomes the selected description
		// with its first letter in upper case.
		form.addNewExtraStuff(null);
		AlertDialog plus = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) plus.findViewById(R.id.newTagValue)).setText("design review");
		plus.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Design review", description(form));
		EditText hours = form.findViewById(R.id.timeHoursEdit);
		type(hours, "-2");
		form.findViewById(R.id.timeRateEdit).requestFocus();
		// A negative hours value is rejected when focus leaves the field, with a toast and the
		// field reset to 0.0.
		assertEquals("Hours values cannot be negative.  Value reset to 0.0.", ShadowToast.getTextOfLatestToast());
		assertEquals("0.0", hours.getText().toString());
		type(hours, ".");
		// "." is not a number, so the save is refused and the form stays open.
		form.saveTimeEntry(null);
		assertEquals("Hours and rate must be numbers.", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		type(hours, "3.5");
		type((EditText) form.findViewById(R.id.timeRateEdit), "80");
		((EditText) form.findViewById(R.id.timeNotesEdit)).setText("Plans");
		form.saveTimeEntry(null);
		assertTrue(form.isFinishing());

		tab.pause().resume();
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Design review", text(list, 5, R.id.header));
		assertEquals("3.5 hrs", text(list, 5, R.id.timeHours));
		assertEquals("$80.00/hr", text(list, 5, R.id.timeRate));
		// 3.5 hours at $80.00 an hour costs $280.00, and the job total becomes $1870.81 + 280 =
		// $2150.81.
		assertEquals("$280.00", text(list, 5, R.id.timeCost));
		assertEquals("Plans", text(list, 5, R.id.timeNotes));
		assertEquals("$2150.81", jobTotal("Test Job"));

		shadowOf(list).performItemClick(5);
		form = next(tab.get(), TimeEntryActivity.class);
		assertEquals("3.5", ((EditText) form.findViewById(R.id.timeHoursEdit)).getText().toString());
		assertEquals("Design review", description(form));
		type((EditText) form.findViewById(R.id.timeRateEdit), "100");
		// The rate rises to 100 and the entry is set running again, which the list shows with a
		// visible recording indicator.
		form.findViewById(R.id.toggleRunning).performClick();
		form.saveTimeEntry(null);
		tab.pause().resume();
		sort(tab.get(), "Date (Descending)");
		assertEquals("Wed, Feb 23, 2011", text(list, 0, R.id.header));
		assertEquals("09:30 Design review", text(list, 0, R.id.secondaryItem));
		// 3.5 hours at $100 is $350.00, $70 more than before, so the total becomes $2220.81.
		assertEquals("$350.00", text(list, 0, R.id.timeCost));
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.recordingIndicator).getVisibility());
		assertEquals("$2220.81", jobTotal("Test Job"));

		// Option 1 of a time entry's menu is used for the deletion; the title joins the start and
		// the hours. Removing the entry brings the total back to $1870.81.
		assertEquals("Wed, Feb 23, 2011 09:30 - 3.5", longPress(list, 0, 1, AlertDialog.BUTTON_POSITIVE));
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("$1870.81", jobTotal("Test Job"));
	}

	@Test
	public void descriptionsAddedWithPlusAreKeptForTheJobsClient() throws Exception {
		ExpenseIt app = start();
		// A client with two jobs, Alpha and Beta, is saved so that a description added in one job
		// can be looked for in the other.
		long clientId = ClientDao.getInstance().save(new Project("Acme", 90.0, "Project", 30), app);
		Project acme = new Project(clientId, "Acme", 90.0, "Project", 30);
		JobStore.getInstance().insert(new Job("Alpha", "First", acme, 0.5), app);
		JobStore.getInstance().insert(new Job("Beta", "Second", acme, 0.5), app);

		openJob(launch(), "Beta");
		ActivityController<ListTimeActivity> tab = tab(ListTimeActivity.class, R.string.list_time_action);
		tab.get().addItem(null);
		TimeEntryActivity form = next(tab.get(), TimeEntryActivity.class);
		// The label reads "Project: ", and a save with no description is refused with a toast
		// naming that value.
		assertEquals("Project: ", ((TextView) form.findViewById(R.id.timeExtraStuffLabel)).getText().toString());
		form.saveTimeEntry(null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Time entries must have an associated Project value."));
		assertFalse(form.isFinishing());
		form.addNewExtraStuff(null);
		AlertDialog plus = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) plus.findViewById(R.id.newTagValue)).setText("launch");
		plus.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		form.saveTimeEntry(null);
		assertTrue(form.isFinishing());

		// The description added in Beta is offered in Alpha, which shares its client, as
		// "[Launch]", while Test Job lists only its own two values.
		assertEquals("[Launch]", descriptions(newEntry(launch(), "Alpha")));
		assertEquals("[10T206G2, 10T299G2]", descriptions(newEntry(launch(), "Test Job")));
	}

	@Test
	public void aLongPressOffersThePressedTripOrEntryAfterBackingOut() {
		openJob(start(), "Test Job");
		ListView trips = tab(ListMileageActivity.class, R.string.list_mileage_action).get().findViewById(android.R.id.list);
		// Answering no leaves the row; the later yes on row 2 deletes the 55 mi trip, leaving 45
		// mi and 23 mi.
		assertEquals("Sun, Feb 20, 2011 - 45 mi", longPress(trips, 0, 0, AlertDialog.BUTTON_NEGATIVE));
		assertEquals("Tue, Feb 22, 2011 - 55 mi", longPress(trips, 2, 0, AlertDialog.BUTTON_POSITIVE));
		assertEquals("[45 mi, 23 mi]", column(trips, R.id.mileageDistance));

		ListView entries = tab(ListTimeActivity.class, R.string.list_time_action).get().findViewById(android.R.id.list);
		entries.getOnItemLongClickListener().onItemLongClick(entries, null, 0, 0);
		idle();
		// Cancelling row 0's menu must not carry over: the next long press deletes row 3, the
		// entry of Feb 21 at 14:00, and the notes of the other four remain.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertEquals("Mon, Feb 21, 2011 14:00 - 2.0", longPress(entries, 3, 1, AlertDialog.BUTTON_POSITIVE));
		assertEquals("[Brutalizing work!, This was easier, Brutalizing work!, Working through lunch]",
				column(entries, R.id.timeNotes));
	}

	/** Opens the job's time tab and its form for a new entry. */
	private TimeEntryActivity newEntry(ExpenseIt app, String job) {
		// The app passed in must be a freshly launched one, since openJob taps the job in its
		// list.
		openJob(app, job);
		ListTimeActivity tab = tab(ListTimeActivity.class, R.string.list_time_action).get();
		tab.addItem(null);
		return next(tab, TimeEntryActivity.class);
	}

	/**
	 * Reads the DESCRIPTION column of each cursor row in the description spinner, in spinner
	 * order.
	 */
	private static String descriptions(TimeEntryActivity form) {
		Spinner spinner = form.findViewById(R.id.timeExtraStuffSpinner);
		List<String> values = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++) {
			Cursor row = (Cursor) spinner.getItemAtPosition(i);
			values.add(row.getString(row.getColumnIndex("DESCRIPTION")));
		}
		return values.toString();
	}

	private static String column(ListView list, int id) {
		List<String> values = new ArrayList<>();
		// Collects one view's text from each list row; a row whose view is not visible gives null.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			values.add(text(list, i, id));
		}
		return values.toString();
	}

	@Test
	public void aStoredDateThatDoesNotReadShowsTheErrorAndClosesTheScreen() {
		ExpenseIt app = openJob(start(), "Test Job");
		Object job = ExpenseIt.selectedJob.getId();
		android.database.sqlite.SQLiteDatabase db = lorvonor.johnnie.expenseit.db.ExpenseDatabase.getDatabase(app);
		// Each table gets a row with id 900 for the selected job whose date column holds "soon",
		// text that does not read as a date.
		db.execSQL("insert into MILEAGE (_id, DATE, DISTANCE, JOB_ID) values (900, ?, 5, ?)", new Object[] {"soon", job});
		db.execSQL("insert into TIME (_id, JOB_ID, START, RATE) values (900, ?, ?, 50)", new Object[] {job, "soon"});
		db.execSQL("insert into EXPENSE (_id, JOB_ID, AMOUNT, DATE, TRANSACTION_TYPE, TAG_ID) values (900, ?, 5, ?, 'cash', 'Toll')",
				new Object[] {job, "soon"});

		// Opening each list, and then each edit form for id 900, must finish that screen and show
		// an alert containing the matching message.
		closedWithError(tab(ListMileageActivity.class, R.string.list_mileage_action).get(), "Failed to retrieve Mileages");
		closedWithError(tab(ListTimeActivity.class, R.string.list_time_action).get(), "Failed to retrieve Time Entries");
		closedWithError(edit(MileageActivity.class, R.string.edit_mileage_action), "Failed to retrieve Mileage(900)");
		closedWithError(edit(TimeEntryActivity.class, R.string.edit_time_action), "Failed to retrieve Time Entry(900)");
		closedWithError(edit(ExpenseActivity.class, R.string.edit_expense_action), "Failed to retrieve Expense(900)");
	}

	/** Opens the entry with id 900 as a tap on its row does. */
	private static <T extends android.app.Activity> T edit(Class<T> type, int action) {
		// The intent carries the edit action and id 900 under the app's id extra key, as a tap on
		// a row would.
		return Robolectric.buildActivity(type, new android.content.Intent(getString(action))
				.putExtra(getString(R.string.id), 900L)).setup().get();
	}

	private static void closedWithError(android.app.Activity screen, String message) {
		assertTrue(screen.isFinishing());
		// Only the latest alert is checked, so each call must come right after the screen it
		// checks; the full message becomes the failure text.
		String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(shown, shown.contains(message));
	}

	private static void type(EditText field, String value) {
		// Focus comes first, so the field loses it when another one is focused later.
		field.requestFocus();
		field.setText(value);
	}

	private static String description(TimeEntryActivity form) {
		// The selected spinner item is a cursor row, and its DESCRIPTION column is the chosen
		// value.
		Cursor row = (Cursor) ((Spinner) form.findViewById(R.id.timeExtraStuffSpinner)).getSelectedItem();
		return row.getString(row.getColumnIndex("DESCRIPTION"));
	}

	private static String title(TimeEntryActivity form) {
		return ((TextView) form.findViewById(R.id.title)).getText().toString();
	}
}
