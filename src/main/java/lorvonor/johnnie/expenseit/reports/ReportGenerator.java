/*
 * Turns a ReportSettings into output files: either three CSV exports or one PDF whose layout the
 * settings choose. The branches are tested in a fixed priority, CSV first, then client summary,
 * then summary, and otherwise one section per job, so at most one kind of output is written per
 * call. The PDF branches open the file with writeReport before any headers or content are added.
 * When a custom range is set, the jobs are trimmed before any branch runs.
 */
package lorvonor.johnnie.expenseit.reports;

import com.lowagie.text.DocumentException;

import lorvonor.johnnie.expenseit.export.CsvExporter;
import lorvonor.johnnie.expenseit.export.ExpenseCsvExporter;
import lorvonor.johnnie.expenseit.export.MileageCsvExporter;
import lorvonor.johnnie.expenseit.export.TimeCsvExporter;
import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Mileage;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.expenseit.model.TimeEntry;
import lorvonor.johnnie.expenseit.report.ClientSummary;
import lorvonor.johnnie.expenseit.report.ExpenseSection;
import lorvonor.johnnie.expenseit.report.PdfReport;
import lorvonor.johnnie.expenseit.report.ReportBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class ReportGenerator {

	public ReportGenerator() {
	}
	public void generate(ReportSettings settings) throws DocumentException, IOException {

		Job[] jobs = settings.getJobs();
		
		// The raw start and end dates are used here, not the range behind the date label, so the
		// job-range setting has no effect on filtering.
		if(settings.isCustomRange()) {
			filterByDateRange(jobs, settings.getStartDate(), settings.getEndDate());
		}
		
		// Built as directory, slash, file name and .pdf, e.g. directory out and name march give
		// out/march.pdf; the CSV branch does not use it.
		String filePath = settings.getOutputDirectory() + "/" + settings.getFileName() + ".pdf";
		
		// All three exports go to fixed file names from CsvExporter in the output directory, so
		// the report file name plays no part.
		if(settings.isCsvExport()) {
			ExpenseCsvExporter csvExporter = new ExpenseCsvExporter();
			csvExporter.writeFile(settings.getOutputDirectory() + "/" + CsvExporter.EXPENSES_FILE_NAME, jobs);
			MileageCsvExporter mileageCsvExporter = new MileageCsvExporter();
			mileageCsvExporter.writeFile(settings.getOutputDirectory() + "/" + CsvExporter.MILEAGE_FILE_NAME, jobs);
			TimeCsvExporter timeExporter = new TimeCsvExporter();
			timeExporter.writeFile(settings.getOutputDirectory() + "/" + CsvExporter.TIME_FILE_NAME, jobs);
		} else if(settings.isClientSummary()) {
			// Works from the chosen client alone; the jobs array is not read in this branch.
			Project client = settings.getClient();
			PdfReport pdfReport = new PdfReport();
			pdfReport.writeReport(filePath, settings.getDateLabel());
			ClientSummary summary = new ClientSummary(client);
			pdfReport.setHeaders("Client Summary: ", client.getName(), settings.getTitle());
			pdfReport.addElement(summary.buildSummary());
			pdfReport.finish();
		} else if(settings.isSummary()) {
			if(jobs != null) {
				PdfReport pdfReport = new PdfReport();
				pdfReport.writeReport(filePath, settings.getDateLabel());
				// A fresh Job gathers every job's expenses, mileage and time entries so one
				// section can cover them all.
				Job combinedJob = new Job();
				for (int i = 0; i < jobs.length; i++) {
					Job job = jobs[i];
					combinedJob.addExpenses(job.getExpenses());
					combinedJob.addMileages(job.getMileages());
					combinedJob.addTimeEntries(job.getTimeEntries());
				}
				if(settings.isCombined()) {
					ReportBuilder builder = new ReportBuilder(combinedJob, settings, true);
					pdfReport.setHeaders("", "Combined Report", settings.getTitle());
					pdfReport.addElement(builder.build());
					pdfReport.finish();
				} else if(settings.isCategory()) {
					ExpenseSection expenseBuilder = new ExpenseSection(combinedJob, settings);
					pdfReport.setHeaders("Category Report", "", settings.getTitle());
					pdfReport.addElement(expenseBuilder.buildSection());
					pdfReport.finish();
				} else if(settings.isPayment()) {
					ExpenseSection expenseBuilder = new ExpenseSection(combinedJob, settings);
					pdfReport.setHeaders("Payment Report", "", settings.getTitle());
					pdfReport.addElement(expenseBuilder.buildSection());
					pdfReport.finish();
				}
			}
		} else if(jobs != null) {
			PdfReport pdfReport = new PdfReport();
			pdfReport.writeReport(filePath, settings.getDateLabel());
			for (int i = 0; i < jobs.length; i++) {
				Job job = jobs[i];
				ReportBuilder builder = new ReportBuilder(job, settings, false);
				// Each job after the first starts on a new page, and the first needs no break.
				if(i > 0) {
					pdfReport.newPage();
				}
				pdfReport.setHeaders(job.getAccount().getName() + ": ", job.getName(), settings.getTitle());
				pdfReport.addElement(builder.build());
			}
			pdfReport.finish();
		}
	}
	/**
	 * Drops entries outside the range from each job's collections, rebuilding each list from a
	 * separate one so nothing is removed while it is being iterated. Bounds are inclusive: a date
	 * equal to start or end stays, since only dates strictly after end or strictly before start
	 * are skipped.
	 */
	private void filterByDateRange(Job[] jobs, Date start, Date end) {

		if(jobs != null) {
			for (int i = 0; i < jobs.length; i++) {
				Job job = jobs[i];
				ArrayList<Expense> expenses = new ArrayList<Expense>();
				for (Expense expense : job.getExpenses()) {
					if(expense.getDate().after(end) || expense.getDate().before(start)) {
						continue;
					}
					expenses.add(expense);
				}
				job.getExpenses().clear();
				job.getExpenses().addAll(expenses);
				
				ArrayList<Mileage> mileages = new ArrayList<Mileage>();
				for (Mileage mileage : job.getMileages()) {
					if(mileage.getDate().after(end) || mileage.getDate().before(start)) {
						continue;
					}
					mileages.add(mileage);
				}
				job.getMileages().clear();
				job.getMileages().addAll(mileages);
				
				ArrayList<TimeEntry> entries = new ArrayList<TimeEntry>();
				for (TimeEntry entry : job.getTimeEntries()) {
					// Time entries stay when they overlap the range at all: an entry from 9:00 to
					// 11:00 against a range starting at 10:00 is kept, since it neither starts
					// after the end nor ends before the start.
					if(entry.getStartTime().after(end) || entry.getEndTime().before(start)) {
						continue;
					}
					entries.add(entry);
				}
				job.getTimeEntries().clear();
				job.getTimeEntries().addAll(entries);
			}
		}
	}
}
