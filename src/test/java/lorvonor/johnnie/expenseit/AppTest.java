package lorvonor.johnnie.expenseit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: each test starts as a fresh process on a device with its storage
 * mounted, and drives the app through its own activities.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** Static state of the app's classes, as a new process has it. */
	private static final Object[][] FRESH_STATE = {
		{"lorvonor.johnnie.expenseit.db.ExpenseDatabase", "instance", null},
		{"lorvonor.johnnie.expenseit.model.ExchangeRate", "currencies", null},
		{"lorvonor.johnnie.expenseit.model.ExchangeRate", "defaultCode", null},
		{"lorvonor.johnnie.expenseit.model.ExchangeRate", "loaded", false},
		{"lorvonor.johnnie.expenseit.model.Tag", "tags", null},
		{"lorvonor.johnnie.expenseit.model.Mileage", "unitName", "mi"},
		{"lorvonor.johnnie.expenseit.ExpenseIt", "selectedJob", null},
		{"lorvonor.johnnie.report.CrashReporter", "instance", null},
		{"app.trial.TrialChecker", "instance", null},
		{"app.trial.TrialTracker", "instance", null},
	};

	@Before
	public void freshProcess() throws Exception {
		for (Object[] state : FRESH_STATE) {
			Field field = Class.forName((String) state[0]).getDeclaredField((String) state[1]);
			field.setAccessible(true);
			field.set(null, state[2]);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AsyncTasks run their background part at once, on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Starts the launcher activity as the phone's launcher does. */
	protected ExpenseIt launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ExpenseIt app = (ExpenseIt) Robolectric.buildActivity(ExpenseIt.class, intent).setup().get();
		idle();
		return app;
	}

	/** Starts the app and accepts the EULA when it asks. */
	protected ExpenseIt start() {
		ExpenseIt app = launch();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		if (eula != null && eula.isShowing()) {
			eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		return app;
	}

	/** Starts the activity that the caller's last started intent resolves to, with that intent. */
	protected <T extends Activity> T next(Activity caller, Class<T> expected) {
		Intent intent = shadowOf(caller).getNextStartedActivity();
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info.activityInfo.name;
		if (!expected.getName().equals(name)) {
			throw new AssertionError("started " + name + " instead of " + expected.getName());
		}
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs what is waiting on the main thread. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
