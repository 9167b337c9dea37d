/*
 * Edits one mileage record for the selected job. It opens in add mode when the intent action
 * equals add_mileage_action, and otherwise loads the record named by the id extra. Start, end and
 * distance are MileageEditText fields bound to this activity, so whenever one of them loses focus,
 * updateMileageValues recomputes the others from it. Saving, whether by the button or the back
 * key, runs saveAndFinish, which creates a new record or updates the loaded one and closes only
 * when a distance is present. cancel closes at once only for an unchanged edited record; otherwise
 * it asks through the discard dialog.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.trial.TrialChecker;
import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.MileageStore;
import lorvonor.johnnie.expenseit.license.MarketLinks;
import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.Mileage;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.DialogIds;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class MileageActivity extends Activity implements DialogIds {

	/**
	 * Null in add mode. In edit mode it holds the loaded record, which saving updates and cancel
	 * compares against.
	 */
	private Mileage mileage;

	Button dateButton;

	static final int DATE_PICKER_DIALOG = 0;

	private static final int DISCARD_DIALOG = 1;

	/**
	 * These indices are passed to bindActivity and switched on in updateMileageValues.
	 */
	private static final int START_FIELD = 0;

	private static final int END_FIELD = 1;

	private static final int DISTANCE_FIELD = 2;

	private MileageEditText startField;

	private MileageEditText endField;

	private MileageEditText distanceField;

	private DatePickerDialog.OnDateSetListener dateSetListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mileage);

		dateButton = (Button) findViewById(R.id.editMileageDateButton);
		dateButton.setOnClickListener(new MileageDateButtonListener(this));

		startField = (MileageEditText) findViewById(R.id.editMileageStart);
		// Each field gets its own index, so losing focus recomputes the values from that field.
		startField.bindActivity(this, START_FIELD);
		endField = (MileageEditText) findViewById(R.id.editMileageEnd);
		endField.bindActivity(this, END_FIELD);
		distanceField = (MileageEditText) findViewById(R.id.editMileageDistance);
		distanceField.bindActivity(this, DISTANCE_FIELD);

		TextView title = (TextView) findViewById(R.id.title);

		((TextView) findViewById(R.id.editMileageStartUOM)).setText(Mileage
				.getUnit());
		((TextView) findViewById(R.id.editMileageEndUOM)).setText(Mileage
				.getUnit());
		((TextView) findViewById(R.id.editMileageDistanceUOM)).setText(Mileage
				.getUnit());

		TrialChecker.getInstance(MarketLinks.getSearchUrl()).checkTrial(this);

		if (getIntent().getAction().equals(getString(R.string.add_mileage_action))) {
			mileage = null;

			dateButton
					.setText(Expense.DATE_FORMAT.format(Calendar.getInstance()
							.getTime()));

			title.setText("Add Mileage");

		} else {
			// -1 when the intent carries no id extra.
			long mileageId = getIntent().getLongExtra(
					getString(R.string.id), -1);
			try {
				mileage = MileageStore.getInstance().findMileage(
						mileageId, ExpenseIt.selectedJob,
						this);
			} catch (ParseException e) {
				CrashReporter.getInstance().reportError(
						this,
						"Failed to retrieve Mileage(" + mileageId
								+ ") from the database.", e);
				finish();
				// return stops onCreate before the lines below read the null mileage.
				return;
			}

			dateButton
					.setText(mileage.getFormattedDate());
			((EditText) findViewById(R.id.editMileageDistance))
					.setText(String.valueOf(mileage.getDistance()));
			// Odometer readings are optional, and a null one leaves its field empty.
			if (mileage.getStartOdometer() != null) {
				((EditText) findViewById(R.id.editMileageStart))
						.setText(String.valueOf(mileage.getStartOdometer()));
			}
			if (mileage.getEndOdometer() != null) {
				((EditText) findViewById(R.id.editMileageEnd))
						.setText(String.valueOf(mileage.getEndOdometer()));
			}
			((EditText) findViewById(R.id.editMileageNotes))
					.setText(mileage.getDescription());

			title.setText("Edit Mileage");
		}

		// Used by the date picker that onCreateDialog builds.
		dateSetListener = new MileageDateSetListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DIALOG_ERROR:
			dialog = CrashReporter.getInstance().createErrorDialog(this);
			break;
		case DIALOG_DISK_FULL:
			dialog = CrashReporter.getInstance().createDiskFullDialog(this);
			break;
		case DATE_PICKER_DIALOG:
			Calendar calendar;
			try {
				// The picker starts at the date shown on the button. If that text does not parse
				// with Expense.DATE_FORMAT, it starts at today.
				Date d = Expense.DATE_FORMAT.parse(dateButton.getText()
						.toString());
				calendar = Calendar.getInstance();
				calendar.setTime(d);
			} catch (ParseException e) {
				calendar = Calendar.getInstance();
			}

			// Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is
			// needed.
			dialog = new DatePickerDialog(this, dateSetListener, calendar
					.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
					.get(Calendar.DAY_OF_MONTH));
			break;
		case DISCARD_DIALOG:
			dialog = createDiscardDialog();
			break;
		}
		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// A Button's text is not saved across recreation by default, so the chosen date is stored
		// under the date_string key.
		outState.putString(getString(R.string.date_string), dateButton
				.getText().toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so the restored date replaces the today's date that add mode
		// set.
		super.onRestoreInstanceState(savedInstanceState);

		String dateString = savedInstanceState.getString(getString(R.string.date_string));
		dateButton.setText(dateString);
	}

	public void saveMileage(View view) {
		saveAndFinish();
	}
	
	private void saveAndFinish() {
		// The distance is read before updateMileageValues turns a blank one into 0.
		String distance = distanceField.getText().toString();
		// Recomputes end from start plus distance, since the field being typed in may not have
		// lost focus yet. Start and end are read only after this.
		updateMileageValues(DISTANCE_FIELD);
		String date = ((Button) findViewById(R.id.editMileageDateButton))
				.getText().toString();
		String start = startField.getText().toString();
		String end = endField.getText().toString();
		String notes = ((EditText) findViewById(R.id.editMileageNotes))
				.getText().toString();

		try {
			// A blank distance shows a toast and leaves the activity open without saving.
			if (distance != null && distance.length() > 0) {
				if (mileage == null) {
					Mileage m = new Mileage(ExpenseIt.selectedJob, date,
							distance, start, end, notes);
					m.save(this);
				} else {
					mileage.update(date, distance, start, end, notes);
					mileage.save(this);
				}
				Toast.makeText(this, "Successful Save!", Toast.LENGTH_LONG)
						.show();
				finish();
			} else {
				Toast.makeText(this, "Distance must be defined.",
						Toast.LENGTH_LONG).show();
			}
		} catch (ParseException e) {
			CrashReporter.getInstance().reportError(this,
					"Unable to save Mileage.", e);
		}
	}

	/**
	 * This method updates the other unaffected values in response to changes
	 * made in the 3 affected fields. For example:
	 * 
	 * if startField is changed, endField is increased by the amount of the
	 * change in startField leaving distanceField untouched.
	 */
	public void updateMileageValues(int fieldIndex) {

		String startValue = startField.getText().toString().trim();
		String endValue = endField.getText().toString().trim();
		String distanceValue = distanceField.getText().toString().trim();

		long start, end, distance;

		switch (fieldIndex) {
		case START_FIELD:
			if (startValue != null && startValue.length() > 0) {
				// For example, start 100 with distance 25 sets end to 125, and with a blank
				// distance end becomes equal to start.
				start = new Long(startValue);
				if (distanceValue != null && distanceValue.length() > 0) {
					distance = new Long(distanceValue);
				} else {
					distance = 0;
				}
				end = start + distance;

				endField.setText(String.valueOf(end));
			}

			break;

		case END_FIELD:

			if (endValue != null && endValue.length() > 0) {
				end = new Long(endValue);
				if (startValue != null && startValue.length() > 0) {
					start = new Long(startValue);
					// End 150 with start 100 sets distance to 50. If end is not above start, for
					// example 90, a present distance of 25 resets end to 125; otherwise end copies
					// start.
					if (end > start) {
						distance = end - start;
						distanceField.setText(String.valueOf(distance));
					} else {
						if (distanceValue != null && distanceValue.length() > 0) {
							distance = new Long(distanceValue);
							end = start + distance;
							endField.setText(String.valueOf(end));
						} else {
							endField.setText(startField.getText());
						}
					}
				} else {
					// With no start, end 150 and distance 25 set start to 125. With no distance,
					// start copies end.
					if (distanceValue != null && distanceValue.length() > 0) {
						distance = new Long(distanceValue);
						start = end - distance;
						startField.setText(String.valueOf(start));
					} else {
						startField.setText(endField.getText());
					}
				}
			}
			break;

		case DISTANCE_FIELD:

			// Distance 30 with start 100 sets end to 130. With no start, end is left alone, and a
			// blank distance is written back as 0.
			if (distanceValue != null && distanceValue.length() > 0) {
				distance = new Long(distanceValue);
				if (startValue != null && startValue.length() > 0) {
					start = new Long(startValue);
					end = start + distance;
					endField.setText(String.valueOf(end));
				}
			} else {
				distanceField.setText(String.valueOf(0));
			}

			break;
		}
	}

	private Dialog createDiscardDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Not cancelable, so the user must answer Yes or No.
		builder.setTitle("Are you sure?").setMessage(
				"If you continue, your changes will be discarded.").setCancelable(false).setPositiveButton("Yes",
				new MileageFinishListener(this)).setNegativeButton("No", new MileageCancelListener(this));

		return builder.create();
	}
	
	@Override
	public void onBackPressed() {
		// Back saves rather than discards. With a blank distance the toast shows and the activity
		// stays open.
		saveAndFinish();
	}

	public void cancel(View view) {
		
		boolean discard = Boolean.FALSE;

		// Add mode always asks, even when nothing was typed.
		if (mileage == null) {
			discard = Boolean.TRUE;
		} else {
			String date = ((Button) findViewById(R.id.editMileageDateButton))
					.getText().toString();
			String distance = distanceField.getText().toString();
			String start = startField.getText().toString();
			String end = endField.getText().toString();
			String notes = ((EditText) findViewById(R.id.editMileageNotes))
					.getText().toString();

			// If building the comparison record throws ParseException, discard stays false and the
			// screen closes without asking.
			try {
				Mileage m = new Mileage(ExpenseIt.selectedJob, date, distance,
						start, end, notes);
				// The id is copied so the two records differ only in the values taken from the
				// form.
				m.setId(mileage.getId());
				
				if (!mileage.equals(m)) {
					discard = Boolean.TRUE;
				}
				
			} catch (ParseException e) {
			}
		}
		
		if (discard) {
			showDialog(DISCARD_DIALOG);
		} else {
			finish();
		}
	}
}
