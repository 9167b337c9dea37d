/*
 * Drives the main job list through its options menu under Robolectric and checks what each path
 * leaves behind: preferences written from the more-options list, backup and restore files on
 * emulated external storage, toasts, dialogs, and the intents started for help, purchase and error
 * reports. All tests but the file chooser one begin from the app returned by the inherited start
 * or launch helpers. They then follow each click to the screen it opens with next, so the order of
 * clicks fixes which started intent is taken next. The private helpers at the end click list rows,
 * a screen's last button and dialog items, and call idle after a click so work it posted has run
 * before the asserts.
 */
package lorvonor.johnnie.expenseit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.db.ExpenseDatabase;
import lorvonor.johnnie.expenseit.db.ExpenseStore;
import lorvonor.johnnie.expenseit.db.JobStore;
import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Mileage;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.expenseit.pictures.FileChooserActivity;
import lorvonor.johnnie.expenseit.view.AboutActivity;
import lorvonor.johnnie.expenseit.view.BackupActivity;
import lorvonor.johnnie.expenseit.view.MoreOptionsActivity;
import lorvonor.johnnie.expenseit.view.RestoreActivity;
import lorvonor.johnnie.report.DialogIds;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Jobs 13, 14, 16 to 19: more options, backup and restore, the menu, error reports, the trial and
 * the file chooser.
 */
public class OptionsBackupMenuTest extends AppTest {

	/**
	 * Row positions in the more-options preference list, handed to click and editText. They must
	 * match the order of that preference screen, or a click lands on another row. Position 5 is
	 * skipped here.
	 */
	private static final int OWNER = 0, UNITS = 1, TRAVEL_RATE = 2, PREVIEW = 3, CURRENCY = 4, BACKUP = 6, RESTORE = 7;

	@Test
	public void moreOptionsSavesTheSettingsAndTheJobListFollowsOnReturn() {
		ExpenseIt app = start();
		addSecondJob(app);
		shadowOf(app).clickMenuItem(R.id.moreOptions);
		// Peeking leaves the started intent queued for next on the following line. The request
		// code is kept so the result can be handed back to the job list at the end of the test.
		ShadowActivity.IntentForResult request = shadowOf(app).peekNextStartedActivityForResult();
		MoreOptionsActivity more = next(app, MoreOptionsActivity.class);

		editText(more, OWNER, "Jo Owner");
		// Units opens a list dialog, and item 1 is its second choice. The prefs check below
		// expects that choice to be stored as Metric, and Mileage to report it as km.
		click(more, UNITS);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		editText(more, TRAVEL_RATE, "0.65");
		// One click toggles the preview checkbox. The later read defaults to true, so it fails if
		// no false value was stored.
		click(more, PREVIEW);
		click(more, CURRENCY);
		// Currency has no value of its own here: it starts another activity, which is checked only
		// by its class name as a string.
		assertEquals("lorvonor.johnnie.expenseit.view.CurrencyOptionsActivity",
				shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		// The preferences are read back through their resource keys, so a renamed key string
		// breaks only these lookups, not the screen itself.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals("Jo Owner", prefs.getString(app.getString(R.string.name_pref), null));
		assertEquals("Metric", prefs.getString(app.getString(R.string.uom_pref), null));
		assertEquals("0.65", prefs.getString(app.getString(R.string.travel_rate_pref), null));
		assertFalse(prefs.getBoolean(app.getString(R.string.preview_optimization_pref), true));

		// Back on the job list: the result runs its setup again, then it resumes.
		more.finish();
		// The result is sent as CANCELED with no data, which shows the setup reruns whatever
		// result comes back.
		shadowOf(app).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
		app.onResume();
		// Two rows: the sample job and the one addSecondJob inserted.
		assertEquals(2, ((ListView) app.findViewById(android.R.id.list)).getAdapter().getCount());
		// Mileage.getUnit is static state, so it reads km only after the job list has picked up
		// the Metric preference on its return.
		assertEquals("km", Mileage.getUnit());
	}

	@Test
	public void backupHoldsDatabaseAndReceiptsAndRestoreBringsBackTheJobs() throws Exception {
		ExpenseIt app = start();
		Job second = addSecondJob(app);
		// Receipt files sit under the card root plus FILES_PATH_EXTENSION. r1.jpg and r2.jpg match
		// the receipt names of the expenses that addSecondJob created.
		File receipts = new File(Environment.getExternalStorageDirectory() + ExpenseIt.FILES_PATH_EXTENSION);
		// The two files differ in length, with 2 and 3 bytes, so the restore check can tell which
		// one came back.
		Files.write(new File(receipts, "r1.jpg").toPath(), new byte[] {1, 2});
		Files.write(new File(receipts, "r2.jpg").toPath(), new byte[] {3, 4, 5});
		shadowOf(app).clickMenuItem(R.id.moreOptions);
		ShadowActivity.IntentForResult request = shadowOf(app).peekNextStartedActivityForResult();
		MoreOptionsActivity more = next(app, MoreOptionsActivity.class);

		// An empty name is a mistake the backup reports, and its screen stays open.
		BackupActivity backup = backupNamed(more, "");
		// The message is matched in full, so any change to the error box wording or its quotes
		// breaks this line.
		assertEquals("I'm Sorry, Expense IT has encountered a problem:\n'Failure occurred while attempting backup.'",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(backup.isFinishing());

		// The screen opens while the card is away; once the card is back, the name typed is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		click(more, BACKUP);
		backup = next(more, BackupActivity.class);
		// Remounting after the screen has opened but before the save shows the storage state that
		// counts is the one at save time.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		EditText name = backup.findViewById(R.id.backupFileName);
		name.setText("monday");
		clickButtonBeside(name);
		assertEquals("Backup Successful!", ShadowToast.getTextOfLatestToast());
		assertTrue(backup.isFinishing());
		// Backups go to a fixed folder under the card root, not under FILES_PATH_EXTENSION. The
		// backup file carries exactly the typed name, with no extension.
		File backups = new File(Environment.getExternalStorageDirectory(), "data/lorvonor.johnnie.expenseit/backups");
		// The backup file must be a byte-for-byte copy of the live database file.
		assertArrayEquals(Files.readAllBytes(database(app).toPath()), Files.readAllBytes(new File(backups, "monday").toPath()));
		// Compared as sets because File.list gives no order.
		assertEquals(new HashSet<>(Arrays.asList("r1.jpg", "r2.jpg")), new HashSet<>(Arrays.asList(new File(backups, "receipts").list())));

		// The second job and the receipts folder go; the restore brings them back, less a receipt
		// that has left the backup, whose name it clears.
		JobStore.getInstance().deleteJob(second.getId(), app);
		FileUtils.deleteDirectory(receipts);
		// r1.jpg is removed from the backup copy, not from the receipts folder, which is already
		// gone. This is the case in which the restore clears that receipt's name from its expense.
		new File(backups, "receipts/r1.jpg").delete();
		click(more, RESTORE);
		RestoreActivity restore = next(more, RestoreActivity.class);
		Spinner spinner = restore.findViewById(R.id.restoreFilesSpinner);
		// monday is the only backup in the folder, so the spinner selects it by default.
		assertEquals("monday", spinner.getSelectedItem().toString());
		clickButtonBeside(spinner);
		assertEquals("Restore Successful!", ShadowToast.getTextOfLatestToast());
		// r2.jpg comes back with its three bytes. r1.jpg stays missing, and getReceiptNames no
		// longer lists it.
		assertArrayEquals(new byte[] {3, 4, 5}, Files.readAllBytes(new File(receipts, "r2.jpg").toPath()));
		assertFalse(new File(receipts, "r1.jpg").exists());
		assertFalse(Arrays.asList(ExpenseStore.getInstance().getReceiptNames(app)).contains("r1.jpg"));
		more.finish();
		shadowOf(app).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
		// The job list shows two jobs again, so the restored database brought back the deleted
		// second job.
		assertEquals(2, ((ListView) app.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	@Test
	public void restoreWithNoBackupsSaysSoAndCloses() {
		ExpenseIt app = start();
		shadowOf(app).clickMenuItem(R.id.moreOptions);
		MoreOptionsActivity more = next(app, MoreOptionsActivity.class);
		click(more, RESTORE);
		RestoreActivity restore = next(more, RestoreActivity.class);
		// With no backups to list, the restore screen shows this toast and finishes itself during
		// its own setup, before any click.
		assertEquals("There are no backups to restore.", ShadowToast.getTextOfLatestToast());
		assertTrue(restore.isFinishing());
	}

	@Test
	public void menuShowsAboutHelpAndPurchaseAndHasExit() throws Exception {
		ExpenseIt app = start();
		shadowOf(app).clickMenuItem(R.id.info);
		AboutActivity about = next(app, AboutActivity.class);
		// Only the version suffix is checked; the text before it is not.
		assertTrue(((TextView) about.findViewById(R.id.aboutVersion)).getText().toString().endsWith(" (v1.0)"));
		// The drawable is identified by the resource it was created from, which is the trial
		// image.
		assertEquals(R.drawable.expense_it_trial,
				shadowOf(((ImageView) about.findViewById(R.id.aboutImageView)).getDrawable()).getCreatedFromResId());
		// The upgrade line is visible on this build's About screen.
		assertEquals(View.VISIBLE, about.findViewById(R.id.aboutUpgradeLine1).getVisibility());

		// Help needs the card: without it the user is told, with it the guide is copied and viewed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_SHARED);
		shadowOf(app).clickMenuItem(R.id.help);
		assertEquals("Please disconnect phone from USB cable, then try again.", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).clickMenuItem(R.id.help);
		Intent help = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals("application/pdf", help.getType());
		try (java.io.InputStream guide = app.getAssets().open("expense_it_user_guide.pdf")) {
			// The viewer intent points at a copy of the guide on the card. That copy must match
			// the bundled asset byte for byte.
			assertArrayEquals(guide.readAllBytes(), Files.readAllBytes(Paths.get(help.getData().getPath())));
		}

		shadowOf(app).clickMenuItem(R.id.purchase);
		// The purchase item starts a view intent to a market link, checked loosely by
		// assertMarketLink.
		assertMarketLink(shadowOf(app).getNextStartedActivity());
		// Exit ends the process with System.exit, so it is only looked up here.
		RoboMenu menu = new RoboMenu(app);
		app.onCreateOptionsMenu(menu);
		assertEquals("Exit", menu.findItem(R.id.exit).getTitle().toString());
	}

	@Test
	public void anErrorOffersToSendAReportWithACopyOfTheDatabase() throws Exception {
		ExpenseIt app = start();
		// With the card unmounted, building the invoice fails, and sendInvoice returns the error
		// dialog that results.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		AlertDialog error = sendInvoice(app);
		assertTrue(shadowOf(error).getMessage().toString().contains("Unable to send report while SD card is not available"));
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A folder that is not empty stands where the PDF goes, so the second try fails another way.
		FileUtils.touch(new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.example.expenseit/reports/Default_Test_Job.pdf/in the way"));
		error = sendInvoice(app);
		assertTrue(shadowOf(error).getMessage().toString().contains("Problem encountered while creating the PDF report."));
		// The card's data folder has been cleared since; the report makes it again.
		FileUtils.deleteDirectory(new File(Environment.getExternalStorageDirectory(), "data"));
		// Only this second dialog's negative button is followed through to a sent report.
		error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		Intent send = sentReport(app);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Problem encountered while creating the PDF report."));
		Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The database copy is written to data/tempDB on the card. That folder was deleted just
		// before, so finding the copy here shows the report recreated it.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "data/tempDB").getPath(), copy.getPath());
		// The attached copy must equal the live database byte for byte.
		assertArrayEquals(Files.readAllBytes(database(app).toPath()), Files.readAllBytes(Paths.get(copy.getPath())));
	}

	@Test
	public void aReportWhoseDatabaseCopyFailsIsStillSentAndSaysSo() throws Exception {
		ExpenseIt app = start();
		shadowOf(app).clickMenuItem(R.id.moreOptions);
		// An empty backup name brings up the error dialog on the backup screen itself, and that
		// dialog is used below.
		BackupActivity backup = backupNamed(next(app, MoreOptionsActivity.class), "");
		// The database file is gone by the time the report is sent; the card holds an earlier report's copy.
		assertTrue(database(app).delete());
		// The stale tempDB left on the card must not be attached in place of the failed copy.
		FileUtils.write(new File(Environment.getExternalStorageDirectory(), "data/tempDB"), "earlier copy", "UTF-8");
		((AlertDialog) shadowOf(backup).getDialogById(DialogIds.DIALOG_ERROR)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		Intent send = sentReport(backup);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Database not able to be copied"));
		// No stream extra is attached when the copy fails, and the text explains why.
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aFullDiskShowsItsOwnDialogInsteadOfTheErrorBox() {
		// /proc is a file system with no free space, where nothing can be written.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/proc/self"));
		ExpenseIt app = launch();
		// The disk-full dialog is looked up by its own id. The error dialog id below returns null,
		// so it was never created.
		AlertDialog full = (AlertDialog) shadowOf(app).getDialogById(DialogIds.DIALOG_DISK_FULL);
		assertTrue(full.isShowing());
		assertEquals("Disk Full", shadowOf(full).getTitle().toString());
		assertNull(shadowOf(app).getDialogById(DialogIds.DIALOG_ERROR));
	}

	@Test
	public void theTrialShowsTheDaysLeftAndOnceBelowZeroTheExpiryDialog() {
		ExpenseIt app = start();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Days left as the trial tracker stores them while time passes.
		prefs.edit().putInt("2", 0).commit();
		app.onResume();
		// Zero days left still counts as inside the trial: a toast appears and no dialog shows.
		assertEquals("0 days left in trial.", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// -1 is the first value below zero, which switches from the toast to the expiry dialog.
		prefs.edit().putInt("2", -1).commit();
		app.onResume();
		AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(expired.isShowing());
		// Not cancelable, so the back key cannot dismiss it.
		assertFalse(shadowOf(expired).isCancelable());
		// Its one button opens the market link and ends the app, so it is not clicked here.
		assertFalse(expired.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().isEmpty());
		// The negative button is hidden, which leaves the positive button as the only way out.
		assertEquals(View.GONE, expired.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void theFileChooserListsTextFilesAndFoldersAndKeepsThePick() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "yourdir");
		new File(folder, "trips").mkdirs();
		new File(folder, "notes.txt").createNewFile();
		// photo.jpg is created so the filter is tested: only folders and .txt files are listed.
		new File(folder, "photo.jpg").createNewFile();
		FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class).setup().get();

		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose your file", shadowOf(picker).getTitle().toString());
		CharSequence[] items = shadowOf(picker).getItems();
		// Compared as a set because the order of the listed items is not fixed, and the index of
		// notes.txt is looked up below.
		assertEquals(new HashSet<>(Arrays.asList("trips", "notes.txt")), new HashSet<>(Arrays.asList(items)));
		int notes = Arrays.asList(items).indexOf("notes.txt");
		shadowOf(picker).clickOnItem(notes);
		// selectedFile is read by reflection; setAccessible lets the test read it whatever its
		// access level.
		java.lang.reflect.Field selected = FileChooserActivity.class.getDeclaredField("selectedFile");
		selected.setAccessible(true);
		assertEquals("notes.txt", selected.get(chooser));
	}

	/** Adds a job with two receipts beside the sample job. */
	private static Job addSecondJob(ExpenseIt app) {
		try {
			// Attached to Project.createDefault, so the job belongs to the default client like the
			// sample job.
			Job job = new Job("Trade Fair", "Stand and travel", Project.createDefault(), 0.5);
			// The receipt names r1.jpg and r2.jpg match the files that the backup test writes to
			// the receipts folder.
			job.addExpense(new Expense(job, "cash", "3.00", "Sun, Feb 20, 2011", "Lunch", "", "r1.jpg", null, 1.0));
			job.addExpense(new Expense(job, "visa", "4.00", "Mon, Feb 21, 2011", "Taxi", "", "r2.jpg", null, 1.0));
			JobStore.getInstance().insert(job, app);
			return job;
		} catch (java.text.ParseException e) {
			throw new AssertionError(e);
		}
	}

	/** Long-presses the sample job, picks its invoice and returns the error dialog shown. */
	private static AlertDialog sendInvoice(ExpenseIt app) {
		ListView jobs = app.findViewById(android.R.id.list);
		// The long-click listener is called directly with a freshly built view for row 0, position
		// 0 and id 0, without a real touch.
		jobs.getOnItemLongClickListener().onItemLongClick(jobs, jobs.getAdapter().getView(0, null, jobs), 0, 0);
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
		// The dialog is fetched by DIALOG_ERROR id and cast, since getDialogById returns a plain
		// Dialog.
		AlertDialog error = (AlertDialog) shadowOf(app).getDialogById(DialogIds.DIALOG_ERROR);
		assertTrue(error.isShowing());
		return error;
	}

	private static File database(ExpenseIt app) {
		// The live database file of the app, used for byte comparisons with backups and report
		// copies.
		return app.getDatabasePath(ExpenseDatabase.DATABASE_NAME);
	}

	/**
	 * Returns the backup screen so callers can inspect any dialog it shows, as the error-report
	 * test does.
	 */
	private BackupActivity backupNamed(MoreOptionsActivity more, String name) {
		click(more, BACKUP);
		BackupActivity backup = next(more, BackupActivity.class);
		EditText field = backup.findViewById(R.id.backupFileName);
		field.setText(name);
		clickButtonBeside(field);
		return backup;
	}

	/** Clicks the screen's button, the last view beside the given one. */
	private static void clickButtonBeside(View view) {
		ViewGroup screen = (ViewGroup) view.getParent();
		// Relies on layout order: the button must be the last child of the same parent as the
		// given view.
		screen.getChildAt(screen.getChildCount() - 1).performClick();
		idle();
	}

	/** The mail intent inside the chooser the activity started. */
	private static Intent sentReport(Activity activity) {
		// Report mail is wrapped in a chooser, so the send intent is taken from its EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	/** Checks the link without showing it. */
	private static void assertMarketLink(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Only the scheme prefix and a host starting with market. are checked, so the exact URL
		// may change freely.
		assertTrue(intent.getData().getScheme().startsWith("http"));
		assertTrue(intent.getData().getHost().startsWith("market."));
	}

	private static void click(MoreOptionsActivity more, int position) {
		ListView list = more.getListView();
		// The row view is built from the adapter, and the row position is also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private static void editText(MoreOptionsActivity more, int position, String text) {
		click(more, position);
		((EditTextPreference) more.getListView().getAdapter().getItem(position)).getEditText().setText(text);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}
}
