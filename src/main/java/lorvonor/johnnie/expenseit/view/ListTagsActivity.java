/*
 * Lists all stored tags, lets the user create new ones and deletes the ones whose boxes are
 * ticked. loadTags rebuilds three parallel arrays of equal length: the tags, their names and their
 * ticked flags. refreshList feeds the names to the adapter. deleteTags shows a confirmation
 * listing the ticked names, and reload deletes those tags by name and reloads, which also clears
 * every tick.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.TagStore;
import lorvonor.johnnie.expenseit.model.Tag;
import lorvonor.johnnie.report.CrashReporter;

import java.util.Collection;
import java.util.Map;

public class ListTagsActivity extends ExpenseItListActivity {

	static final int ADD_TAG_DIALOG = 0;

	private ArrayAdapter adapter;

	Tag[] tags;

	private String[] tagNames;

	/**
	 * Parallel by index to tags and tagNames. This class only reads it and resets it to all false
	 * on every load.
	 */
	boolean[] checked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_list);
		adapter = new TagListAdapter(this);
		refreshList();
		setListAdapter(adapter);

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setTextFilterEnabled(true);

		this.setTitle("Tag Management");
	}

	final void loadTags() {
		Map<String, Tag> tagMap = TagStore.getInstance().getTagMap(this);
		Collection<Tag> values = tagMap.values();
		// Order follows the map's value iteration, and the same index is used across all three
		// arrays.
		this.tags = values.toArray(new Tag[0]);
		this.tagNames = new String[tags.length];
		this.checked = new boolean[tags.length];
		for (int i = 0; i < tags.length; i++) {
			tagNames[i] = tags[i].getName();
			// Ticks are not kept across a load, so every refresh, including the one in onResume,
			// clears them.
			checked[i] = Boolean.FALSE;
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
			// Adds one line per ticked tag, so ticking Fuel and Hotel gives the header followed by
			// "\nFuel\nHotel".
			String message = "If you continue, the following tags will be deleted:\n";
			for (int i = 0; i < tagNames.length; i++) {
				if (checked[i] == true) {
					message += "\n" + tagNames[i];
				}
			}
			dialog = createConfirmDialog(message);
			break;
		case ADD_TAG_DIALOG:
			dialog = createAddTagDialog();
			break;
		default:
			break;
		}
		return dialog;
	}

	public void addTag(View view) {
		// Android builds this dialog once through onCreateDialog and reuses the same instance on
		// later calls.
		showDialog(ADD_TAG_DIALOG);
	}

	private Dialog createAddTagDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.tags, (ViewGroup) findViewById(R.id.addTagLayout));

		builder = new AlertDialog.Builder(this);
		// Cancelable, so the back key dismisses it without adding anything. Only the Add button
		// calls TagAddDialogListener.
		builder.setView(layout).setMessage("Create New Tags.").setCancelable(
				true).setPositiveButton("Add", new TagAddDialogListener(this));

		return builder.create();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	final void refreshList() {
		adapter.clear();

		loadTags();

		if (tags != null) {
			for (int i = 0; i < tags.length; i++) {
				adapter.add(tagNames[i]);
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void deleteTags(View view) {
		boolean tagsSelected = false;
		// tags and checked come from the same load, so the loop bound fits both arrays.
		for (int i = 0; i < tags.length; i++) {
			if (checked[i] == true) {
				tagsSelected = true;
			}
		}
		if (tagsSelected) {
			// Built afresh, so the message lists the tags ticked now
			removeDialog(99);
			showDialog(99);
		} else {
			Toast
					.makeText(
							this,
							"First select the check boxes for the tags you are interested in deleting, then try again.",
							Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void reload() {
		for (int i = 0; i < tags.length; i++) {
			if (checked[i] == true) {
				// Deletes by name, so the ticks must still line up with tagNames from the same
				// load. The refreshList that follows rebuilds the arrays and clears all ticks.
				TagStore.getInstance().deleteTag(tagNames[i], this);
			}
		}
		refreshList();
	}
}
