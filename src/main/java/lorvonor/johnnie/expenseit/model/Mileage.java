/*
 * Holds one distance entry of a job and prices it as distance times a rate copied from the job.
 * The rate is fixed when the entry is built or when setJob is called. The unit label is a static
 * shared by every entry and is set from a system name. Save and delete write through MileageStore
 * and then save the owning job, so a job must be set first.
 */
package lorvonor.johnnie.expenseit.model;

import android.content.Context;

import lorvonor.johnnie.expenseit.db.MileageStore;

import java.text.ParseException;
import java.util.Date;

/**
 * This is the model for individual mileage entries within a <code>Job</code>
 */
public class Mileage extends Record {

	private static final long serialVersionUID = 875956267102683081L;

	private static final String MILES_UNIT = "mi";
	private static final String KILOMETERS_UNIT = "km";
	
	private Date date;
	/**
	 * Boxed, so it can be null; getDistance and getCost unbox it and throw on null.
	 */
	private Long distance;
	private Long startOdometer;
	private Long endOdometer;
	private String description;
	private Job job;
	private double rate;
	/**
	 * Shared by all entries. Changing it relabels every entry but converts no distance or cost.
	 */
	private static String unitName = MILES_UNIT;
	
    public Mileage() {
    }

    public Mileage(Job job, String date, String distance, String startOdometer, String endOdometer, String description) throws ParseException {
    	// Distance defaults to 0 and the odometers to null. One bad number resets only the
    	// distance: with "12", "100" and "abc", the entry keeps start 100, end null and distance
    	// 0. A null distance text also ends as 0.
    	Long parsedDistance = 0l, parsedStart = null, parsedEnd = null;
    	
    	try {
    		parsedDistance =  Long.parseLong(distance);
    		
    		if(startOdometer != null && startOdometer.trim().length() > 0)
    			parsedStart = Long.parseLong(startOdometer);
    			
    		if(endOdometer != null && endOdometer.trim().length() > 0)
    			parsedEnd = Long.parseLong(endOdometer);
    	}
    	catch(NumberFormatException e) {
    		//any unparsable number resets the distance to zero
    		parsedDistance = 0l;
    	}
    	
    	initialize(job, date, parsedDistance, parsedStart, parsedEnd, description);
    }

    public Mileage(Job job, String date, Long distance, Long startOdometer, Long endOdometer, String description) throws ParseException {
    	initialize(job, date, distance, startOdometer, endOdometer, description);
    }

	private void initialize(Job job, String date, Long distance, Long startOdometer, Long endOdometer, String description) throws ParseException {
		this.job = job;
		
		// The rate is copied now. A null job gives rate 0.0, so every cost is 0 until setJob is
		// called.
		if(job != null)
			rate = job.getMileageRate();
		else
			rate = 0.0;
        // A date text that doesn't fit Expense.DATE_FORMAT throws ParseException out of either
        // constructor.
        this.date = Expense.DATE_FORMAT.parse(date);
		this.distance = distance;
		this.startOdometer = startOdometer;
		this.endOdometer = endOdometer;
		this.description = description;
	}

	public static String getUnit() {
		return unitName;
	}

	public long getDistance() {
		return distance;
	}
	public String getFormattedCost() {
		return ExchangeRate.getDefaultSymbol() + Expense.AMOUNT_FORMAT.format(getCost());
	}
	/**
	 * E.g. 45 units at rate 0.51 cost 22.95.
	 */
	public double getCost() {
		return calculateCost(distance);
	}
	public String getDescription() {
		return description;
	}
	public String getFormattedDate() {
		return Expense.DATE_FORMAT.format(date);
	}
	public Job getJob() {
		return job;
	}

	public Date getDate() {
		return date;
	}

	public CharSequence getDistanceLabel() {
		return distance + " " + unitName;
	}

	public boolean hasDescription() {
		return description != null && description.trim().length() != 0;
	}

	/**
	 * Unlike the text constructor, a bad distance throws NumberFormatException here. A blank
	 * odometer keeps the old value instead of clearing it, and the rate is not refreshed.
	 */
	public void update(String date, String dist, String startOdometer, String endOdometer, String desc) throws ParseException {
		this.date = Expense.DATE_FORMAT.parse(date);
		distance = Long.parseLong(dist);
		
		if(startOdometer != null && startOdometer.trim().length() > 0)
			this.startOdometer = Long.parseLong(startOdometer);
		
		if(endOdometer != null && endOdometer.trim().length() > 0)
			this.endOdometer = Long.parseLong(endOdometer);
		
		description = desc;
		
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Any value other than exactly "Imperial" selects kilometres, including a different letter
	 * case. A null unit throws.
	 */
	public static void setUnit(String unit) {
		if(unit.equals("Imperial"))
			unitName = MILES_UNIT;
		else
			unitName = KILOMETERS_UNIT;
	}

	public double calculateCost(long distance) {
		return rate * distance;
	}

	/**
	 * The store row changes first, and the owning job is saved after it.
	 */
	public void delete(Context ctx) throws ParseException {
		MileageStore.getInstance().delete(this, ctx);
		job.save(ctx);
	}

	public void save(Context ctx) throws ParseException {
		MileageStore.getInstance().save(this, ctx);
		job.save(ctx);
	}

	@Override
	public String toString() {
		return getFormattedDate() + "; " + getFormattedCost() + "; " + getDistanceLabel();
	}

	public Long getStartOdometer() {
		return startOdometer;
	}

	public void setStartOdometer(Long startOdometer) {
		this.startOdometer = startOdometer;
	}

	public Long getEndOdometer() {
		return endOdometer;
	}

	public void setEndOdometer(Long endOdometer) {
		this.endOdometer = endOdometer;
	}

	/**
	 * Compares id, both odometers, distance, date, description and job, but not the rate. The
	 * other entry's date, description and job must be non-null.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		
		if(o instanceof Mileage) {
			Mileage e = (Mileage) o;
			equal = (sameValue(e.id, id) && 
					 sameValue(e.startOdometer, startOdometer) &&
					 sameValue(e.endOdometer, endOdometer) &&
					 sameValue(e.distance, distance) &&
					 e.date.equals(date) && 
					 e.description.equals(description) && 
					 e.job.equals(job));
		}
		
		return equal;
	}

	// null-safe value comparison of two boxed longs
	private static boolean sameValue(Long first, Long second) {
		return first == null ? second == null : first.equals(second);
	}

	public void setDistance(Long distance) {
		this.distance = distance;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Also copies the job's current mileage rate, which reprices this entry after the job's rate
	 * changes.
	 */
	public void setJob(Job job) {
		this.job = job;
		this.rate = job.getMileageRate();
	}
}
