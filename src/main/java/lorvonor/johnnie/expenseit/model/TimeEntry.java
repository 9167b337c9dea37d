/*
 * Records work time on a job and prices it as billed hours times a rate. An entry is either
 * finished, with a fixed duration in minutes, or running: startTimer marks a session start and
 * stopTimer adds the elapsed minutes to the duration. Billed hours round the part past the full
 * hour up to the project's block size and then to one decimal, and the cost comes from that
 * rounded figure. Save and delete go through TimeEntryDao and then save the owning job.
 */
package lorvonor.johnnie.expenseit.model;

import android.content.Context;

import lorvonor.johnnie.expenseit.db.TimeEntryDao;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeEntry extends Record {

	private static final long serialVersionUID = 3948170019325644282L;
	
	/**
	 * Text must match these shared patterns, e.g. "Mon, Feb 21, 2011 08:00" for dateTimeFormat.
	 */
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("EEE, MMM dd, yyyy HH:mm");
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd, yyyy");
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	public static final DecimalFormat rateFormat = new DecimalFormat("0.00");
	public static final DecimalFormat hoursFormat = new DecimalFormat("0.0");
	
	private Job job;
	private Date date;
	private Date startTime;
	private Date endTime;
	/**
	 * Minutes added up over all timer sessions. A running session counts only once stopTimer adds
	 * it.
	 */
	private int durationMinutes;
	private String description;
	private double rate;
	private String projectCode;
	private boolean running;

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Starts a running entry at the current time with no minutes yet, and takes the rate from the
	 * job's project. The job and its account must be non-null.
	 */
	public TimeEntry(Job job) {
		Date now = Calendar.getInstance().getTime();
		initialize(job, now, now, now, 0, "", job.getAccount().getRate(), "", true);
	}

	/**
	 * The date text is the start. The duration is the minutes between start and end, or 0 when
	 * either is null.
	 */
	public TimeEntry(Job job, String date, String endTime, String description, double rate, String projectCode) throws ParseException {
		Date start = date == null ? null : dateTimeFormat.parse(date);
		Date end = endTime == null ? null : dateTimeFormat.parse(endTime);
		initialize(job, 
			 start,
			 start,
		 	 end, 
		 	 start != null && end != null ? new TimeInterval(start, end).getMinutes() : 0, 
		 	 description, 
		 	 rate, 
		 	 projectCode,
		 	 false);
	}

	public TimeEntry(Job job, Date date, Date startTime, Date endTime, int durationMinutes, String description, double rate, String projectCode, boolean running) {
		initialize(job, date, startTime, endTime, durationMinutes, description, rate, projectCode, running);
	}

	private void initialize(Job job, Date date, Date startTime, Date endTime, int durationMinutes, String description, double rate, String projectCode, boolean running) {
		this.job = job;
		this.date = date;
		this.startTime = startTime;
		this.endTime = endTime;
		this.durationMinutes = durationMinutes;
		this.description = description;
		this.rate = rate;
		this.projectCode = projectCode;
		this.running = running;
	}

	public Job getJob() {
		return job;
	}
	
	public Date getDate() {
		return date;
	}
	
	public String getDescription() {
		return description;
	}
	
	public double getRate() {
		return rate;
	}
	
	public String getProjectCode() {
		return projectCode;
	}
	
	public boolean hasDescription() {
		return (description != null && description.trim().length() > 0);
	}
	
	public String getFormattedDateTime() {
		return dateTimeFormat.format(date);
	}
	
	public String getFormattedDate() {
		return dateFormat.format(date);
	}
	
	/**
	 * Takes the time of day from date, not from startTime.
	 */
	public String getFormattedTime() {
		return timeFormat.format(date);
	}
	
	public String getFormattedRate() {
		return rateFormat.format(rate);
	}
	
	/**
	 * A negative duration makes getHours return -1, so the cost is -rate. Any cost not above -1
	 * shows "..." instead of an amount.
	 */
	public String getFormattedCost() {
		return getCost() > -1 ? ExchangeRate.getDefaultSymbol() + rateFormat.format(getCost()) : "...";
	}
	
	public double getCost() {
		return getHours() * rate;
	}
	
	// Hours billed, with the minutes past the full hour rounded up to the project's block size.
	public double getHours() {
		double hours = -1;

		// A negative duration skips all of this and returns -1.
		if(durationMinutes > -1) {
			int blockSize = job.getAccount().getEstimatedMins();
			long actualMinutes = durationMinutes;
			
			if(blockSize > 0) {
				// Example with a 30-minute block: 130 minutes has 10 minutes past the hour, which
				// round up to one block. So 150 minutes, or 2.5 hours, are billed. Without a
				// positive block size the minutes are used as they are.
				long fractionalMinutes = durationMinutes % 60;
				long fractionalHours = fractionalMinutes / blockSize;
				
				// A partial block counts as a whole one. With 20-minute blocks, 40 minutes stays
				// at two blocks and is unchanged.
				if(fractionalMinutes % blockSize > 0)
					fractionalHours++;

				if(fractionalMinutes > 0)
					actualMinutes = durationMinutes - fractionalMinutes + (fractionalHours * blockSize);
			}
			
			hours = new Double(actualMinutes) / 60.0;
			// Hours are rounded to one decimal, and the cost uses this rounded value. The text is
			// read back with the same format, so a comma as decimal separator reads too.
			try {
				hours = hoursFormat.parse(hoursFormat.format(hours)).doubleValue();
			} catch (ParseException ex) {
				// The format always reads its own output.
			}
		}
		
		return hours;
	}
	
	public String getFormattedHours() {
		return hoursFormat.format(getHours());
	}
	
	/**
	 * Shows the raw minutes as hours, without block rounding, so it can differ from
	 * getFormattedHours: 130 minutes shows 2.2 here but 2.5 with 30-minute blocks.
	 */
	public String getFormattedDuration() {
		return hoursFormat.format(new Double(durationMinutes) / 60.0);
	}

	public void delete(Context ctx) throws ParseException {
		TimeEntryDao.getInstance().delete(this, ctx);
		job.save(ctx);
	}

	public void save(Context ctx) throws ParseException {
		TimeEntryDao.getInstance().save(this, ctx);
		job.save(ctx);
	}

	/**
	 * Compares id, rate, duration, date, start time, description, project code and job. End time
	 * and running state are left out.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		
		if(obj instanceof TimeEntry) {
			TimeEntry e = (TimeEntry) obj;
			isEqual = ((e.id == null ? id == null : e.id.equals(id)) &&
					   e.rate == rate && 
					   e.durationMinutes == durationMinutes && 
					   e.date.equals(date) &&
					   e.startTime.equals(startTime) && 
					   e.description.equals(description) && 
					   e.projectCode.equals(projectCode) && 
					   e.job.equals(job));
		}
		
		return isEqual;
	}
	
	public void setJob(Job job) {
		this.job = job;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public void update(String projectCode, double rate, String description) {
		this.description = description;
		this.rate = rate;
		this.projectCode = projectCode;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	/**
	 * Truncates to whole minutes: 1.75 gives 105, and 1.01 gives 60.
	 */
	public void setHours(double hrs) {
		durationMinutes = new Double(60 * hrs).intValue();
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}

	/**
	 * On a running entry the timer is stopped, which adds the minutes so far, and then started
	 * again, so startTime becomes now rather than the parsed date. Otherwise startTime copies the
	 * new date and endTime moves to start plus the duration.
	 */
	public void setDate(String saveDate) throws ParseException {
		date = dateTimeFormat.parse(saveDate);
		
		if(running) {
			stopTimer();
			startTimer();
		}
		else {
			startTime = (Date) date.clone();
			updateEndTime(durationMinutes);
		}
	}

	/**
	 * Does nothing if already running. durationMinutes is kept, so sessions add up.
	 */
	public void startTimer() {
		if(!running) {
			startTime = Calendar.getInstance().getTime();
			endTime = Calendar.getInstance().getTime();
			running = true;
		}
	}

	/**
	 * endTime becomes startTime plus this session's minutes only, while the duration adds them to
	 * the earlier total. E.g. a 45-minute session after 30 earlier minutes gives a duration of 75,
	 * with endTime 45 minutes after startTime.
	 */
	public void stopTimer() {
		if(running) {
			Date curTime = Calendar.getInstance().getTime();
			int sessionMinutes = new TimeInterval(startTime, curTime).getMinutes();
			
			updateEndTime(sessionMinutes);
			
			durationMinutes += sessionMinutes;
			
			running = false;
		}
	}

	private void updateEndTime(int duration) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(startTime);
		cal.add(Calendar.MINUTE, duration);
		endTime = cal.getTime();
	}

	public Date getStartTime() {
		return startTime;
	}

	public int getDurationMinutes() {
		return durationMinutes;
	}

	public Date getEndTime() {
		return endTime;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * The copy keeps the id and refers to the same Date and Job objects as this entry.
	 */
	public TimeEntry copy() {
		TimeEntry entry = new TimeEntry(job, date, startTime, endTime, durationMinutes, description, rate, projectCode, running);
		entry.setId(id);
		return entry;
	}
}
