/*
 * Shows the mileage entries of the selected job as a list that the user can sort, add to and
 * delete from. refreshList runs on create and on every resume. It reloads the store's map through
 * loadMileages, using the sort direction kept in default shared preferences. The options dialog
 * loads the entry named by mileageId into the mileage field, and reload then deletes that same
 * entry, so the dialog must be built before reload runs. reload also drops the cached dialog so
 * the next one is built for a new id.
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
import lorvonor.johnnie.expenseit.db.MileageStore;
import lorvonor.johnnie.expenseit.model.Mileage;
import lorvonor.johnnie.expenseit.model.MileageComparator;
import lorvonor.johnnie.report.CrashReporter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

public class ListMileageActivity extends ExpenseItListActivity {
	
	/**
	 * Preference key for this list's sort choice. When it is unset, loadMileages and the sort
	 * dialog both fall back to DATE_ASCENDING_LABEL.
	 */
	private static final String SORT_PREF_KEY = "MileageListSortPref";

	static final int OPTIONS_DIALOG = 0;

	/**
	 * Filled by loadMileages, and the adapter receives only its keys.
	 */
	HashMap<String, Mileage> mileages = new HashMap<String, Mileage>();

	private ArrayAdapter adapter;

	/**
	 * Not assigned in this class. It must hold the chosen entry's id before OPTIONS_DIALOG is
	 * created, because createOptionsDialog looks the entry up by it.
	 */
	long mileageId;

	/**
	 * Set by createOptionsDialog and deleted by reload.
	 */
	Mileage mileage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expense_mileage_time_list);

		// The adapter must exist before refreshList runs, because refreshList clears and fills it.
		adapter = new MileageListAdapter(this);
		refreshList();
		setListAdapter(adapter);

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new MileageItemClickListener(this));
		lv.setOnItemLongClickListener(new MileageItemLongClickListener(this));
	}

	private void loadMileages() {

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		sortPreference = sharedPreferences.getString(SORT_PREF_KEY,
				DATE_ASCENDING_LABEL);
		// Any stored value other than DATE_ASCENDING_LABEL sorts descending, so a saved
		// DATE_DESCENDING_LABEL gives descending true. sortPreference is the inherited field that
		// the sort dialog also reads.
		boolean descending = !DATE_ASCENDING_LABEL
				.equals(sortPreference);

		try {
			// On a ParseException, mileages keeps its previous value, empty on the first load, and
			// the activity finishes.
			mileages = MileageStore.getInstance().getMileageMap(ExpenseIt.selectedJob,
					new MileageComparator(descending), this);
		} catch (ParseException e) {
			CrashReporter.getInstance().reportError(
					this,
					"Failed to retrieve Mileages for Job("
							+ ExpenseIt.selectedJob.getId() + ") from the database.", e);
			finish();
		}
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
		case 99:
			dialog = createConfirmDialog("If you continue, this Mileage entry will be deleted.");
			break;
		case OPTIONS_DIALOG:
			dialog = createOptionsDialog();
			break;
		case SORT_DIALOG:
			// Re-read here so the sort dialog starts from the choice stored now, not the one from
			// the last load.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			sortPreference = prefs.getString(SORT_PREF_KEY, DATE_ASCENDING_LABEL);
			dialog = createSortDialog();
			break;
		default:
			break;
		}

		return dialog;
	}
	
	@Override
	protected CharSequence[] getSortOptions() {
		return new CharSequence[] {
				DATE_ASCENDING_LABEL,
				DATE_DESCENDING_LABEL};
	}

	@Override
	protected void onSortSelected(CharSequence option) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SORT_PREF_KEY, option.toString());
		// commit writes synchronously, so the refreshList that follows reads the new choice.
		editor.commit();
		refreshList();
	}

	private Dialog createOptionsDialog() {

		Dialog dialog = null;

		CharSequence[] items = { "Delete" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		try {
			// The looked-up entry is kept in the mileage field for reload to delete. If the lookup
			// throws ParseException, the error is reported and null is returned instead of a
			// dialog.
			mileage = MileageStore.getInstance().findMileage(mileageId,
					ExpenseIt.selectedJob, this);
			builder.setTitle(mileage.getFormattedDate() + " - "+ mileage.getDistanceLabel());
			builder.setItems(items, new MileageDialogListener(this));
			dialog = builder.create();

		} catch (ParseException e) {
			CrashReporter
					.getInstance()
					.reportError(
							this,
							"Failed to retrieve Mileage("
									+ mileageId
									+ ") from the database.",
							e);
		}

		return dialog;
	}
	
	public void addItem(View view) {
		// MileageActivity compares its intent action to this string to open in add mode with
		// today's date.
		startActivity(new Intent(getString(R.string.add_mileage_action)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads so that entries added or edited in another activity appear when the list comes
		// back.
		refreshList();
	}

	private void refreshList() {
		// loadMileages passes the selected job to the store, so without one the list closes
		// instead.
		if (ExpenseIt.selectedJob != null) {
			adapter.clear();
			loadMileages();

			ArrayList<String> keys = new ArrayList(mileages.keySet());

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
			// Deletes the entry loaded by createOptionsDialog. A ParseException is reported
			// against the parent activity, and the list is still refreshed.
			mileage.delete(getApplicationContext());
		} catch (ParseException e) {
			CrashReporter
					.getInstance()
					.reportError(
							getParent(),
							"Failed to retrieve job before deleting Mileage("
									+ mileageId
									+ ") from the database.",
							e);
		}
		refreshList();
		// Android caches dialogs by id, so removing this one makes the next showDialog rebuild it
		// for the current mileageId.
		removeDialog(OPTIONS_DIALOG);
	}
}
