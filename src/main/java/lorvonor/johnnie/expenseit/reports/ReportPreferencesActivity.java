/*
 * Shows the preference screen for one report type, chosen by the report_preference_type string
 * extra that each report activity's selectReportPreferences sends.
 */
package lorvonor.johnnie.expenseit.reports;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import lorvonor.johnnie.expenseit.R;

public class ReportPreferencesActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		Intent intent = getIntent();
		// A missing or unrecognised extra matches none of the branches, so the screen opens with
		// no preferences loaded.
		String preferenceSet = intent.getStringExtra( getString( R.string.report_preference_type ) );
		if( getString( R.string.job_report_preferences ).equals( preferenceSet ) ) {
			addPreferencesFromResource( R.xml.job_report_preferences );
		}
		else if( getString( R.string.category_report_preferences ).equals( preferenceSet ) ) {
			addPreferencesFromResource( R.xml.category_report_preferences );
		}
		else if( getString( R.string.payment_report_preferences ).equals( preferenceSet ) ) {
			addPreferencesFromResource( R.xml.payment_report_preferences );
		}		
	}
	
}
