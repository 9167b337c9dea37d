/*
 * Drives the client and tag screens under Robolectric: each test starts the app with start(),
 * reaches each screen with next(), works its widgets and dialogs directly, then checks rebuilt
 * list rows or the stores. The helpers keep no state of their own; they chain dialogs by calling
 * idle() after each action and then taking the latest shadow dialog. Client tests go from the
 * list's add button through ClientActivity and back by resuming the list, and tag tests reach
 * ListTagsActivity from a new expense on the first job.
 */
package lorvonor.johnnie.expenseit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.AppTest;
import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.TabShadows;
import lorvonor.johnnie.expenseit.db.ClientDao;
import lorvonor.johnnie.expenseit.db.JobStore;
import lorvonor.johnnie.expenseit.db.TagStore;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Project;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 7 and 8: the client list and the tag list, and a tag picked for an expense. */
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Tabs.class, TabShadows.Content.class})
public class ClientsAndTagsTest extends AppTest {

	@Test
	public void clientsAreAddedAndEditedAndOfferedForJobs() throws Exception {
		ExpenseIt app = start();
		// The handler takes the clicked View, which it does not need here, so null stands in for
		// it.
		app.manageClients(null);
		ListClientsActivity clients = next(app, ListClientsActivity.class);
		// saveClient reports success as the screen finishing, so Zed and Acme are stored.
		assertTrue(saveClient(clients, "Zed", "Project", "80", "30"));
		assertTrue(saveClient(clients, "Acme", "Address", "65.5", "15"));
		// An empty extra-data label keeps the screen open and shows the fill-in toast.
		assertFalse(saveClient(clients, "Bolt", "", "70", "15"));
		assertEquals("All fields must be filled in.  Please update all fields and save again.", ShadowToast.getTextOfLatestToast());
		// The name alone makes this a duplicate: Acme is rejected even though its label and rate
		// differ.
		assertFalse(saveClient(clients, "Acme", "Project", "70", "15"));
		assertEquals("A client by that name already exists.  Please change the client name and save again.",
				ShadowToast.getTextOfLatestToast());

		// Resuming the list makes it re-read, which picks up the two clients saved from the
		// screens above it.
		ListView list = resume(clients);
		assertEquals(Arrays.asList("Acme", "Default", "Zed"), texts(list, R.id.clientListName));
		// Rates are shown to two decimals, so the entered "65.5" comes back as "$65.50 per hour".
		assertEquals(Arrays.asList("$65.50 per hour", "$100.00 per hour", "$80.00 per hour"), texts(list, R.id.clientListRate));
		assertEquals(Arrays.asList("Address", "WO#", "Project"), texts(list, R.id.clientListExtraData));
		assertEquals(Arrays.asList("15 mins", "15 mins", "30 mins"), texts(list, R.id.clientListBillingInc));

		// Rows are in name order (Acme, Default, Zed), so position 2 is Zed.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		ClientActivity edit = next(clients, ClientActivity.class);
		assertEquals("Edit Zed client", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		// The edit screen fills the rate to two decimals: the stored 80 shows as "80.00".
		assertEquals("80.00", ((EditText) edit.findViewById(R.id.editClientRate)).getText().toString());
		fill(edit, "Zeta", "Project", "90.5", "30");
		edit.saveClient(null);
		assertTrue(edit.isFinishing());
		resume(clients);
		assertEquals(Arrays.asList("Acme", "Default", "Zeta"), texts(list, R.id.clientListName));
		assertEquals("$90.50 per hour", texts(list, R.id.clientListRate).get(2));
		// Three clients still exist, so renaming Zed to Zeta updated the row instead of adding
		// one.
		assertEquals(3, ClientDao.getInstance().getClientMap(app).size());

		app.createJob(null);
		Spinner offered = next(app, JobActivity.class).findViewById(R.id.jobClientSpinner);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < offered.getCount(); i++) {
			Cursor client = (Cursor) offered.getItemAtPosition(i);
			// The spinner's items are Cursors over the client rows, so the name is read from the
			// NAME column.
			names.add(client.getString(client.getColumnIndex("NAME")));
		}
		assertEquals(Arrays.asList("Acme", "Default", "Zeta"), names);
	}

	@Test
	public void deletingAClientAfterTheConfirmationDeletesItsJobs() throws Exception {
		ExpenseIt app = start();
		// Acme gets a job and Zed does not, so the two deletes below show the plain confirmation
		// and the one that lists jobs.
		Project acme = new Project("Acme", 80.0, "Project", 30);
		acme.save(app);
		new Project("Zed", 80.0, "Project", 30).save(app);
		JobStore.getInstance().insert(new Job("Audit", "", acme, 0.51), app);
		app.manageClients(null);
		ListView list = next(app, ListClientsActivity.class).findViewById(android.R.id.list);

		AlertDialog confirm = deleteClient(list, 2, "Zed");
		assertEquals("If you continue, Client, 'Zed' will be deleted.\n\nAre you sure you want to continue?",
				shadowOf(confirm).getMessage().toString());
		// Cancelling at the confirmation must leave all three rows.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(3, list.getAdapter().getCount());
		deleteClient(list, 2, "Zed").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Client successfully deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Acme", "Default"), texts(list, R.id.clientListName));

		// Default is long-pressed only to cancel its options dialog, so that dialog does not
		// linger before Acme's is opened.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // backed out of Default's options
		confirm = deleteClient(list, 0, "Acme");
		assertTrue(shadowOf(confirm).getMessage().toString().startsWith(
				"Client, 'Acme' is associated with the following Job(s):\n-Audit\n"));
		// Confirming removes Acme together with Audit, while the sample job of the other client
		// stays.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("Default"), texts(list, R.id.clientListName));
		assertFalse(JobStore.getInstance().existsByName("Audit", app));
		assertTrue(JobStore.getInstance().existsByName("Test Job", app));
	}

	@Test
	public void tagsAreAddedInTheDialogAndTheTickedOnesDeleted() {
		// The tag list is reached the way a user gets there, from the tag button of a new expense.
		ListTagsActivity tags = next(expenseScreen(start()), ListTagsActivity.class);
		ListView list = tags.findViewById(android.R.id.list);
		addTag(tags, "travel");
		addTag(tags, "  ");
		addTag(tags, "Apples");
		// The list holds "Travel" once and no blank row, and is sorted by name with Apples second.
		assertEquals(Arrays.asList("Airfare", "Apples", "Breakfast", "Dinner", "Fuel", "Hotel", "Luggage Fee", "Lunch",
				"Rental", "Snack", "Supplies", "Tips", "Toll", "Travel"), texts(list, R.id.tagName));

		// Deleting with nothing ticked only shows the hint toast.
		tags.deleteTags(null);
		assertEquals("First select the check boxes for the tags you are interested in deleting, then try again.",
				ShadowToast.getTextOfLatestToast());
		// A row reused for another tag as the list scrolls shows that tag's own tick.
		View row = list.getAdapter().getView(1, null, list);
		CheckBox box = row.findViewById(R.id.deleteTagCheckBox);
		box.setChecked(true);
		// Passing the row back as the convertView for position 5 must clear the box, because ticks
		// are kept per position and not per view.
		list.getAdapter().getView(5, row, list);
		assertFalse(box.isChecked());
		list.getAdapter().getView(1, row, list);
		assertTrue(box.isChecked());
		box.setChecked(false);
		// Rows 0 and 13 are Airfare and Travel; the confirmation lists the names one per line.
		assertEquals("Airfare\nTravel", deleteTicked(tags, list, 0, 13));
		// After that delete, Apples has moved up to row 0.
		assertEquals("Apples", deleteTicked(tags, list, 0));
		assertEquals(Arrays.asList("Breakfast", "Dinner", "Fuel", "Hotel", "Luggage Fee", "Lunch", "Rental", "Snack",
				"Supplies", "Tips", "Toll"), texts(list, R.id.tagName));
		// The store holds the same 11 tags the list shows.
		assertEquals(11, TagStore.getInstance().getTagMap(tags).size());
	}

	@Test
	public void aTappedTagGoesBackToTheExpense() {
		ExpenseActivity expense = expenseScreen(start());
		// The request code is read before next() takes the started activity, because
		// onActivityResult needs it below.
		int request = shadowOf(expense).peekNextStartedActivityForResult().requestCode;
		ListTagsActivity tags = next(expense, ListTagsActivity.class);
		ListView list = tags.findViewById(android.R.id.list);
		// Row 3 of the default tags is Fuel; the click goes to the row layout, not to the list
		// item.
		list.getAdapter().getView(3, null, list).findViewById(R.id.tagRowLayout).performClick();
		assertTrue(tags.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
		// Robolectric does not deliver results on its own, so the tag screen's result is passed
		// back by hand.
		expense.onActivityResult(request, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		assertEquals("Fuel", ((Button) expense.findViewById(R.id.manageTagsButton)).getText().toString());
	}

	/** Taps the sample job, adds an expense in its Expenses tab and presses the tag button. */
	private ExpenseActivity expenseScreen(ExpenseIt app) {
		ListView jobs = app.findViewById(android.R.id.list);
		// Row 0 is the sample job that start() provides.
		jobs.performItemClick(jobs.getAdapter().getView(0, null, jobs), 0, 0);
		ListJobTabsActivity tabs = next(app, ListJobTabsActivity.class);
		// The tab's content runs in the hosted ListExpensesActivity, so it is reached through the
		// context of the tab's list.
		ListExpensesActivity expenses = (ListExpensesActivity) tabs.getTabHost().getCurrentView()
				.findViewById(android.R.id.list).getContext();
		expenses.addItem(null);
		ExpenseActivity expense = next(expenses, ExpenseActivity.class);
		expense.manageTags(null);
		return expense;
	}

	private static void addTag(ListTagsActivity tags, String name) {
		tags.addTag(null);
		// The idle() lets the add dialog show before the latest dialog is taken.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.newTagValue)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Ticks the rows, deletes them after the confirmation and returns the tags it listed. */
	private static String deleteTicked(ListTagsActivity tags, ListView list, int... rows) {
		for (int row : rows) {
			((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.deleteTagCheckBox)).setChecked(true);
		}
		tags.deleteTags(null);
		idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(confirm).getMessage().toString();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The tag names sit between the first and last blank lines: "…\n\nAirfare\nTravel\n\n…"
		// gives "Airfare\nTravel".
		return message.substring(message.indexOf("\n\n") + 2, message.lastIndexOf("\n\n"));
	}

	private AlertDialog deleteClient(ListView list, int row, String name) {
		// The long-click listener is called directly, with a freshly built view of the row.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		idle();
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		// The options dialog is titled with the client's name, which confirms the right row was
		// pressed.
		assertEquals(name, shadowOf(options).getTitle().toString());
		// Item 0 is the delete choice; the dialog it opens is what the method returns.
		shadowOf(options).clickOnItem(0);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Adds a client from the list's add button; true when its screen closed. */
	private boolean saveClient(ListClientsActivity clients, String name, String label, String rate, String increment) {
		clients.addItem(null);
		ClientActivity screen = next(clients, ClientActivity.class);
		fill(screen, name, label, rate, increment);
		screen.saveClient(null);
		// Returns false when validation keeps the screen open.
		return screen.isFinishing();
	}

	private static void fill(ClientActivity screen, String name, String label, String rate, String increment) {
		((EditText) screen.findViewById(R.id.editClientName)).setText(name);
		((EditText) screen.findViewById(R.id.editClientExtraData)).setText(label);
		((EditText) screen.findViewById(R.id.editClientRate)).setText(rate);
		((EditText) screen.findViewById(R.id.editClientIncrement)).setText(increment);
	}

	/** Brings the list back to the front, as when a screen on top of it closes. */
	private static ListView resume(Activity screen) {
		// onResume is what makes the list re-query, so calling it here stands for returning from
		// the screen above.
		new Instrumentation().callActivityOnResume(screen);
		return screen.findViewById(android.R.id.list);
	}

	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			// Each row is built with a null convertView, so nothing from one row's view carries
			// into the next.
			texts.add(((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}
}
