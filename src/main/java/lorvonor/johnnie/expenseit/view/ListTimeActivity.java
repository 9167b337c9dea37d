/*
 * Shows the time entries of the selected job as a sortable list with options to add entries, start
 * or stop the clock, and delete. refreshList runs on create and on each resume and reloads the
 * entries through loadTimeEntries. loadTimeEntries turns the stored sort choice into the two
 * comparator arguments. The options dialog loads the entry named by timeEntryId into timeEntry and
 * labels its first item by whether that entry's clock is running. reload deletes that entry,
 * refreshes the list and drops the cached dialog so the next one is built afresh.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.TimeEntryDao;
import lorvonor.johnnie.expenseit.model.TimeEntry;
import lorvonor.johnnie.expenseit.model.TimeEntryComparator;
import lorvonor.johnnie.report.CrashReporter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

public class ListTimeActivity extends ExpenseItListActivity {

	static final int OPTIONS_DIALOG = 0;

	HashMap<String, TimeEntry> timeEntries = new HashMap<String, TimeEntry>();

	private ArrayAdapter adapter;

	/**
	 * Not assigned in this class. It must name the chosen entry before OPTIONS_DIALOG is created.
	 */
	long timeEntryId;

	TimeEntry timeEntry;
	
	/**
	 * Rebuilt with each options dialog: index 0 holds the start or stop label and index 1 holds
	 * DELETE_LABEL.
	 */
	String[] itemLabels;
	
	private static final String EXTRA_DATA_LABEL = "Extra Data";
	
	/**
	 * For this key, both loadTimeEntries and the sort dialog default to EXTRA_DATA_LABEL, unlike
	 * the mileage list, so the two defaults must stay in step.
	 */
	private static final String SORT_PREF_KEY = "TimeListSortPref";
	
	static final String DELETE_LABEL = "Delete Entry";

	static final String START_CLOCK_LABEL = "START Running Clock";

	static final String STOP_CLOCK_LABEL = "STOP Running Clock";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expense_mileage_time_list);

		adapter = new TimeListAdapter(this);
		refreshList();
		setListAdapter(adapter);

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new TimeItemClickListener(this));
		lv.setOnItemLongClickListener(new TimeItemLongClickListener(this));
	}

	@Override
	protected CharSequence[] getSortOptions() {
		return new CharSequence[] {
				DATE_ASCENDING_LABEL,
				DATE_DESCENDING_LABEL,
				EXTRA_DATA_LABEL };
	}
	
	@Override
	protected void onSortSelected(CharSequence option) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SORT_PREF_KEY, option.toString());
		// commit writes synchronously, so the following refreshList already sorts by the new
		// option.
		editor.commit();
		refreshList();		
	}

	private void loadTimeEntries() {

		// Traced mapping: DATE_ASCENDING_LABEL gives (0, false), DATE_DESCENDING_LABEL gives (0,
		// true), and any other value, including the EXTRA_DATA_LABEL default, keeps (1, false).
		int primarySort = 1;
		boolean descendingSort = false;

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		sortPreference = sharedPreferences.getString(SORT_PREF_KEY,
				EXTRA_DATA_LABEL);

		if (DATE_ASCENDING_LABEL.equals(sortPreference)) {
			primarySort = 0;
		} else if (DATE_DESCENDING_LABEL.equals(sortPreference)) {
			primarySort = 0;
			descendingSort = true;
		}

		try {
			timeEntries = TimeEntryDao
					.getInstance().mapByJob(
							ExpenseIt.selectedJob,
							new TimeEntryComparator(primarySort,
									descendingSort), this);
		} catch (ParseException e) {
			// On a ParseException, timeEntries keeps its previous value, empty on the first load,
			// and the activity finishes.
			CrashReporter
					.getInstance()
					.reportError(
							this,
							"Failed to retrieve Time Entries for Job("
									+ ExpenseIt.selectedJob.getId() + ") from the database.",
							e);
			finish();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		// There is no default case, so any other id leaves dialog null.
		switch (id) {
		case DIALOG_DISK_FULL:
			dialog = CrashReporter.getInstance().createDiskFullDialog(this);
			break;
		case DIALOG_ERROR:
			dialog = CrashReporter.getInstance().createErrorDialog(this);
			break;
		case 99:
			dialog = createConfirmDialog("If you continue, this Time Entry will be deleted.");
			break;
		case OPTIONS_DIALOG:
			dialog = createOptionsDialog();
			break;
		case SORT_DIALOG:
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Re-read so the sort dialog opens on the choice stored now.
			sortPreference = prefs.getString(SORT_PREF_KEY, EXTRA_DATA_LABEL);
			dialog = createSortDialog();
			break;
		}
		
		return dialog;
	}

	private Dialog createOptionsDialog() {

		Dialog dialog = null;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		try {
			// On ParseException the error is reported and null is returned instead of a dialog.
			timeEntry = TimeEntryDao.getInstance()
					.findById(timeEntryId, ExpenseIt.selectedJob, this);
			builder.setTitle(timeEntry.getFormattedDateTime() + " - "
					+ timeEntry.getFormattedDuration());
			// A running entry offers STOP_CLOCK_LABEL and a stopped one START_CLOCK_LABEL. Because
			// Android caches the dialog, this label stays until removeDialog(OPTIONS_DIALOG)
			// forces a rebuild.
			itemLabels = new String[] {
					(timeEntry.isRunning()) ? STOP_CLOCK_LABEL
							: START_CLOCK_LABEL, DELETE_LABEL };
			builder.setItems(itemLabels, new TimeEntryDialogListener(this));
			dialog = builder.create();

		} catch (ParseException e) {
			CrashReporter.getInstance().reportError(this, "Failed to retrieve Time Entry(" + timeEntryId + ") from the database.", e);
		}

		return dialog;
	}

	public void addItem(View view) {
		// Starts whatever activity handles the add_time_action string. Entries it saves appear
		// through the refresh in onResume.
		startActivity(new Intent(getString(R.string.add_time_action)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	final void refreshList() {
		// loadTimeEntries passes the selected job to the DAO, so without one the activity closes
		// instead.
		if (ExpenseIt.selectedJob != null) {
			adapter.clear();
			loadTimeEntries();

			ArrayList<String> keys = new ArrayList(timeEntries
					.keySet());

			for (String key : keys) {
				adapter.add(key);
			}

			adapter.notifyDataSetChanged();
		} else {
			finish();
		}
	}

	@Override
	protected void reload() {
		try {
			// Deletes the entry loaded by createOptionsDialog. The list is refreshed even when
			// this throws.
			timeEntry.delete(getApplicationContext());
		} catch (ParseException e) {
			CrashReporter.getInstance().reportError(getParent(), "Failed to retrieve job before deleting Time Entry (" + timeEntryId + ") from the database.",e);
		}
		
		refreshList();
		// Removing the cached dialog makes the next showDialog rebuild it for the current
		// timeEntryId and clock state.
		removeDialog(OPTIONS_DIALOG);	
	}
}
