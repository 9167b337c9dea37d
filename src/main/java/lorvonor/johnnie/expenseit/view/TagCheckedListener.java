/*
 * Stores a delete checkbox's state in activity.checked, at the Integer index that TagListAdapter
 * put in the box's tag.
 */
package lorvonor.johnnie.expenseit.view;

import android.widget.CompoundButton;

class TagCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final TagListAdapter adapter;

	TagCheckedListener(final TagListAdapter aAdapter) {
		adapter = aAdapter;
	}
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		adapter.activity.checked[((Integer) buttonView.getTag())] = isChecked;
	}
	
}
