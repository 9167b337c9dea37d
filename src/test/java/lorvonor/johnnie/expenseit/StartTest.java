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

/** Job 1: the first start and the next one. */
public class StartTest extends AppTest {

	@Test
	public void firstStartShowsEulaAndSampleJobAndTheNextStartDoesNot() {
		ExpenseIt app = launch();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(eula.isShowing());
		assertEquals("License Agreement", shadowOf(eula).getTitle().toString());
		assertTrue(shadowOf(eula).getMessage().toString().contains("ExpenseIt License Agreement"));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" days left in trial."));
		assertSampleJobListed(app);

		eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(app.isFinishing());

		ExpenseIt again = launch();
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(latest == eula || !latest.isShowing());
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

	private static void assertSampleJobListed(ExpenseIt app) {
		ListView list = app.findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Test Job", ((TextView) row.findViewById(R.id.jobName)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.jobTotal)).getText().toString().startsWith("$"));
		assertEquals("This is a test job created by the Expense IT program.",
				((TextView) row.findViewById(R.id.jobPurpose)).getText().toString());
	}

	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}
}
