package lorvonor.johnnie.expenseit.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import lorvonor.johnnie.expenseit.AppTest;
import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;

/**
 * Base of the tests of a job's tabs: a job is tapped in ExpenseIt's list, and the tab's list
 * activity is started with the intent that ListJobTabsActivity gives it. (Robolectric's TabHost
 * adds no tab views, so ListJobTabsActivity itself cannot run here.)
 */
abstract class JobTabsTest extends AppTest {

	/** Taps the named job in ExpenseIt's list, as a user opens its tabs. */
	protected ExpenseIt openJob(ExpenseIt app, String name) {
		ListView jobs = app.findViewById(android.R.id.list);
		for (int i = 0; i < jobs.getAdapter().getCount(); i++) {
			if (name.equals(((Cursor) jobs.getAdapter().getItem(i)).getString(1))) {
				shadowOf(jobs).performItemClick(i);
				assertEquals(app.getString(R.string.job_tab_list_action),
						shadowOf(app).getNextStartedActivity().getAction());
				return app;
			}
		}
		throw new AssertionError("no job " + name);
	}

	/** Starts a tab of the selected job with its tab intent; the controller resumes it later. */
	protected <T extends Activity> ActivityController<T> tab(Class<T> type, int action) {
		ActivityController<T> controller = Robolectric.buildActivity(type,
				new Intent(getString(action))).setup();
		idle();
		return controller;
	}

	/** Starts the activity that the caller started for a result, keeping the sent intent intact. */
	protected <T extends Activity> T forResult(Activity caller, Class<T> type) {
		Intent sent = shadowOf(caller).peekNextStartedActivity();
		T activity = Robolectric.buildActivity(type, new Intent(sent)).setup().get();
		idle();
		return activity;
	}

	/** Hands the callee's result back to the caller, as returning from it does. */
	protected static void returnTo(Activity caller, Activity callee) {
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(),
				shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		idle();
	}

	/** The text of a view of the list's row at the position. */
	protected static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		TextView view = row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	/** Long-presses a row, picks the option and answers the confirmation. */
	protected static String longPress(ListView list, int position, int option, int answer) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		idle();
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		String title = shadowOf(options).getTitle().toString();
		shadowOf(options).clickOnItem(option);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
		idle();
		return title;
	}

	/** Picks an option of the list's sort dialog. */
	protected static void sort(ExpenseItListActivity activity, String option) {
		activity.sortView(null);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < dialog.getListView().getCount(); i++) {
			if (option.equals(dialog.getListView().getItemAtPosition(i).toString())) {
				shadowOf(dialog).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no sort " + option);
	}

	/** The total that ExpenseIt's list shows for the job when the app comes back. */
	protected String jobTotal(String name) {
		ListView jobs = launch().findViewById(android.R.id.list);
		for (int i = 0; i < jobs.getAdapter().getCount(); i++) {
			View row = jobs.getAdapter().getView(i, null, jobs);
			if (name.equals(((TextView) row.findViewById(R.id.jobName)).getText().toString())) {
				return ((TextView) row.findViewById(R.id.jobTotal)).getText().toString();
			}
		}
		throw new AssertionError("no job " + name);
	}

	protected static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
