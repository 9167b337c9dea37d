/*
 * Drives the job list and job screens through Robolectric, with the tab shadows named in the
 * config, and checks results both on screen and in the store. Jobs are seeded through Project.save
 * and JobStore.insert, the list is reloaded by resuming the launcher activity, and the private
 * helpers tap, long-press and read rows by building each row view from the list's adapter.
 */
package lorvonor.johnnie.expenseit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.db.ExpenseDatabase;
import lorvonor.johnnie.expenseit.db.JobStore;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Mileage;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.expenseit.model.TimeEntry;
import lorvonor.johnnie.expenseit.view.JobActivity;
import lorvonor.johnnie.expenseit.view.ListJobTabsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 2 and 3: create, edit and delete jobs from the job list, and open a job's tabs. */
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Tabs.class, TabShadows.Content.class})
public class JobsTest extends AppTest {

	@Test
	public void newJobsTakeTheChosenClientAndTheTravelRateAndNeedAFreshName() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The travel rate preference is set before the app starts; the Add Job screen then offers
		// 0.65 as the mileage rate.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(context.getString(R.string.travel_rate_pref), "0.65").commit();
		ExpenseIt app = start();
		// With Acme saved, the client spinner holds Acme at position 0 and the default client at
		// 1, as the saved accounts below show.
		new Project("Acme", 80.0, "Project", 30).save(app);

		JobActivity screen = newJob(app);
		assertEquals("Add Job", text(screen, R.id.title));
		assertEquals("0.65", text(screen, R.id.editJobMileageRate));
		fill(screen, "Audit", "Year end books", null, 0);
		screen.saveJob(null);
		assertTrue(screen.isFinishing());

		screen = newJob(app);
		// An empty name is refused with a toast.
		screen.saveJob(null);
		assertEquals("Each job must have a name.  Please create a job name and save again.", ShadowToast.getTextOfLatestToast());
		// Audit already exists, so this save is refused even with a valid rate, and the screen
		// stays open.
		fill(screen, "Audit", "", "0.40", 1);
		screen.saveJob(null);
		assertEquals("A job by that name already exists.  Please change the job name and save again.",
				ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		fill(screen, "Build", "Shed", "0.40", 1);
		screen.saveJob(null);
		assertTrue(screen.isFinishing());

		ListView list = resume(app);
		// Test Job is the sample job present from the first start.
		assertEquals(Arrays.asList("Audit", "Build", "Test Job"), texts(list, R.id.jobName));
		// 1870.81 is the sample job's 808.08 of expenses, 123 miles at 0.51 (62.73) and 1000.00 of
		// time.
		assertEquals(Arrays.asList("$0.00", "$0.00", "$1870.81"), texts(list, R.id.jobTotal));
		assertEquals("Year end books", texts(list, R.id.jobPurpose).get(0));
		// Three rows show only two client labels: Build and Test Job share the default client,
		// whose name appears once.
		assertEquals(Arrays.asList("Acme", "Default"), shownClients(list));
		Job audit = job(list, 0);
		assertEquals("Acme", audit.getAccount().getName());
		// Audit kept the rate from the preference, since fill left that field untouched.
		assertEquals(0.65, audit.getMileageRate(), 0);
		assertEquals(0.40, job(list, 1).getMileageRate(), 0);
		assertEquals(Project.DEFAULT_ID, job(list, 1).getAccount().getId().longValue());
	}

	@Test
	public void editingAJobFromItsLongPressStoresItAndRecountsTheTotal() throws Exception {
		ExpenseIt app = start();
		new Project("Acme", 80.0, "Project", 30).save(app);
		JobStore.getInstance().insert(new Job("Build", "Shed", Project.createDefault(), 0.51), app);
		ListView list = resume(app);

		// Rows are Build then Test Job, so row 1 is the sample job; item 0 of its actions opens
		// the edit screen.
		AlertDialog actions = longPress(list, 1);
		assertEquals("Test Job", shadowOf(actions).getTitle().toString());
		shadowOf(actions).clickOnItem(0);
		JobActivity screen = next(app, JobActivity.class);
		assertEquals("Edit Job", text(screen, R.id.title));
		assertEquals("Test Job", text(screen, R.id.editJobName));
		assertEquals("0.51", text(screen, R.id.editJobMileageRate));
		Spinner clients = screen.findViewById(R.id.jobClientSpinner);
		// Position 1 is the default client, the sample job's account.
		assertEquals(1, clients.getSelectedItemPosition());

		// A name of one space is refused like an empty one.
		fill(screen, " ", "Trip", "0.6", 0);
		screen.saveJob(null);
		assertFalse(screen.isFinishing());
		fill(screen, "Trip", "Denver", "0.6", 0);
		screen.saveJob(null);
		assertEquals("Successful Save.", ShadowToast.getTextOfLatestToast());

		resume(app);
		// Trip now comes first: it moved to Acme, whose jobs come before the default client's, as
		// in the first test.
		assertEquals(Arrays.asList("Trip", "Build"), texts(list, R.id.jobName));
		// 808.08 of expenses, 123 miles at the new rate and 1000.00 of time
		assertEquals(Arrays.asList("$1881.88", "$0.00"), texts(list, R.id.jobTotal));
		assertEquals(Arrays.asList("Acme", "Default"), shownClients(list));
		Job trip = job(list, 0);
		assertEquals("Denver", trip.getPurpose());
		assertEquals(0.6, trip.getMileageRate(), 0);
		// Editing keeps the job's nine expenses.
		assertEquals(9, trip.getExpenses().size());
	}

	@Test
	public void deletingAJobAfterTheConfirmationDeletesItsEntriesToo() throws Exception {
		ExpenseIt app = start();
		JobStore.getInstance().insert(new Job("Build", "Shed", Project.createDefault(), 0.51), app);
		ListView list = resume(app);
		// The id is taken before deletion, since the row and its job are gone afterwards.
		long sampleId = job(list, 1).getId();

		// Item 1 of the actions is delete, which first asks for confirmation.
		shadowOf(longPress(list, 1)).clickOnItem(1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().startsWith("If you continue, this Job along with all Expenses"));
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button cancels, leaving both jobs.
		assertEquals(2, list.getAdapter().getCount());

		longPress(list, 0).cancel(); // backed out of Build's actions
		AlertDialog actions = longPress(list, 1);
		assertEquals("Test Job", shadowOf(actions).getTitle().toString());
		shadowOf(actions).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("Build"), texts(list, R.id.jobName));
		// The deleted id must have no rows left in any of the four tables; JOB is keyed by _id,
		// the others point to it through JOB_ID.
		for (String table : new String[] {"JOB", "EXPENSE", "MILEAGE", "TIME"}) {
			String column = table.equals("JOB") ? "_id" : "JOB_ID";
			Cursor rows = ExpenseDatabase.getDatabase(app).rawQuery("select count(*) from " + table + " where " + column + "=?",
					new String[] {String.valueOf(sampleId)});
			rows.moveToFirst();
			assertEquals(table, 0, rows.getInt(0));
			rows.close();
		}
	}

	@Test
	public void tappingAJobOpensItsThreeTabs() throws Exception {
		ExpenseIt app = start();
		JobStore.getInstance().insert(new Job("Build", "Shed", Project.createDefault(), 0.51), app);
		ListView list = resume(app);

		ListJobTabsActivity tabs = tap(app, list, 1);
		// Tapping row 1 makes the sample job the selected job.
		assertEquals("Test Job", ExpenseIt.selectedJob.getName());
		TabHost host = tabs.getTabHost();
		assertEquals(3, host.getTabWidget().getTabCount());
		List<String> labels = new ArrayList<String>();
		List<Integer> rows = new ArrayList<Integer>();
		for (int tab = 0; tab < 3; tab++) {
			labels.add(((TextView) host.getTabWidget().getChildTabViewAt(tab)).getText().toString());
			// Each tab is made current before its list is counted, since getCurrentView returns
			// the current tab's content.
			host.setCurrentTab(tab);
			rows.add(((ListView) host.getCurrentView().findViewById(android.R.id.list)).getAdapter().getCount());
		}
		assertEquals(Arrays.asList("Expenses", "Mileage", "Time"), labels);
		// The sample job has 9 expenses, 3 mileage entries and 5 time entries.
		assertEquals(Arrays.asList(9, 3, 5), rows);
	}

	@Test
	public void aJobOpensOnItsFirstTabThatHasEntries() throws Exception {
		ExpenseIt app = start();
		Job miles = new Job("Miles", "", Project.createDefault(), 0.51);
		miles.addMileage(new Mileage(miles, "Sun, Feb 20, 2011", 45l, null, null, "Airport"));
		JobStore.getInstance().insert(miles, app);
		Job hours = new Job("Hours", "", Project.createDefault(), 0.51);
		hours.addTimeEntry(new TimeEntry(hours, "Mon, Feb 21, 2011 08:00", "Mon, Feb 21, 2011 10:00", "Design", 100.0, "A1"));
		JobStore.getInstance().insert(hours, app);
		JobStore.getInstance().insert(new Job("Idle", "", Project.createDefault(), 0.51), app);
		ListView list = resume(app);
		// Each new job holds one kind of entry, or none, and they sort by name ahead of Test Job.
		assertEquals(Arrays.asList("Hours", "Idle", "Miles", "Test Job"), texts(list, R.id.jobName));

		List<Integer> opened = new ArrayList<Integer>();
		for (int row = 0; row < 4; row++) {
			opened.add(tap(app, list, row).getTabHost().getCurrentTab());
		}
		// Hours, with only time, opens tab 2; Idle, with nothing, falls back to tab 0; Miles opens
		// tab 1; Test Job has expenses and opens tab 0.
		assertEquals(Arrays.asList(2, 0, 1, 0), opened);
	}

	private JobActivity newJob(ExpenseIt app) {
		// createJob starts the job screen by intent; next builds the screen from that intent.
		app.createJob(null);
		return next(app, JobActivity.class);
	}

	private ListJobTabsActivity tap(ExpenseIt app, ListView list, int row) {
		// The row position is passed as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return next(app, ListJobTabsActivity.class);
	}

	private static AlertDialog longPress(ListView list, int row) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Fills the job screen; a null rate keeps the one shown. */
	private static void fill(JobActivity screen, String name, String purpose, String rate, int client) {
		((EditText) screen.findViewById(R.id.editJobName)).setText(name);
		((EditText) screen.findViewById(R.id.editJobPurpose)).setText(purpose);
		if (rate != null) {
			((EditText) screen.findViewById(R.id.editJobMileageRate)).setText(rate);
		}
		((Spinner) screen.findViewById(R.id.jobClientSpinner)).setSelection(client);
	}

	/** Brings the job list back to the front, as when a screen on top of it closes. */
	private static ListView resume(ExpenseIt app) {
		// Resuming the launcher activity makes it rebuild the list from the store, which the tests
		// rely on to see saved changes.
		new Instrumentation().callActivityOnResume(app);
		return app.findViewById(android.R.id.list);
	}

	private static Job job(ListView list, int row) throws Exception {
		// Each row carries its job id as text; the job is then read back from the store, not from
		// the view.
		long id = Long.parseLong(texts(list, R.id.jobId).get(row));
		return JobStore.getInstance().getJob(id, true, list.getContext());
	}

	/** The client names the list shows, in order. */
	private static List<String> shownClients(ListView list) {
		List<String> shown = new ArrayList<String>();
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			View client = list.getAdapter().getView(row, null, list).findViewById(R.id.jobClientName);
			// Hidden client labels are skipped, so each client counts only where its name is
			// shown.
			if (client.getVisibility() == View.VISIBLE) {
				shown.add(((TextView) client).getText().toString());
			}
		}
		return shown;
	}

	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			// getView with no recycled view builds a fresh row, so rows are read without any
			// layout pass.
			texts.add(((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
