/*
 * On a long press, records the pressed mileage entry's id on the activity and opens the options
 * dialog for that entry.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.View;
import android.widget.AdapterView;

import lorvonor.johnnie.expenseit.model.Mileage;

class MileageItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ListMileageActivity activity;

	MileageItemLongClickListener(final ListMileageActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public boolean onItemLongClick(final AdapterView adapterView, final View view,
			final int position, final long id) {
		// The position is mapped through mileages.values() iteration order, so that order must
		// match the list. Returning true consumes the press.
		final Mileage[] values = activity.mileages.values().toArray(new Mileage[0]);
		activity.mileageId = values[position].getId();
		// Rebuilt for this row: a dialog left from an earlier press still names that row.
		activity.removeDialog(ListMileageActivity.OPTIONS_DIALOG);
		activity.showDialog(ListMileageActivity.OPTIONS_DIALOG);
		return true;
	}
	
}
