/*
 * Disables the view and report-preferences buttons while the CSV export box is checked, and
 * enables them again when it is unchecked.
 */
package lorvonor.johnnie.expenseit.reports;

import android.widget.CompoundButton;

class CsvOptionListener implements CompoundButton.OnCheckedChangeListener {
	final AbstractReportActivity activity;
	
	CsvOptionListener( AbstractReportActivity activity ) {
		this.activity = activity;
	}
	
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
		if( isChecked ) {
			activity.viewButton.setEnabled( false );
			activity.reportPreferencesButton.setEnabled( false );
		}
		else {
			activity.viewButton.setEnabled( true );
			activity.reportPreferencesButton.setEnabled( true );
		}
	}	
}
