/*
 * On a long press, records the pressed time entry's id on the activity and opens the options
 * dialog for that entry.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.View;
import android.widget.AdapterView;

import lorvonor.johnnie.expenseit.model.TimeEntry;

class TimeItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ListTimeActivity activity;

	TimeItemLongClickListener(final ListTimeActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public boolean onItemLongClick(final AdapterView adapterView,
			final View view, final int position, final long id) {
		
		// The position is mapped through timeEntries.values() order, which must match the list.
		// Returning true consumes the long press.
		final TimeEntry[] aTimeEntries = activity.timeEntries.values().toArray(
				new TimeEntry[0]);
		activity.timeEntryId = aTimeEntries[position].getId();
		// Rebuilt for this row: a dialog left from an earlier press still names that row.
		activity.removeDialog(ListTimeActivity.OPTIONS_DIALOG);
		activity.showDialog(ListTimeActivity.OPTIONS_DIALOG);
		return true;
	}

}
