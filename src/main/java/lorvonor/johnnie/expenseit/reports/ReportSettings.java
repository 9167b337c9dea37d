/*
 * Holds every option for one report run as a Serializable object. Most setters only store a value,
 * but setJobs, setUseJobRange and setCustomRange also recompute the effective date range and its
 * display label, so dates set afterwards are not reflected until one of those runs again. Several
 * setters are aliases that write the same field, and reportType selects which summary layout
 * ReportGenerator builds.
 */
package lorvonor.johnnie.expenseit.reports;

import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.expenseit.model.TimeInterval;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportSettings implements Serializable {
	private static final long serialVersionUID = 2319052705117371875L;
	private Job[] jobs;
	private Date startDate;
	private Date endDate;
	private String title;
	private String outputDirectory;
	private String fileName;
	private String tagLabel;
	/**
	 * rangeStart and rangeEnd have no setters and are written only by computeDateRange; they feed
	 * the label, not the filtering in ReportGenerator.
	 */
	private Date rangeStart;
	private Date rangeEnd;
	/**
	 * Derived text such as --- thru --- when neither bound is known; getDateLabel returns null
	 * until a recomputing setter has run.
	 */
	private String dateLabel;
	private String notes;
	private String footer;
	private Project client;
	private boolean csvExport;
	private boolean summaryOnly;
	private boolean groupByPayment;
	private boolean groupByCategory;
	private boolean includeReceipts;
	private boolean summary;
	private boolean useJobRange;
	private boolean includeExpenses = false;
	private boolean includeTotals = false;
	private boolean includeMileage = false;
	/**
	 * Left at its default of zero, reportType equals TYPE_COMBINED, so a new settings object
	 * reports as combined.
	 */
	private int reportType;
	private boolean clientSummary = false;
	private boolean customRange = false;
	private String subject;
	private String messageBody;
	/**
	 * Unlike the other flags, email starts out true.
	 */
	private boolean email = true;
	private boolean groupByDate;
	private boolean includeSummaries;
	private boolean includeTimeEntries;
	private String filesDirectory;
	/**
	 * The pattern gives an abbreviated month name, a two-digit day with leading zero, a comma and
	 * a four-digit year.
	 */
	protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy");
	public static final int TYPE_COMBINED = 0;
	public static final int TYPE_CATEGORY  = 1;
	public static final int TYPE_PAYMENT = 2;
	
	public boolean isCombined() {
		return TYPE_COMBINED == reportType;
	}
	public boolean isPayment() {
		return TYPE_PAYMENT == reportType;
	}
	public boolean isCategory() {
		return TYPE_CATEGORY == reportType;
	}
	/**
	 * With useJobRange set and at least one job, the range spans from the earliest job start to
	 * the latest job end, each taken from getDateRange; e.g. jobs spanning days 3 to 8 and 1 to 5
	 * give 1 to 8. Otherwise, including a null or empty jobs array, the plain start and end dates
	 * are used. The label is rebuilt either way.
	 */
	private void computeDateRange() {
		if(useJobRange && jobs != null && jobs.length > 0) {
			TimeInterval range = jobs[0].getDateRange();
			Date min = range.getStart();
			Date max = range.getEnd();
			// Starts at one because the first job already seeded min and max.
			for (int i = 1; i < jobs.length; i++) {
				Job job = jobs[i];
				range = job.getDateRange();
				if(range.getStart().before(min)) {
					min = range.getStart();
				}
				if(range.getEnd().after(max)) {
					max = range.getEnd();
				}
			}
			rangeStart = min;
			rangeEnd = max;
		} else {
			rangeStart = startDate;
			rangeEnd = endDate;
		}
		updateDateLabel();
	}
	private void updateDateLabel() {
		// Each missing bound prints as --- on its own, so a null start with a known end gives ---
		// thru followed by the formatted end.
		dateLabel = rangeStart == null ? "---" : DATE_FORMAT.format(rangeStart);
		dateLabel = dateLabel + " thru ";
		dateLabel = dateLabel + (rangeEnd == null ? "---" : DATE_FORMAT.format(rangeEnd));
	}
	public Job[] getJobs() {
		return jobs;
	}
	public boolean isCsvExport() {
		return csvExport;
	}
	public boolean isSummaryOnly() {
		return summaryOnly;
	}
	public boolean isGroupByPayment() {
		return groupByPayment;
	}
	public boolean isGroupByCategory() {
		return groupByCategory;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	/**
	 * Recomputes the range right away, so start and end dates must already be set for the label to
	 * use them.
	 */
	public void setJobs(Job[] jobs) {
		this.jobs = jobs;
		computeDateRange();
	}
	public void setCsvExport(boolean csvExport) {
		this.csvExport = csvExport;
	}
	public void setSummaryOnly(boolean summaryOnly) {
		this.summaryOnly = summaryOnly;
	}
	/**
	 * Writes groupByPayment, the same field setGroupByPayment writes.
	 */
	public void setCondensed(boolean condensed) {
		this.groupByPayment = condensed;
	}
	/**
	 * Writes groupByCategory, the same field setGroupByCategory writes.
	 */
	public void setGroupByJob(boolean groupClients) {
		this.groupByCategory = groupClients;
	}
	public String getTagLabel() {
		return tagLabel;
	}
	public void setTagLabel(String tagLabel) {
		this.tagLabel = tagLabel;
	}
	public String getOutputDirectory() {
		return outputDirectory;
	}
	public void setOutputDirectory(String selectedDirectory) {
		this.outputDirectory = selectedDirectory;
	}
	public boolean isIncludeReceipts() {
		return includeReceipts;
	}
	public void setIncludeReceipts(boolean includeReceipts) {
		this.includeReceipts = includeReceipts;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public boolean isSummary() {
		return summary;
	}
	public void setSummary(boolean summary) {
		this.summary = summary;
	}
	public boolean isUseJobRange() {
		return useJobRange;
	}
	public void setUseJobRange(boolean useJobRange) {
		this.useJobRange = useJobRange;
		computeDateRange();
	}
	public String getDateLabel() {
		return dateLabel;
	}
	/**
	 * Expected to be one of the TYPE_ constants; any other value makes isCombined, isCategory and
	 * isPayment all false.
	 */
	public void setReportType(int reportType) {
		this.reportType = reportType;
	}
	public String getFooter() {
		return footer;
	}
	public void setFooter(String footer) {
		this.footer = footer;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public boolean isIncludeExpenses() {
		return includeExpenses;
	}
	public void setIncludeExpenses(boolean includeExpenses) {
		this.includeExpenses = includeExpenses;
	}
	public boolean isIncludeTotals() {
		return includeTotals;
	}
	public void setIncludeTotals(boolean includeTotals) {
		this.includeTotals = includeTotals;
	}
	public boolean isIncludeMileage() {
		return includeMileage;
	}
	public void setIncludeMileage(boolean includeMileage) {
		this.includeMileage = includeMileage;
	}
	public boolean isClientSummary() {
		return clientSummary;
	}
	public void setClientSummary(boolean clientSummary) {
		this.clientSummary = clientSummary;
	}
	public Project getClient() {
		return client;
	}
	public void setClient(Project client) {
		this.client = client;
	}
	public boolean isCustomRange() {
		return customRange;
	}
	public void setCustomRange(boolean customRange) {
		this.customRange = customRange;
		computeDateRange();
	}
	public Date getStartDate() {
		return startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getMessageBody() {
		return messageBody;
	}
	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}
	public boolean isEmail() {
		return email;
	}
	public void setEmail(boolean email) {
		this.email = email;
	}
	public boolean isGroupByDate() {
		return groupByDate;
	}
	public void setGroupByDate(boolean groupByDate) {
		this.groupByDate = groupByDate;
	}
	public boolean isIncludeSummaries() {
		return includeSummaries;
	}
	/**
	 * setShowExpenseSummary and setIncludeSummary both store into includeSummaries, so the later
	 * call wins.
	 */
	public void setShowExpenseSummary(boolean showExpenseSummary) {
		this.includeSummaries = showExpenseSummary;
	}
	public void setIncludeSummary(boolean includeSummary) {
		this.includeSummaries = includeSummary;
	}
	public boolean isIncludeTimeEntries() {
		return includeTimeEntries;
	}
	public void setIncludeTimeEntries(boolean includeTimeEntries) {
		this.includeTimeEntries = includeTimeEntries;
	}
	/**
	 * Returns the value stored by setFilesDirectory.
	 */
	public String getReceiptsFolder() {
		return filesDirectory;
	}
	public void setFilesDirectory(String filesDirectory) {
		this.filesDirectory = filesDirectory;
	}
	/** The reports directory is the output directory that ReportGenerator writes to. */
	public String getReportsDirectory() {
		return outputDirectory;
	}
	/**
	 * Writes outputDirectory, so this and setOutputDirectory replace each other.
	 */
	public void setReportsDirectory(String reportsDirectory) {
		this.outputDirectory = reportsDirectory;
	}
	/**
	 * Stores into fileName, the same field setFileName writes.
	 */
	public void setReportName(String reportName) {
		this.fileName = reportName;
	}
	/** Details are shown unless only the summary is wanted. */
	public boolean isDetailed() {
		return !summaryOnly;
	}
	/**
	 * Stored inverted: showing details means summaryOnly is false, so isDetailed returns true.
	 */
	public void setShowDetails(boolean showDetails) {
		this.summaryOnly = !showDetails;
	}
	public void setIncludeDetails(boolean includeDetails) {
		this.summaryOnly = !includeDetails;
	}
	public void setShowReceipts(boolean showReceipts) {
		this.includeReceipts = showReceipts;
	}
	/**
	 * Sets the summary flag that makes ReportGenerator merge all jobs into one report.
	 */
	public void setCombineJobs(boolean combineJobs) {
		this.summary = combineJobs;
	}
	public void setGroupByCategory(boolean groupByCategory) {
		this.groupByCategory = groupByCategory;
	}
	public void setGroupByPayment(boolean groupByPayment) {
		this.groupByPayment = groupByPayment;
	}
	/**
	 * Goes through setUseJobRange, so the date range and label are recomputed too.
	 */
	public void setUseJobDates(boolean useJobDates) {
		setUseJobRange(useJobDates);
	}
	/**
	 * Only a true value changes reportType; false leaves the previous type, and after true calls
	 * to both this and setPayment the later one wins.
	 */
	public void setCategory(boolean category) {
		if (category) {
			this.reportType = TYPE_CATEGORY;
		}
	}
	public void setPayment(boolean payment) {
		if (payment) {
			this.reportType = TYPE_PAYMENT;
		}
	}
}
