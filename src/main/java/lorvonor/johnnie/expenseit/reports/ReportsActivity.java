/*
 * Shows the list of report choices defined in the reports_options preference XML.
 */
package lorvonor.johnnie.expenseit.reports;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import lorvonor.johnnie.expenseit.R;

public class ReportsActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		addPreferencesFromResource( R.xml.reports_options );
	}

}
