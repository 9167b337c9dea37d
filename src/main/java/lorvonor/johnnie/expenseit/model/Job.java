/*
 * Holds one job's expenses, mileage entries and time entries in three lists, and adds their costs
 * into a stored total and a date range. The total is a field: the add methods leave it alone, and
 * only recalculateTotal, setTotal and the constructors change it, so getTotalText shows the last
 * figure computed. The bulk add methods sort their list afterwards with the matching comparator,
 * while the single add methods only append. Saving and deleting go through JobStore, and a Mileage
 * or TimeEntry save or delete calls back into its job's save.
 */
package lorvonor.johnnie.expenseit.model;

import android.content.Context;
import android.util.Log;

import lorvonor.johnnie.expenseit.db.JobStore;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/*
 * Model for a job together with its expenses, mileage and time entries.
 */
public class Job extends Record {

	private static final long serialVersionUID = -2031934513311190880L;
	
	// The project to which this job belongs.
	private Project account;
	
	private String name;
	private String purpose;
	private double total;
	/**
	 * Rate per distance unit. Each Mileage copies it when it is built or given this job, so
	 * changing it later leaves existing entries at their old rate. Only the no-argument
	 * constructor keeps the 0.51 default.
	 */
	private double mileageRate = 0.51;
	
	/**
	 * The lists are raw, and the typed getters and sum methods cast their elements, so each list
	 * may hold only Expense, Mileage or TimeEntry objects respectively, or a ClassCastException
	 * follows.
	 */
	private ArrayList expenses = new ArrayList();
	private ArrayList mileages = new ArrayList();
	private ArrayList timeEntries = new ArrayList();

    /**
     * Leaves name, purpose and account null, total at 0.0 and the mileage rate at 0.51.
     */
    public Job() {
    }

    /**
     * Builds a stored job: the id is set here, and the total arrives as text, e.g. "12.50" gives
     * 12.5.
     */
    public Job(long id, String name, String total, String purpose, Project account, double mileageRate) {
    	this.id = id;
    	initialize(name, total, purpose, account, mileageRate);
    }

    public Job(String name, String purpose, Project account, double mileageRate) {
    	initialize(name, "0.00", purpose, account, mileageRate);
    }

    private void initialize(String name, String total, String purpose, Project account, double mileageRate) {
    	this.name = name;
    	
    	// A blank total keeps the field's default of 0.0, and text that Double cannot parse, such
    	// as "12,50", also gives 0.0. A null total throws at trim.
    	if(total.trim().length() > 0)
    		try {
    			this.total = new Double(total);
        	}
        	catch(Exception e) {
        		this.total = 0.0;
        	}
    	
    	this.purpose = purpose;
    	this.account = account;
    	this.mileageRate = mileageRate;
    }
    
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public ArrayList<Expense> getExpenses() {
		return expenses;
	}

	public ArrayList<Mileage> getMileages() {
		return mileages;
	}

	public void setExpenses(ArrayList expenses) {
		this.expenses = expenses;
	}

	public void setMileages(ArrayList mileages) {
		this.mileages = mileages;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	/**
	 * Formats the stored total, not a fresh sum, so call recalculateTotal first after the lists
	 * change.
	 */
	public String getTotalText() {
		return Expense.AMOUNT_FORMAT.format(total);
	}
	
	public String getTotalDisplay() {
		return "" + ExchangeRate.getDefaultSymbol() + getTotalText();
	}

	// Deletes the stored job together with all of its expenses, mileage and time entries.
	public void delete(Context ctx) throws ParseException {
		// The job is read back from storage, so the children deleted are the stored ones and not
		// those in this object's lists. If nothing is stored under the id, only the delete by id
		// below runs.
		Job job = JobStore.getInstance().getJob(id, true, ctx);
		
		if(job != null) {
			// Each Mileage or TimeEntry delete also saves its own job again, before the job row
			// itself is removed at the end.
			for(Expense exp: job.getExpenses())
				exp.delete(ctx);

			for(Mileage mil: job.getMileages())
				mil.delete(ctx);
			
			for(TimeEntry entry: job.getTimeEntries())
				entry.delete(ctx);
		}
		
		JobStore.getInstance().deleteJob(id, ctx);
	}

	/**
	 * Example: expense units of 10.00 and 5.00, one 45-unit mileage at 0.51 (22.95), and a
	 * two-hour time entry at 100.0 give 15.00 + 22.95 + 200.00 = 237.95.
	 */
	public void recalculateTotal() {
		total = sumExpenses() + sumMileage() + sumTimeEntries();
	}

	/**
	 * Hands the whole job to JobStore.resetJob. Mileage and TimeEntry save and delete call this
	 * after changing their own rows.
	 */
	public void save(Context ctx) throws ParseException {
		JobStore.getInstance().resetJob(this, ctx);
	}

	public void addExpense(Expense exp) {
		expenses.add(exp);
	}

	public void addMileage(Mileage mil) {
		mileages.add(mil);
	}

	public void addTimeEntry(TimeEntry entry) {
		timeEntries.add(entry);
	}

	/**
	 * If a sample date fails to parse, the error is logged and the job is returned holding only
	 * the entries added before the failure.
	 */
	public static Job createSampleJob() {
		Job job = null;
		Project account = Project.createDefault();
		
		try {
			job = new Job("Test Job", 
						  "This is a test job created by the Expense IT program.",
						  account,
						  0.51);
			
			job.addExpense(new Expense(job, "discover", 45.12, "Sun, Feb 20, 2011", "Lunch", "Discussion about plans with Alex P."));
			job.addExpense(new Expense(job, "cash", 66.00, "Sun, Feb 20, 2011", "Dinner", "Good dinner."));
			job.addExpense(new Expense(job, "american_express", 8.76, "Mon, Feb 21, 2011", "Breakfast", "Picked up on the way to the airport."));
			job.addExpense(new Expense(job, "american_express", 25.00, "Mon, Feb 21, 2011", "Luggage Fee", ""));
			job.addExpense(new Expense(job, "american_express", 567.45, "Mon, Feb 21, 2011", "Airfare", "STL to DNV"));
			job.addExpense(new Expense(job, "cash", 14.97, "Sat, Feb 19, 2011", "Lunch", ""));
			job.addExpense(new Expense(job, "cash", 23.78, "Mon, Feb 21, 2011", "Dinner", "Tech discussion with Sam R."));
			job.addExpense(new Expense(job, "cash", 12.00, "Mon, Feb 21, 2011", "Parking", "Company discount was received."));
			job.addExpense(new Expense(job, "american_express", 45.00, "Tue, Feb 22, 2011", "Dinner", "Meeting with Chris M."));
			
			// Each mileage copies the job's rate at this point, so the 45-unit entry costs 45 ×
			// 0.51 = 22.95.
			job.addMileage(new Mileage(job, "Sun, Feb 20, 2011", 45l, null, null, "Job to pick up client."));
			job.addMileage(new Mileage(job, "Sun, Feb 20, 2011", 23l, null, null, "Job to airport."));
			job.addMileage(new Mileage(job, "Tue, Feb 22, 2011", 55l, null, null, "Job from airport."));
			
			// Start and end text are parsed with TimeEntry's date-time pattern, and each sample
			// entry spans two hours at a rate of 100.0.
			job.addTimeEntry(new TimeEntry(job, "Mon, Feb 21, 2011 08:00", "Mon, Feb 21, 2011 10:00", "Brutalizing work!", 100.0, "10T206G2"));
			job.addTimeEntry(new TimeEntry(job, "Mon, Feb 21, 2011 11:00", "Mon, Feb 21, 2011 13:00", "This was easier", 100.0, "10T206G2"));
			job.addTimeEntry(new TimeEntry(job, "Tue, Feb 22, 2011 08:00", "Tue, Feb 22, 2011 10:00", "Brutalizing work!", 100.0, "10T206G2"));
			job.addTimeEntry(new TimeEntry(job, "Mon, Feb 21, 2011 14:00", "Mon, Feb 21, 2011 16:00", "Super easy this time", 100.0, "10T299G2"));
			job.addTimeEntry(new TimeEntry(job, "Tue, Feb 22, 2011 11:00", "Tue, Feb 22, 2011 13:00", "Working through lunch", 100.0, "10T299G2"));
		}
		catch(ParseException e) {
			Log.e("ExpenseIt", "We mis-formatted a date string in the creation of the sample job", e);
		}
		
		return job;
	}
	
	@Override
	public String toString() {
		String text = "";
		
		text += "Name: " + name + "\nPurpose: " + purpose + "\nTotal: " + getTotalDisplay();
		text += "\n\nExpenses:";
		// Each entry appears through its own toString, one per line, under its heading.
		for(Object o: expenses)
			text += "\n" + o;
		
		text += "\n\nMileage:";
		for(Object o: mileages)
			text += "\n" + o;
		
		text += "\n\nTime:";
		for(Object o: timeEntries)
			text += "\n" + o;
		
		return text;
	}

	private double sumTimeEntries() {
		double total = 0.0;

		for(Object o: timeEntries)
			total += ((TimeEntry) o).getCost();
		
		return total;
	}

	/**
	 * Unlike getTotalDisplay, the three formatted totals sum their list on each call and do not
	 * read the stored total.
	 */
	public String getFormattedTimeTotal() {
		return ExchangeRate.getDefaultSymbol() + Expense.AMOUNT_FORMAT.format(sumTimeEntries());
	}
	
	private double sumMileage() {
		double total = 0.0;
		
		for(Object o: mileages)
			total += ((Mileage) o).getCost();
		
		return total;
	}

	/**
	 * Adds raw distances with no rate, e.g. entries of 45, 23 and 55 give 123.
	 */
	public long getMileageDistanceTotal() {
		long total = 0l;
		
		for(Object o: mileages)
			total += ((Mileage) o).getDistance();
		
		return total;
	}
	
	public String getFormattedMileageTotal() {
		return ExchangeRate.getDefaultSymbol() + Expense.AMOUNT_FORMAT.format(sumMileage());
	}

	/**
	 * Each expense contributes its getUnits value.
	 */
	private double sumExpenses() {
		double total = 0.0;
		
		for(Object o: expenses)
			total += ((Expense) o).getUnits();
		
		return total;
	}
	
	public String getFormattedExpenseTotal() {
		return ExchangeRate.getDefaultSymbol() + Expense.AMOUNT_FORMAT.format(sumExpenses());
	}

	public Project getAccount() {
		return account;
	}

	public ArrayList<TimeEntry> getTimeEntries() {
		return timeEntries;
	}

	public void setTimeEntries(ArrayList timeEntries) {
		this.timeEntries = timeEntries;
	}

	public void setAccount(Project account) {
		this.account = account;
	}

	public double getTotal() {
		return total;
	}

	public double getMileageRate() {
		return mileageRate;
	}

	public void setMileageRate(double mileageRate) {
		this.mileageRate = mileageRate;
	}

	/**
	 * Finds the earliest date and the latest end across all three lists. The start begins at the
	 * current time and the end at 1 January 1900 (the deprecated Date constructor counts years
	 * from 1900). An empty job therefore gives an interval from now back to 1900, and entries
	 * dated in the future never move the start.
	 */
	@SuppressWarnings("deprecation")
	public TimeInterval getDateRange() {
		Date first = Calendar.getInstance().getTime();
		Date last = new Date(0, 0, 1);
		
		if(expenses != null && !expenses.isEmpty()) {
			for(Expense e: (ArrayList<Expense>) expenses) {
				if(e.getDate().before(first))
					first = e.getDate();
				
				if(e.getDate().after(last))
					last = e.getDate();
			}
		}
		
		if(mileages != null && !mileages.isEmpty()) {
			for(Mileage m: (ArrayList<Mileage>) mileages) {
				if(m.getDate().before(first))
					first = m.getDate();
				
				if(m.getDate().after(last))
					last = m.getDate();
			}
		}
		
		// Time entries use their date for the start but their end time for the latest point, so
		// the range reaches the real end of a session.
		if(timeEntries != null && !timeEntries.isEmpty()) {
			for(TimeEntry d: (ArrayList<TimeEntry>) timeEntries) {
				if(d.getDate().before(first))
					first = d.getDate();
				
				if(d.getEndTime().after(last))
					last = d.getEndTime();
			}
		}
		
		return new TimeInterval(first, last);
	}

	/**
	 * Appends and then sorts the whole list with ExpenseComparator, so the entries already there
	 * are re-sorted as well.
	 */
	public void addExpenses(ArrayList moreExpenses) {
		expenses.addAll(moreExpenses);
		Collections.sort(expenses, new ExpenseComparator());
	}

	public void addMileages(ArrayList moreMileages) {
		mileages.addAll(moreMileages);
		Collections.sort(mileages, new MileageComparator());
	}

	public void addTimeEntries(ArrayList moreTimeEntries) {
		timeEntries.addAll(moreTimeEntries);
		Collections.sort(timeEntries, new TimeEntryComparator());
	}
}
