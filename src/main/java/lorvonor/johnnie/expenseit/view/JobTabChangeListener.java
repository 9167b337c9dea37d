/*
 * Has the activity recolour its tabs every time the selected tab changes.
 */
package lorvonor.johnnie.expenseit.view;

import android.widget.TabHost;

class JobTabChangeListener implements TabHost.OnTabChangeListener {

	final ListJobTabsActivity activity;

	JobTabChangeListener(final ListJobTabsActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onTabChanged(final String tabId) {
		activity.updateTabColors();
	}

}
