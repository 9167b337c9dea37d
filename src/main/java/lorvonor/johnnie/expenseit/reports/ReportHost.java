/*
 * Lets report code reach its hosting Activity and ask that host to generate a report.
 */
package lorvonor.johnnie.expenseit.reports;

import android.app.Activity;

import com.lowagie.text.DocumentException;

import java.io.IOException;

public interface ReportHost {
	public Activity getActivity();
	public void generateReport(ReportSettings settings) throws DocumentException, IOException;
}
