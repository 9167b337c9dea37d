/*
 * Opens the Job, Category and Payment report screens from the Reports menu. The data is the sample
 * job plus an Acme Roof job from addRoofJob, and the tests read back the PDF and CSV files the
 * screens write. open caches the app in a field, so a test that opens two screens shares one app
 * and one Roof job. Each screen is filled through dialog helpers, for clients, a start date and
 * jobs, before View or E-mail is clicked. The file path is then taken from the started intent and
 * parsed with the com.lowagie PdfReader.
 */
package lorvonor.johnnie.expenseit.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import lorvonor.johnnie.expenseit.AppTest;
import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.ClientDao;
import lorvonor.johnnie.expenseit.db.JobStore;
import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Mileage;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.expenseit.model.TimeEntry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import javax.imageio.ImageIO;

/** The Job, Category and Payment reports from the menu, viewed, e-mailed and as CSV. */
public class ReportsTest extends AppTest {

	/** Job report: combined with a receipt, then the preference screen splits it one job a page. */
	@Test
	public void jobReportCombinedThenOneJobAfterAnother() throws Exception {
		// Row 0 of the Reports list is the Job report.
		JobReportActivity screen = open(JobReportActivity.class, 0);
		// Months count from 0, so this picks Jan 01, 2011.
		choose(screen, 2011, 0, 1);
		screen.viewButton.performClick();
		String path = viewed(screen, "Detailed_Job_Reports.pdf");
		String text = pdfText(path);
		// The combined total adds both jobs: 1870.81 for Test Job plus 335.00 for Roof gives
		// 2205.81.
		assertTrue(text, text.contains("Grand Total: $2205.81") && text.contains("Combined Report"));
		// Whitespace is stripped because the text extractor splits table cells with spaces and
		// line breaks.
		String flat = text.replaceAll("\\s", "");
		assertTrue(text, flat.contains("Tools$120.50HammerVISA") && flat.contains("Shingles"));
		assertTrue(flat.contains("STLtoDNV") && flat.contains("Receipts:") && flat.contains("Total:$938.08"));
		byte[] pdf = Files.readAllBytes(new File(path).toPath());
		// ISO_8859_1 maps each byte to one char, so the raw PDF can be searched for an image
		// object, which shows the receipt was embedded.
		assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).contains("/Subtype/Image"));

		screen.reportPreferencesButton.performClick();
		PreferenceActivity prefs = next(screen, ReportPreferencesActivity.class);
		clickPreference(prefs, "Combine Jobs");
		clickPreference(prefs, "Show Receipts");
		clickPreference(prefs, "Expense Grouping");
		// Item 1 of the grouping list is chosen; the next report then prints dates ahead of
		// amounts.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		idle();
		screen.viewButton.performClick();
		path = viewed(screen, "Detailed_Job_Reports.pdf");
		PdfReader reader = new PdfReader(path);
		// The first and last pages hold the first and last job now that each job has its own page.
		String first = page(reader, 1), last = page(reader, reader.getNumberOfPages());
		assertTrue(first, first.contains("Default: Test Job") && first.contains("Total: $1870.81"));
		// Roof totals 120.50 + 9.50 + 5.00 mileage + 200.00 time = 335.00.
		assertTrue(last, last.contains("Acme: Roof") && last.contains("Total: $335.00"));
		flat = pdfText(path).replaceAll("\\s", "");
		assertTrue(flat, flat.contains("Tue,Feb22,2011$120.50HammerVISA") && !flat.contains("Receipts:"));
		// The PDF title metadata carries the last job's heading.
		assertEquals("Acme: Roof", reader.getInfo().get("Title"));
	}

	/** Category and Payment reports, after the mistakes the screen checks for: no job at hand. */
	@Test
	public void categoryAndPaymentReportsGroupByTagAndByPayment() throws Exception {
		CategoryReportActivity category = open(CategoryReportActivity.class, 1);
		category.findViewById(R.id.jobSelectionButton).performClick();
		// No clients were chosen yet, so the job picker has nothing to offer, and View refuses
		// without starting any activity.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There are no Jobs to select from."));
		category.viewButton.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No jobs are selected."));
		assertNull(shadowOf(category).getNextStartedActivity());

		choose(category, 2011, 0, 1);
		category.viewButton.performClick();
		String path = viewed(category, "category_summary.pdf");
		String flat = pdfText(path).replaceAll("\\s", "");
		assertTrue(flat, flat.contains("CategoryReport") && flat.contains("Total:$938.08"));
		// Grouping by category puts the Tools heading straight before the row with its date,
		// amount, note and payment.
		assertTrue(flat, flat.contains("Tools" + "Tue,Feb22,2011$120.50HammerVISA"));
		assertEquals("Category Report", new PdfReader(path).getInfo().get("Title"));

		// Row 2 of the Reports list is the Payment report.
		PaymentReportActivity payment = open(PaymentReportActivity.class, 2);
		choose(payment, 2011, 0, 1);
		email(payment);
		Intent send = sent(payment, Intent.ACTION_SEND);
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Payment Report: Jan 01, 2011 thru "));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("expense payment details"));
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(uri.getPath().endsWith("/payment_summary.pdf"));
		flat = pdfText(uri.getPath()).replaceAll("\\s", "");
		assertTrue(flat, flat.contains("PaymentReport") && flat.contains("Total:$938.08"));
		// Grouping by payment puts VISA first and moves the category to the end of the row.
		assertTrue(flat, flat.contains("VISA" + "Tue,Feb22,2011$120.50HammerTools"));
	}

	/** CSV export: the three files with both jobs' rows, sent together; viewing is off meanwhile. */
	@Test
	public void csvExportSendsExpensesMileageAndTime() throws Exception {
		JobReportActivity screen = open(JobReportActivity.class, 0);
		choose(screen, 2011, 0, 1);
		((CheckBox) screen.findViewById(R.id.csvExportOption)).setChecked(true);
		assertFalse(screen.viewButton.isEnabled() || screen.reportPreferencesButton.isEnabled());
		email(screen);
		Intent send = sent(screen, Intent.ACTION_SEND_MULTIPLE);
		assertEquals("Detailed Job Report", send.getStringExtra(Intent.EXTRA_SUBJECT));
		ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(3, files.size());
		// The three files come in this order: expenses, mileage, time.
		String expenses = read(files.get(0)), mileage = read(files.get(1)), time = read(files.get(2));
		assertTrue(files.get(0).getPath().endsWith("/expenses.csv"));
		// Rows end with CRLF, and the client and job names lead each row.
		assertTrue(expenses, expenses.contains("Acme,Roof,2011-02-22,120.50,visa,USD,Tools,Hammer,1.0\r\n")
				&& expenses.contains("Default,Test Job,2011-02-21,567.45,american_express,USD,Airfare,STL to DNV,1.0"));
		// Splitting on CRLF gives 12 pieces across both jobs, so an added or lost expense row
		// changes this count.
		assertEquals(12, expenses.split("\r\n").length);
		// Mileage costs distance times the job rate: 10 mi at 0.5 is 5.00, and 45 mi at 0.51 is
		// 22.95.
		assertTrue(mileage, mileage.contains("Acme,Roof,0.5,2011-02-22,,,10,mi,5.00,To site")
				&& mileage.contains("Default,Test Job,0.51,2011-02-20,,,45,mi,22.95,Job to pick up client."));
		// The time row covers 08:00 to 12:00, four hours at 50.00 for $200.00.
		assertTrue(time, time.contains("Acme,Roof,R1,2011-02-22 08:00,2011-02-22 12:00,4.0,4.0,50.00,$200.00,Shingles")
				&& time.contains("Default,Test Job,10T299G2,"));
	}

	/** The range spinner, a picked start date, and the category preferences that narrow the range. */
	@Test
	public void dateRangeChoicesAndPreferencesNarrowTheReport() throws Exception {
		CategoryReportActivity screen = open(CategoryReportActivity.class, 1);
		chooseClients(screen);
		((Spinner) screen.findViewById(R.id.dateOptionsSpinner)).setSelection(5);
		idle();
		int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
		assertTrue(screen.startDateButton.getText().toString().endsWith("Jan 01, " + lastYear));
		assertTrue(screen.endDateButton.getText().toString().endsWith("Dec 31, " + lastYear));
		// No job falls inside last year, so the job button reports none available.
		assertEquals("No Jobs Available", ((Button) screen.findViewById(R.id.jobSelectionButton)).getText());

		// Month 1 is February, so the start date is Feb 22, 2011.
		pickStart(screen, 2011, 1, 22);
		chooseJobs(screen);
		screen.reportPreferencesButton.performClick();
		PreferenceActivity prefs = next(screen, ReportPreferencesActivity.class);
		clickPreference(prefs, "Exclude Items Outside Date Range");
		clickPreference(prefs, "Use Job Dates");
		screen.viewButton.performClick();
		String text = pdfText(viewed(screen, "category_summary.pdf"));
		// The printed range differs from the picked start of Feb 22, which shows Use Job Dates
		// took effect.
		assertTrue(text, text.contains("Feb 19, 2011 thru Feb 23, 2011"));
		String flat = text.replaceAll("\\s", "");
		assertTrue(flat, flat.contains("Total:$175.00") && flat.contains("MeetingwithChrisM."));
		// Items outside the range are excluded, so these entries of the sample job are absent.
		assertFalse(flat, flat.contains("STLtoDNV") || flat.contains("Gooddinner."));
	}

	/** Adds client Acme with job Roof: two expenses (one with a receipt), a trip and a time entry. */
	public static void addRoofJob(Context context) throws Exception {
		File files = new File(Environment.getExternalStorageDirectory() + ExpenseIt.FILES_PATH_EXTENSION);
		files.mkdirs();
		// A real 40x30 JPEG is written, so the report can decode it and embed r1.jpg as an image.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(files, "r1.jpg"));
		Project acme = new Project("Acme", 50.0, "Site", 15);
		ClientDao.getInstance().save(acme, context);
		Job roof = new Job("Roof", "Fix the roof", acme, 0.5);
		roof.addExpense(new Expense(roof, "visa", "120.50", "Tue, Feb 22, 2011", "Tools", "Hammer", "r1.jpg", "USD", 1.0));
		roof.addExpense(new Expense(roof, "cash", 9.5, "Wed, Feb 23, 2011", "Lunch", "Sandwich"));
		// The distance is passed as a long literal.
		roof.addMileage(new Mileage(roof, "Tue, Feb 22, 2011", 10l, null, null, "To site"));
		roof.addTimeEntry(new TimeEntry(roof, "Tue, Feb 22, 2011 08:00", "Tue, Feb 22, 2011 12:00", "Shingles", 50.0, "R1"));
		JobStore.getInstance().insert(roof, context);
		// The job is inserted first and then saved, and the report data relies on both calls
		// having run.
		roof.save(context);
	}

	/** The text of every page of the PDF file. */
	public static String pdfText(String path) throws Exception {
		PdfReader reader = new PdfReader(path);
		StringBuilder text = new StringBuilder();
		// PDF pages are numbered from 1, and the loop runs up to and including the last page.
		for (int p = 1; p <= reader.getNumberOfPages(); p++) {
			text.append(page(reader, p));
		}
		return text.toString();
	}

	private static String page(PdfReader reader, int p) throws Exception {
		return new PdfTextExtractor(reader).getTextFromPage(p);
	}

	/** The intent inside the chooser the activity started last, checked for the send action. */
	public static Intent sent(Activity activity, String action) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, send.getAction());
		return send;
	}

	/** The path of the PDF, with the given name, that the viewer intent started last shows. */
	private String viewed(Activity activity, String name) {
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The viewer intent must point at a file with exactly this name.
		assertTrue(view.getData().getPath().endsWith("/" + name));
		return view.getData().getPath();
	}

	private ExpenseIt app;

	/** Starts the app once with the second job, then opens Reports and the report at the row. */
	private <T extends AbstractReportActivity> T open(Class<T> type, int row) throws Exception {
		// The app is started and Roof added only once per test instance, so a second open reuses
		// both.
		if (app == null) {
			app = start();
			addRoofJob(app);
		}
		shadowOf(app).clickMenuItem(R.id.reports);
		ReportsActivity reports = next(app, ReportsActivity.class);
		// The Reports row is clicked with a null view; only the position selects the report.
		reports.getListView().performItemClick(null, row, 0);
		return next(reports, type);
	}

	/** Checks both clients, picks the start date, and checks both jobs. */
	private void choose(AbstractReportActivity screen, int year, int month, int day) {
		chooseClients(screen);
		pickStart(screen, year, month, day);
		chooseJobs(screen);
	}

	private void chooseClients(AbstractReportActivity screen) {
		screen.findViewById(R.id.clientSelectionButton).performClick();
		checkAll("All Clients", (Button) screen.findViewById(R.id.clientSelectionButton));
	}

	private void chooseJobs(AbstractReportActivity screen) {
		screen.findViewById(R.id.jobSelectionButton).performClick();
		checkAll("All Jobs", (Button) screen.findViewById(R.id.jobSelectionButton));
	}

	private void checkAll(String summary, Button button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog must list exactly two entries, both clients or both jobs, before both are
		// ticked.
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(0);
		shadowOf(dialog).clickOnItem(1);
		// The dialog is dismissed by hand, after which the button must show the all-selected
		// label.
		dialog.dismiss();
		idle();
		assertEquals(summary, button.getText().toString());
	}

	private void pickStart(AbstractReportActivity screen, int year, int month, int day) {
		screen.startDateButton.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The date is set on the picker and then committed with OK, as a user would pick it.
		picker.updateDate(year, month, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void clickPreference(PreferenceActivity screen, String title) {
		ListView list = screen.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A preference is matched by its title text; if none matches, the loop ends and fails
			// below.
			if (title.equals(((Preference) list.getAdapter().getItem(i)).getTitle().toString())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
				idle();
				return;
			}
		}
		throw new AssertionError("no preference " + title);
	}

	/** Clicks the E-mail button, which has no id. */
	private static void email(Activity screen) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches by contained text, ignoring case, and the first view found is
		// clicked.
		screen.getWindow().getDecorView().findViewsWithText(found, "E-mail Report", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private static String read(Uri uri) throws Exception {
		// The CSV file is read whole and decoded as UTF-8.
		return new String(Files.readAllBytes(new File(uri.getPath()).toPath()), StandardCharsets.UTF_8);
	}
}
