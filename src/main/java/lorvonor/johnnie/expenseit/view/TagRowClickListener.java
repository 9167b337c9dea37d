package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.R;

/**
 * The field named activity holds the adapter, so the owning activity is reached through
 * activity.activity.
 */
class TagRowClickListener implements View.OnClickListener {

	final TagListAdapter activity;

	TagRowClickListener(final TagListAdapter aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(final View v) {
		final Intent data = new Intent();
		// The name comes from the clicked row's text and is returned as the result before the
		// activity closes.
		final TextView nameText = (TextView) v.findViewById(R.id.tagName);
		final String name = nameText.getText().toString();
		data.putExtra(activity.activity.getString(R.string.tag_data), name);
		activity.activity.setResult(Activity.RESULT_OK, data);
		activity.activity.finish();
	}

}
