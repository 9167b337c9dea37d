/*
 * Builds each mileage list row from the Mileage looked up in activity.mileages by the adapter's
 * item. It shows the date only on the first row of each run of equal dates, then fills in
 * distance, cost and an optional note. startsNewDate compares each row with the one above, so rows
 * of the same date must be adjacent.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Mileage;

class MileageListAdapter extends ArrayAdapter {

	final ListMileageActivity activity;

	MileageListAdapter(final ListMileageActivity aActivity) {
		super(aActivity, R.layout.mileage_list_item);
		activity = aActivity;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View row = convertView;

		if (null == row) {
			final LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.mileage_list_item, parent, false);
		}

		// getItem gives the key into activity.mileages, not the Mileage itself.
		final Mileage mileage = activity.mileages.get(getItem(position));

		final TextView dateText = (TextView) row.findViewById(R.id.mileageDate);
		// Both branches set visibility, so a recycled row never keeps a date header it no longer
		// needs.
		if (startsNewDate(position)) {
			dateText.setText(mileage.getFormattedDate());
			dateText.setVisibility(View.VISIBLE);
		} else {
			dateText.setVisibility(View.GONE);
		}

		final TextView miles = (TextView) row
				.findViewById(R.id.mileageDistance);
		miles.setText(mileage.getDistanceLabel());
		
		final TextView cost = (TextView) row
				.findViewById(R.id.mileageAmount);
		cost.setText(mileage.getFormattedCost());

		final TextView noteText = (TextView) row
				.findViewById(R.id.mileageNote);
		// The note view is hidden when there is no description and reset to visible otherwise, for
		// recycled rows.
		if (mileage.hasDescription()) {
			noteText.setText(mileage.getDescription());
			noteText.setVisibility(View.VISIBLE);
		} else {
			noteText.setVisibility(View.GONE);
		}

		return row;
	}

	/**
	 * Position 0 or below always starts a date group. Later rows start one only when their date
	 * differs from the previous row's, e.g. dates D, D, E give true, false, true.
	 */
	private boolean startsNewDate(final int position) {
		return (0 >= position)
				|| (!activity.mileages.get(getItem(position)).getDate()
						.equals(activity.mileages.get(getItem(position - 1))
								.getDate()));
	}

}
