/*
 * Models a client billed by the hour: a name, an hourly rate, an extra data label, estimated
 * minutes and an in-memory list of its jobs. Values come either as numbers or as form text through
 * setFromStrings. save stores the client with ClientDao. delete removes each listed job, then the
 * client's time extra data, then the client itself, and getTotalAmount sums job totals for display
 * in the default currency.
 */
package lorvonor.johnnie.expenseit.model;

import android.content.Context;

import lorvonor.johnnie.expenseit.db.ClientDao;
import lorvonor.johnnie.expenseit.db.TimeExtraDataStore;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

public class Project extends Record {

    private static final long serialVersionUID = 7186118989370375555L;
    public static final DecimalFormat AMOUNT_FORMAT = new DecimalFormat("0.00");
    /**
     * This is the id given to the project built by createDefault.
     */
    public static long DEFAULT_ID = 1;

    /**
     * Filled by callers through setJobs; delete and getTotalAmount work only on what is in this
     * list.
     */
    private ArrayList jobs = new ArrayList();
    private String name;
    private double rate;
    private String extraData;
    private int estimatedMins;

    public Project() {
    }

    // create existing client
    public Project(long id, String name, double rate, String extraData, int estimatedMins) {
        this.setFields(name, rate, extraData, estimatedMins);
        this.id = Long.valueOf(id);
    }

    public Project(String name, double rate, String extraData, int estimatedMins) {
        this.setFields(name, rate, extraData, estimatedMins);
    }

    public Project(String name, String rate, String extraData, String estimatedMins) {
        this.setFromStrings(name, rate, extraData, estimatedMins);
    }

    public void setFromStrings(String name, String rate, String extraData, String estimatedMins) {
        // Blank or whitespace-only text gives 0, so "12.5" becomes 12.5 and "15" becomes 15. Other
        // text throws NumberFormatException.
        this.setFields(name, rate.trim().length() > 0 ? new Double(rate).doubleValue() : 0.0, extraData, estimatedMins.trim().length() > 0 ? new Integer(estimatedMins).intValue() : 0);
    }

    private void setFields(String name, double rate, String extraData, int estimatedMins) {
        this.name = name;
        this.rate = rate;
        this.extraData = extraData;
        this.estimatedMins = estimatedMins;
    }

    // create standard client
    public static Project createDefault() {
        // The float 100.00f widens to exactly 100.0.
        return new Project(DEFAULT_ID, "Default", 100.00f, "WO#", 15);
    }

    public String getName() {
        return name;
    }

    public double getRate() {
        return rate;
    }

    public String formatRate() {
        return AMOUNT_FORMAT.format(rate);
    }

    public String getRateLabel() {
        return ExchangeRate.getDefaultSymbol() + formatRate() + " per hour";
    }

    public String getExtraData() {
        return extraData;
    }

    public int getEstimatedMins() {
        return estimatedMins;
    }

    public void delete(Context context) throws ParseException {
        for (Iterator i = jobs.iterator(); i.hasNext(); ) {
            Job job = (Job) i.next();
            job.delete(context);
        }
        TimeExtraDataStore.getInstance().deleteByClient(this, context);
        ClientDao.getInstance().delete(this, context);
    }

    public void save(Context context) throws ParseException {
        ClientDao.getInstance().save(this, context);
    }

    public ArrayList getJobs() {
        return jobs;
    }

    public void setJobs(ArrayList jobs) {
        this.jobs = jobs;
    }

    public String getTotalAmount() {
        double total = 0.0;
        for (Iterator i = jobs.iterator(); i.hasNext(); ) {
            Job job = (Job) i.next();
            total += job.getTotal();
        }
        // Formats with two decimals after the default symbol: job totals 10.0 and 2.5 give the
        // symbol followed by "12.50".
        return ExchangeRate.getDefaultSymbol() + Expense.AMOUNT_FORMAT.format(total);
    }

    public String formatEstimatedMins() {
        return String.valueOf(this.estimatedMins) + " mins";
    }
}
