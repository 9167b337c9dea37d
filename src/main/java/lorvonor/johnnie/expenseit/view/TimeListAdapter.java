/*
 * Builds each time list row from the TimeEntry looked up in activity.timeEntries by the adapter's
 * item. Grouping follows activity.sortPreference: date sorts group by formatted date, and any
 * other sort groups by project code. A header shows only on the first row of each run of equal
 * keys. The row then shows the secondary text, hours, rate, cost, an optional note and a running
 * indicator. Grouping compares adjacent rows, so adapter order must follow the sort.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.TimeEntry;

class TimeListAdapter extends ArrayAdapter {

	final ListTimeActivity activity;

	TimeListAdapter(final ListTimeActivity aActivity) {
		super(aActivity, R.layout.time_list_item);
		activity = aActivity;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View row = convertView;

		if (null == row) {
			final LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.time_list_item, parent, false);
		}

		// getItem gives the key into activity.timeEntries rather than the entry itself.
		final TimeEntry timeEntry = activity.timeEntries.get(getItem(position));

		final TextView dateText = (TextView) row
				.findViewById(R.id.header);
		// A null tag means this row shares its key with the row above, so the header is hidden.
		final String dateTag = headerFor(position);
		if (null != dateTag) {
			dateText.setText(dateTag);
			dateText.setVisibility(View.VISIBLE);
		} else {
			dateText.setVisibility(View.GONE);
		}

		final TextView tagText = (TextView) row
				.findViewById(R.id.secondaryItem);
		// Under a date sort this is the time followed by the project code; otherwise it is the
		// full date and time.
		tagText.setText(secondaryText(position));

		final TextView hourText = (TextView) row
				.findViewById(R.id.timeHours);
		// Units are added here, e.g. hours text 1.5 is shown as "1.5 hrs" and rate text 40 as
		// "$40/hr".
		hourText.setText(timeEntry.getFormattedHours() + " hrs");

		final TextView rateText = (TextView) row
				.findViewById(R.id.timeRate);
		rateText.setText("$" + timeEntry.getFormattedRate() + "/hr");

		final TextView costText = (TextView) row
				.findViewById(R.id.timeCost);
		costText.setText(timeEntry.getFormattedCost());

		final TextView notesText = (TextView) row
				.findViewById(R.id.timeNotes);
		if (timeEntry.hasDescription()) {
			notesText.setText(timeEntry.getDescription());
			notesText.setVisibility(View.VISIBLE);
		} else {
			notesText.setVisibility(View.GONE);
		}

		final ImageView recordingImage = (ImageView) row
				.findViewById(R.id.recordingIndicator);
		// Both branches set visibility, so a recycled row never keeps the recording indicator
		// after its timer stops.
		if (timeEntry.isRunning()) {
			recordingImage.setVisibility(View.VISIBLE);
		} else {
			recordingImage.setVisibility(View.GONE);
		}

		return row;
	}

	/**
	 * Returns null when the key matches the previous row's, e.g. keys P, P, Q give headers P,
	 * null, Q. Position 0 always gets its key.
	 */
	private String headerFor(final int position) {
		final String curDate = dateText(position);
		final String prevDate = (position > 0) ? dateText(position - 1) : null;

		return (0 < position) && curDate.equals(prevDate) ? null : curDate;
	}

	private String dateText(final int position) {
		final TimeEntry timeEntry = activity.timeEntries.get(getItem(position));

		// A date sort groups by formatted date; any other preference groups by project code.
		return isSortedByDate() ? timeEntry.getFormattedDate() : timeEntry
				.getProjectCode();
	}

	private String secondaryText(final int position) {
		final TimeEntry timeEntry = activity.timeEntries.get(getItem(position));

		// The secondary text always shows what the header does not, so no row repeats its group
		// key.
		return isSortedByDate() ? timeEntry.getFormattedTime() + " "
				+ timeEntry.getProjectCode() : timeEntry.getFormattedDateTime();
	}

	/**
	 * Only the two date labels count as date sorts; a null or unknown preference counts as not
	 * sorted by date.
	 */
	private boolean isSortedByDate() {
		return ExpenseItListActivity.DATE_ASCENDING_LABEL.equals(activity.sortPreference)
				|| ExpenseItListActivity.DATE_DESCENDING_LABEL.equals(activity.sortPreference);
	}

}
