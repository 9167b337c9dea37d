package lorvonor.johnnie.expenseit.view;

import android.widget.CompoundButton;

class TagCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final TagListAdapter activity;

	TagCheckedListener(final TagListAdapter aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// The tag must be the Integer position set by TagListAdapter, or the cast fails.
		activity.activity.checked[((Integer) buttonView.getTag())] = isChecked;
	}
	
}
