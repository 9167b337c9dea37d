/*
 * Opens the editor for the tapped time entry by sending its id in an intent whose action is read
 * from string resources.
 */
package lorvonor.johnnie.expenseit.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.TimeEntry;

class TimeItemClickListener implements AdapterView.OnItemClickListener {

	final ListTimeActivity activity;

	TimeItemClickListener(final ListTimeActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onItemClick(final AdapterView adapterView, final View view,
			final int position, final long id) {
		// The position is mapped through timeEntries.values() iteration order, so the list must
		// show entries in that order.
		final TimeEntry[] aTimeEntries = activity.timeEntries.values().toArray(
				new TimeEntry[0]);
		activity.timeEntryId = aTimeEntries[position].getId();
		final Intent intent = new Intent(activity
				.getString(R.string.edit_time_action));
		// The id is kept on the activity as well as sent in the intent, so the activity still
		// knows the last entry opened.
		intent.putExtra(activity.getString(R.string.id),
				activity.timeEntryId);
		activity.startActivity(intent);
	}

}
