/*
 * Payment summary report: applyPreferences ignores stored preferences and always groups by
 * payment, combines jobs and shows details. The subject and body embed the options' date label,
 * and the file name is fixed.
 */
package lorvonor.johnnie.expenseit.reports;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.lowagie.text.DocumentException;

import lorvonor.johnnie.expenseit.R;

import java.io.IOException;

public class PaymentReportActivity extends AbstractReportActivity {

	@Override
	public void generateReport( ReportSettings options ) throws DocumentException, IOException {
		ReportGenerator generator = new ReportGenerator();
		generator.generate( options );
	}

	@Override
	protected String getSubject() {
		return "Payment Report: " + options.getDateLabel();
	}

	@Override
	protected String getReportFileName() {
		return "payment_summary";
	}

	@Override
	protected String getMessageBody() {
		return "Please see the attached report for expense payment details covering the period: "
				+ options.getDateLabel();
	}

	@Override
	public void selectReportPreferences( View view ) {
		// Sends the payment preference set name as the extra, which ReportPreferencesActivity
		// matches.
		Intent intent = new Intent( getString( R.string.report_preferences_action ) );
		intent.putExtra( getString( R.string.report_preference_type ),
				getString( R.string.payment_report_preferences ) );
		startActivity( intent );
	}

	@Override
	protected void applyPreferences( SharedPreferences prefs ) {
		options.setShowDetails( true );
		options.setGroupByPayment( true );
		options.setGroupByCategory( false );
		options.setGroupByDate( false );
		options.setCombineJobs( true );
		options.setReportType( ReportSettings.TYPE_PAYMENT );
	}

}
