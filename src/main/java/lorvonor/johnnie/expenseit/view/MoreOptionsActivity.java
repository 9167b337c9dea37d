/*
 * Shows the preference screen defined by the more_options XML resource, where users change the
 * stored settings.
 */
package lorvonor.johnnie.expenseit.view;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import lorvonor.johnnie.expenseit.R;

public class MoreOptionsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.more_options);
	}
}
