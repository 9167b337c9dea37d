/*
 * Opens the editor for the tapped mileage entry by sending its id in an intent whose action is
 * read from string resources.
 */
package lorvonor.johnnie.expenseit.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Mileage;

class MileageItemClickListener implements AdapterView.OnItemClickListener {

	final ListMileageActivity activity;

	MileageItemClickListener(final ListMileageActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onItemClick(final AdapterView adapterView, final View view,
			final int position, final long id) {
		// The position is mapped through mileages.values() iteration order, so the list must show
		// entries in that same order.
		final Mileage[] values = activity.mileages.values().toArray(new Mileage[0]);
		activity.mileageId = values[position].getId();
		final Intent intent = new Intent(activity
				.getString(R.string.edit_mileage_action));
		// The id is stored on the activity before being sent, so it stays available to the
		// activity after the editor starts.
		intent.putExtra(activity.getString(R.string.id), activity.mileageId);
		activity.startActivity(intent);
	}
	
}
