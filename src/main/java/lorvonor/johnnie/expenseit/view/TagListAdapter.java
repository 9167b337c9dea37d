/*
 * Builds each tag row from activity.tags by position and wires up two listeners. A tap on the row
 * returns that tag, and the delete checkbox writes into activity.checked. The per-position checked
 * array is what survives row recycling, since the views themselves are reused.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Tag;

class TagListAdapter extends ArrayAdapter {

	final ListTagsActivity activity;
	
	TagListAdapter(final ListTagsActivity aActivity) {
		super(aActivity, R.layout.tag_list_item);
		activity = aActivity;
	}

	@Override
	public View getView(final int position, final View aView,
			final ViewGroup aViewGroup) {
		View row = aView;

		if (null == row) {
			final LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.tag_list_item, aViewGroup, false);
		}

		// Rows are indexed straight into activity.tags, so that array must cover every position
		// the adapter reports.
		final Tag tag = activity.tags[position];

		final TextView nameText = (TextView) row.findViewById(R.id.tagName);
		final RelativeLayout rowLayout = (RelativeLayout) row.findViewById(R.id.tagRowLayout);
		nameText.setText(tag.getName());
		// A new listener is attached on each bind. It reads the name from the row at click time,
		// so recycled rows return the right tag.
		rowLayout.setOnClickListener(new TagRowClickListener(this));
		
		// Check for deletion
		final CheckBox deleteBox = (CheckBox) row.findViewById(R.id.deleteTagCheckBox);
		// The tag must be set before setChecked, which can fire the recycled row's old listener.
		// That listener then reads this new position and writes the same value back.
		deleteBox.setTag(position);
		// A recycled row shows this tag's own tick, not the last one's.
		deleteBox.setChecked(activity.checked[position]);
		deleteBox.setOnCheckedChangeListener(new TagCheckedListener(this));

		return row;
	}
	
}
