/*
 * Adds a second job for another client, relaunches the app, and long-presses job rows to check the
 * subject, body, attached PDF file name and PDF text of each report sent.
 */
package lorvonor.johnnie.expenseit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.reports.ReportsTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** A job's long press sends its invoice (job report) and its client's summary. */
public class InvoiceTest extends AppTest {

	@Test
	public void invoiceAndClientSummaryAreSentForTheJobPressedAndItsClient() throws Exception {
		ReportsTest.addRoofJob(start());
		// A second start launches a fresh job list, so it includes the job just added.
		ExpenseIt app = start();

		Intent send = longPress(app, "Roof", "Send Invoice (Job Report)");
		assertEquals("Acme: Roof - $335.00", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Client: Acme\n\nJob: Roof. Fix the roof"));
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(uri.getPath().endsWith("/Acme_Roof.pdf"));
		String text = ReportsTest.pdfText(uri.getPath());
		assertTrue(text, text.contains("Acme: Roof") && text.contains("Total: $335.00"));
		assertTrue(text, text.contains("Total: $200.00") && text.contains("Total: $130.00"));
		assertFalse(text, text.contains("Shingles") || text.contains("Test Job"));

		// Test Job belongs to the default client, so its summary lists Test Job and leaves out
		// Roof, which belongs to Acme.
		send = longPress(app, "Test Job", "Send Client Summary Report");
		assertEquals("Client Summary: Default", send.getStringExtra(Intent.EXTRA_SUBJECT));
		uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(uri.getPath().endsWith("/Default.pdf"));
		text = ReportsTest.pdfText(uri.getPath());
		assertTrue(text, text.contains("Summary: Default") && text.contains("Total: $1870.81"));
		assertTrue(text, text.contains("Test Job") && !text.contains("Roof"));
	}

	/** Long-presses the named job's row, picks the action, and returns the intent sent. */
	private Intent longPress(ExpenseIt app, String job, String action) {
		ListView list = app.findViewById(android.R.id.list);
		// Each row is built through the adapter and matched on its job name, so the helper does
		// not depend on row order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (job.equals(((TextView) row.findViewById(R.id.jobName)).getText().toString())) {
				list.getOnItemLongClickListener().onItemLongClick(list, row, i, list.getAdapter().getItemId(i));
				idle();
				AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
				// The action dialog is titled with the job's name.
				assertEquals(job, shadowOf(actions).getTitle().toString());
				// The action is picked by its label's position among the dialog's items; a missing
				// label gives index -1.
				shadowOf(actions).clickOnItem(Arrays.asList(shadowOf(actions).getItems()).indexOf(action));
				idle();
				return ReportsTest.sent(app, Intent.ACTION_SEND);
			}
		}
		throw new AssertionError("no job " + job);
	}
}
