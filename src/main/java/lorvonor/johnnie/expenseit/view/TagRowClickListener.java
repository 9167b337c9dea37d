/*
 * Returns the tapped tag row's name to the caller as an OK result and closes the tag list
 * activity.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.R;

/**
 * The owning activity is reached through adapter.activity.
 */
class TagRowClickListener implements View.OnClickListener {

	final TagListAdapter adapter;

	TagRowClickListener(final TagListAdapter aAdapter) {
		adapter = aAdapter;
	}

	@Override
	public void onClick(final View v) {
		final Intent data = new Intent();
		// The name is read back from the row's own TextView, which getView filled with the tag's
		// name.
		final TextView nameText = (TextView) v.findViewById(R.id.tagName);
		final String name = nameText.getText().toString();
		data.putExtra(adapter.activity.getString(R.string.tag_data), name);
		adapter.activity.setResult(Activity.RESULT_OK, data);
		adapter.activity.finish();
	}

}
