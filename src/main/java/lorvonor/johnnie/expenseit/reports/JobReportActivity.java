/*
 * Detailed job report. Unlike the category and payment reports, it reads its settings from stored
 * preferences. When exactly one job is in the options, the subject, body and file name are built
 * from that job through public static helpers; otherwise generic text is used.
 */
package lorvonor.johnnie.expenseit.reports;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.lowagie.text.DocumentException;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Job;

import java.io.IOException;

public class JobReportActivity extends AbstractReportActivity {

	@Override
	protected void applyPreferences( SharedPreferences prefs ) {
		options.setShowDetails( prefs.getBoolean( getString( R.string.show_details_pref ), true ) );
		options.setShowReceipts( prefs.getBoolean( getString( R.string.show_receipts_pref ), true ) );
		options.setCombineJobs( prefs.getBoolean( getString( R.string.combine_jobs_pref ), true ) );
		String grouping = prefs.getString( getString( R.string.expense_grouping_pref ),
				getString( R.string.group_by_date_option ) );
		if( getString( R.string.group_by_category_option ).equals( grouping ) ) {
			options.setGroupByCategory( true );
			options.setGroupByPayment( false );
			options.setGroupByDate( false );
		}
		else if( getString( R.string.group_by_payment_option ).equals( grouping ) ) {
			options.setGroupByCategory( false );
			options.setGroupByPayment( true );
			options.setGroupByDate( false );
		}
		else {
			options.setGroupByCategory( false );
			options.setGroupByPayment( false );
			options.setGroupByDate( true );
		}
		options.setReportType( ReportSettings.TYPE_COMBINED );
	}

	@Override
	protected String getSubject() {
		Job[] jobs = options.getJobs();
		// options.getJobs() is filled by populateOptions before this runs, so the single-job case
		// reflects the current selection.
		if( jobs != null && jobs.length == 1 ) {
			return getSubjectForAJob( options.getJobs()[ 0 ] );
		}
		return "Detailed Job Report";

	}

	/**
	 * Example: client "North", job "Audit" and total display "120.00" give "North: Audit -
	 * 120.00".
	 */
	public static String getSubjectForAJob( Job job ) {
		return job.getAccount().getName() + ": " + job.getName() + " - "
				+ job.getTotalDisplay();
	}

	/**
	 * Paragraphs are separated by blank lines, and the purpose follows the job name after ". ".
	 */
	public static String getMessageBodyForAJob( Job job ) {
		StringBuilder builder = new StringBuilder();
		builder.append( "Client: " );
		builder.append( job.getAccount().getName() );
		builder.append( "\n\n" );
		builder.append( "Job: " );
		builder.append( job.getName() );
		builder.append( ". " );
		builder.append( job.getPurpose() );
		builder.append( "\n\n" );
		builder.append( "Total: " );
		builder.append( job.getTotalDisplay() );
		builder.append( "\n\n" );
		builder.append( "See the attachment for details about the job." );
		return builder.toString();
	}

	@Override
	public void selectReportPreferences( View view ) {
		// Passes the job preference set as the extra, so ReportPreferencesActivity loads the job
		// preference XML.
		Intent intent = new Intent( getString( R.string.report_preferences_action ) );

		intent.putExtra( getString( R.string.report_preference_type ),
				getString( R.string.job_report_preferences ) );
		startActivity( intent );
	}

	/**
	 * Example: client "North" and job "Audit" give "North_Audit"; the names are used as they
	 * stand.
	 */
	public static String getReportNameForAJob( Job job ) {
		return job.getAccount().getName() + "_" + job.getName();
	}

	@Override
	protected String getReportFileName() {
		Job[] jobs = options.getJobs();
		if( jobs != null && jobs.length == 1 ) {
			return getReportNameForAJob( jobs[ 0 ] );
		}
		return "Detailed_Job_Reports";
	}

	@Override
	protected String getMessageBody() {
		Job[] jobs = options.getJobs();
		if( jobs != null && jobs.length == 1 ) {
			return getMessageBodyForAJob( options.getJobs()[ 0 ] );
		}
		return "See the attachment for details about the selected job(s)";
	}

	@Override
	public void generateReport( ReportSettings options ) throws DocumentException, IOException {
		ReportGenerator generator = new ReportGenerator();
		generator.generate( options );
	}

}
