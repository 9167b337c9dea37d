/*
 * Drives a job's expense tab and expense form end to end under Robolectric. It uses the
 * JobTabsTest helpers to open the seeded "Test Job", start its tab, step into the screens started
 * from it and hand their results back. The tests read what the screens show, and read the store
 * only to find the receipt file of a saved expense. After each change the job total is read from
 * the app's job list; it is $1870.81 before any expense is added. Two private helpers find a
 * dialog button by its icon and build a JPEG to feed the camera screen.
 */
package lorvonor.johnnie.expenseit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.ExpenseStore;
import lorvonor.johnnie.expenseit.model.Expense;

/** Jobs 4 and 15: a job's expenses, and the receipt picture of an expense. */
public class ExpensesTest extends JobTabsTest {

	@Test
	public void expensesAreAddedEditedSortedAndDeletedAndTheJobTotalFollows() throws Exception {
		openJob(start(), "Test Job");
		ActivityController<ListExpensesActivity> tab = tab(ListExpensesActivity.class, R.string.list_expenses_action);
		ListView list = tab.get().findViewById(android.R.id.list);
		// The job starts with nine expenses; the one added below makes ten.
		assertEquals(9, list.getAdapter().getCount());

		tab.get().addItem(null);
		ExpenseActivity form = next(tab.get(), ExpenseActivity.class);
		// An empty amount and an amount of "." are both refused with the same toast, and the form
		// stays open each time.
		form.saveExpense(null);
		assertEquals("Amount must be greater than zero.", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		((EditText) form.findViewById(R.id.editExpenseAmount)).setText(".");
		form.saveExpense(null);
		assertEquals("Amount must be greater than zero.", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		((EditText) form.findViewById(R.id.editExpenseAmount)).setText("12.50");
		form.findViewById(R.id.editExpenseDateButton).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so 1 is February and the row later reads "Wed, Feb 23, 2011".
		date.updateDate(2011, 1, 23);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		form.findViewById(R.id.cashCreditButton).performClick();
		idle();
		Dialog payment = ShadowDialog.getLatestDialog();
		// iconButton searches the payment dialog's whole view tree for the button drawn from the
		// visa icon; choosing it closes the dialog.
		iconButton(payment.getWindow().getDecorView(), R.drawable.visa_icon).performClick();
		assertFalse(payment.isShowing());
		form.findViewById(R.id.manageTagsButton).performClick();
		ListTagsActivity tags = forResult(form, ListTagsActivity.class);
		ListView tagList = tags.findViewById(android.R.id.list);
		// Every row of the tag list is built and only the one named Toll is clicked, so the tag is
		// picked by name and not by position.
		for (int i = 0; i < tagList.getAdapter().getCount(); i++) {
			View row = tagList.getAdapter().getView(i, null, tagList);
			if ("Toll".equals(text(tagList, i, R.id.tagName))) {
				row.findViewById(R.id.tagRowLayout).performClick();
			}
		}
		returnTo(form, tags);
		((EditText) form.findViewById(R.id.editExpenseNotes)).setText("Bridge");
		form.saveExpense(null);
		assertTrue(form.isFinishing());

		// The tab is paused and resumed, as when the form closes over it, before its rows are
		// read.
		tab.pause().resume();
		sort(tab.get(), "Payment Method");
		assertEquals(10, list.getAdapter().getCount());
		// Sorted by payment method, american_express heads row 0 and the new visa expense is last,
		// at row 9.
		assertEquals("american_express", text(list, 0, R.id.header));
		assertEquals("visa", text(list, 9, R.id.header));
		assertEquals("Wed, Feb 23, 2011", text(list, 9, R.id.secondaryItem));
		assertEquals("$12.50", text(list, 9, R.id.expenseAmount));
		assertEquals("Bridge", text(list, 9, R.id.expenseNotes));
		// The total rises by the amount: $1870.81 plus $12.50 is $1883.31.
		assertEquals("$1883.31", jobTotal("Test Job"));

		shadowOf(list).performItemClick(9);
		form = next(tab.get(), ExpenseActivity.class);
		// Reopening the row shows the picked tag as the text of the tag button.
		assertEquals("Toll", ((Button) form.findViewById(R.id.manageTagsButton)).getText().toString());
		((EditText) form.findViewById(R.id.editExpenseAmount)).setText("20");
		form.saveExpense(null);
		tab.pause().resume();
		sort(tab.get(), "Tag");
		assertEquals("Toll", text(list, 9, R.id.header));
		assertEquals("$20.00", text(list, 9, R.id.expenseAmount));
		// Changing 12.50 to 20 raises the total by 7.50, from $1883.31 to $1890.81; the deletion
		// below takes the 20 off again, back to $1870.81.
		assertEquals("$1890.81", jobTotal("Test Job"));

		// Option 0 of the long-press menu, confirmed with the positive button, deletes the
		// expense; the menu's title is its tag and amount.
		assertEquals("Toll $20.00", longPress(list, 9, 0, AlertDialog.BUTTON_POSITIVE));
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("$1870.81", jobTotal("Test Job"));
	}

	@Test
	public void aReceiptPictureIsSavedAndShownAsTheExpenseThumbnail() throws Exception {
		openJob(start(), "Test Job");
		ActivityController<ListExpensesActivity> tab = tab(ListExpensesActivity.class, R.string.list_expenses_action);
		tab.get().addItem(null);
		// The form is kept as a controller so it can be paused and resumed after the camera
		// returns.
		ActivityController<ExpenseActivity> form = Robolectric.buildActivity(ExpenseActivity.class,
				shadowOf(tab.get()).getNextStartedActivity()).setup();
		ImageView thumbnail = form.get().findViewById(R.id.expenseImageView);
		// A new expense shows the no_image resource until a picture is taken.
		assertEquals(R.drawable.no_image, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

		thumbnail.performClick();
		CameraActivity camera = forResult(form.get(), CameraActivity.class);
		// The callback gets a real JPEG from jpeg(), and taking the picture finishes the camera
		// screen.
		camera.pictureCallback.onPictureTaken(jpeg(), camera.getCamera());
		assertTrue(camera.isFinishing());
		returnTo(form.get(), camera);
		form.pause().resume();
		// Once the result is handed back and the form resumes, the thumbnail holds a bitmap
		// instead of the resource.
		assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);

		((EditText) form.get().findViewById(R.id.editExpenseAmount)).setText("7.25");
		((Button) form.get().findViewById(R.id.manageTagsButton)).setText("Toll");
		form.get().saveExpense(null);
		tab.pause().resume();
		ListView list = tab.get().findViewById(android.R.id.list);
		// The new expense is the last row, so clicking count - 1 reopens it, and its picture is
		// shown again.
		shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
		ExpenseActivity edit = next(tab.get(), ExpenseActivity.class);
		assertTrue(((ImageView) edit.findViewById(R.id.expenseImageView)).getDrawable() instanceof BitmapDrawable);

		// The expense is looked up with the id the list activity holds after the click, to learn
		// the receipt's file name.
		Expense stored = ExpenseStore.getInstance().findExpense(tab.get().expenseId, ExpenseIt.selectedJob, edit);
		File receipt = new File(Environment.getExternalStorageDirectory() + ExpenseIt.FILES_PATH_EXTENSION, stored.getFileName());
		// The receipt lies under the external storage directory plus FILES_PATH_EXTENSION and is
		// not empty; deleting the expense from the list removes the file.
		assertTrue(receipt.length() > 0);
		longPress(list, list.getAdapter().getCount() - 1, 0, AlertDialog.BUTTON_POSITIVE);
		assertFalse(receipt.exists());
	}

	@Test
	public void cancelAsksOnlyAfterAChangeAndALongPressOffersThePressedExpense() {
		openJob(start(), "Test Job");
		ActivityController<ListExpensesActivity> tab = tab(ListExpensesActivity.class, R.string.list_expenses_action);
		ListView list = tab.get().findViewById(android.R.id.list);
		shadowOf(list).performItemClick(0);
		ExpenseActivity form = next(tab.get(), ExpenseActivity.class);
		// An unchanged form closes on cancel without asking.
		form.cancel(null);
		assertTrue(form.isFinishing());
		shadowOf(list).performItemClick(0);
		form = next(tab.get(), ExpenseActivity.class);
		((EditText) form.findViewById(R.id.editExpenseNotes)).setText("Changed");
		// Once a field has changed, cancel keeps the form open and shows a dialog instead.
		form.cancel(null);
		assertFalse(form.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Answering the confirmation with the negative button keeps all nine rows; the title names
		// the pressed row's tag and amount.
		assertEquals("Lunch $14.97", longPress(list, 0, 0, AlertDialog.BUTTON_NEGATIVE));
		assertEquals(9, list.getAdapter().getCount());
		// Row 3 is the one deleted: Breakfast $8.76 goes, Lunch $14.97 stays at row 0, and no row
		// keeps the amount $8.76.
		assertEquals("Breakfast $8.76", longPress(list, 3, 0, AlertDialog.BUTTON_POSITIVE));
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("$14.97", text(list, 0, R.id.expenseAmount));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertFalse("$8.76".equals(text(list, i, R.id.expenseAmount)));
		}
	}

	/** The button of the payment dialog that shows the icon. */
	private static View iconButton(View view, int icon) {
		// The search is depth-first. A view matches when it is an ImageButton whose drawable
		// Robolectric records as created from the icon's resource id; otherwise children are
		// searched in order and the first hit wins.
		if (view instanceof ImageButton && ((ImageButton) view).getDrawable() != null
				&& shadowOf(((ImageButton) view).getDrawable()).getCreatedFromResId() == icon) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = iconButton(((ViewGroup) view).getChildAt(i), icon);
				if (found != null) {
					return found;
				}
			}
		}
		// No view in the tree matched; the caller's performClick on this null then throws.
		return null;
	}

	/** A real JPEG, as the camera hands it over. */
	private static byte[] jpeg() throws Exception {
		// A 320 by 240 RGB image: red grows along x and green along y, and blue is always zero. At
		// x 160, y 120, red is 160*255/320 = 127 and green is 120*255/240 = 127.
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 320; x++) {
			for (int y = 0; y < 240; y++) {
				image.setRGB(x, y, (x * 255 / 320) << 16 | (y * 255 / 240) << 8);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ImageIO encodes the image as JPEG bytes, the form onPictureTaken receives.
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
