/*
 * Models one recorded expense of a job: amount, payment type, date, tag, notes, an optional
 * attached file name, and the currency paid in with its rate from the default currency.
 * Constructors pass through initialize into setDetails, which parses the date text with
 * DATE_FORMAT and replaces an unknown currency code with the default one. The display methods
 * combine symbols from Currency and ExchangeRate with AMOUNT_FORMAT, converting foreign amounts
 * back to the default currency through getUnits. save and delete go through ExpenseStore and then
 * save the owning job; delete also removes the attached file.
 */
package lorvonor.johnnie.expenseit.model;

import android.content.Context;
import android.os.Environment;

import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.ExpenseStore;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Expense extends Record {

    private static final long serialVersionUID = 4241359630301765959L;
    /**
     * These are the payment type values, and getIconResource maps each one to an icon.
     */
    public static final String PAYMENT_CASH = "cash";
    public static final String PAYMENT_MASTERCARD = "mastercard";
    public static final String PAYMENT_VISA = "visa";
    public static final String PAYMENT_DISCOVER = "discover";
    public static final String PAYMENT_AMEX = "american_express";
    public static final String PAYMENT_OTHER = "other";
    /**
     * Every date string passed to setDetails must match this pattern, or ParseException is thrown.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, MMM dd, yyyy");
    public static final DecimalFormat AMOUNT_FORMAT = new DecimalFormat("0.00");

    private Job job;
    private double amount;
    private String tag;
    private String notes;
    private Date date;
    private String paymentType;
    private String fileName;
    private String currencyCode;
    /**
     * Units of currencyCode per one unit of the default currency; getUnits divides by this value.
     */
    private double rate;

    /**
     * Only the payment type is set here; the other fields stay null or zero until set.
     */
    public Expense() {
        paymentType = PAYMENT_CASH;
    }

    public Expense(Job job, String paymentType, double amount, String date, String tag, String notes) throws ParseException {
        // With a null currency code and rate, initialize falls back to BASE_CODE and BASE_RATE.
        this.initialize(job, paymentType, amount, date, tag, notes, null, null, null);
    }

    public Expense(Job job, String paymentType, String amount, String date, String tag, String notes, String fileName, String currencyCode, double rate) throws ParseException {
        // Amount text that does not parse as a double leaves the amount at 0.0 instead of failing.
        double units = 0.0;
        try {
            units = Double.parseDouble(amount);
        } catch (NumberFormatException nfe) {

        }
        this.initialize(job, paymentType, units, date, tag, notes, fileName, currencyCode, new Double(rate));
    }

    public static int getIconResource(String paymentType) {
        // Any other value, including null, gets the other icon.
        return (PAYMENT_AMEX.equals(paymentType)) ? R.drawable.american_express_icon
                : (PAYMENT_VISA.equals(paymentType)) ? R.drawable.visa_icon
                        : (PAYMENT_MASTERCARD.equals(paymentType)) ? R.drawable.mastercard_icon
                                : (PAYMENT_DISCOVER.equals(paymentType)) ? R.drawable.discover_icon
                                        : (PAYMENT_CASH.equals(paymentType)) ? R.drawable.cash_icon
                                                : R.drawable.other_icon;
    }

    public static String formatAmount(double amount) {
        // For example, 3.5 gives the default symbol followed by "3.50".
        return ExchangeRate.getDefaultSymbol() + Expense.AMOUNT_FORMAT.format(amount);
    }

    private void initialize(Job job, String paymentType, double amount, String date, String tag, String notes, String fileName, String currencyCode, Double rate) throws ParseException {
        this.job = job;
        // A null currency code and rate become BASE_CODE and BASE_RATE before setDetails applies
        // its own currency check.
        this.setDetails(paymentType, amount, date, tag, notes, fileName, currencyCode == null ? ExchangeRate.BASE_CODE : currencyCode,
                rate == null ? ExchangeRate.BASE_RATE : rate.doubleValue());
    }

    public Job getJob() {
        return job;
    }

    public String getTag() {
        return tag;
    }

    public String getNotes() {
        return notes;
    }

    public Date getDate() {
        return date;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getFormattedDate() {
        return DATE_FORMAT.format(this.date);
    }

    public double getAmount() {
        return amount;
    }

    public String getDisplayAmount() {
        // Uses the expense's own currency symbol, or "$" when Currency has no symbol map.
        String symbol = Currency.getSymbolByCode() != null ? Currency.getSymbolByCode().get(this.currencyCode) : "$";
        String amountStr = symbol + getFormattedAmount();
        // A foreign amount also shows its value in the default currency: 90.00 at rate 0.9 adds
        // "(" plus the default symbol plus "100.00)".
        if (!currencyCode.equals(ExchangeRate.getDefaultCode())) {
            amountStr += "(" + formatAmount(getUnits()) + ")";
        }
        return amountStr;
    }

    public String getFormattedAmount() {
        return AMOUNT_FORMAT.format(this.amount);
    }

    public SimpleDateFormat getDateFormat() {
        return DATE_FORMAT;
    }

    public String toString() {
        return "Id: " + id + "; " + this.getFormattedDate() + "; $" + this.getFormattedAmount()
                + "; Tag: '" + this.tag + "'; Notes: '" + this.notes + "'";
    }

    public void setDetails(String paymentType, double amount, String date, String tag, String notes, String fileName, String currencyCode, double rate) throws ParseException {
        this.paymentType = paymentType;
        this.amount = amount;
        // If this throws ParseException, paymentType and amount have already been replaced.
        this.date = DATE_FORMAT.parse(date);
        this.tag = tag;
        this.notes = notes;
        this.fileName = fileName;

        // A code that Currency does not know is replaced by the current default code, not by
        // BASE_CODE.
        if (Currency.containsCode(currencyCode)) {
            this.currencyCode = currencyCode;
        } else {
            this.currencyCode = ExchangeRate.getDefaultCode();
        }

        this.rate = rate;
    }

    /**
     * Compares file name, id, amount, payment type, date, tag, notes, currency code and job; rate
     * is not part of equality. Only file name and id are null-checked, so the other expense's
     * remaining fields must be non-null.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Expense) {
            Expense other = (Expense) obj;
            if (((other.fileName == null && this.fileName == null) || (other.fileName != null && other.fileName.equals(this.fileName)))
                    && (other.id == null ? this.id == null : other.id.equals(this.id))
                    && other.amount == this.amount
                    && other.paymentType.equals(this.paymentType)
                    && other.date.equals(this.date)
                    && other.tag.equals(this.tag)
                    && other.notes.equals(this.notes)
                    && other.currencyCode.equals(this.currencyCode)
                    && other.job.equals(this.job)
                ) {
                return true;
            }
        }
        return false;
    }

    public String getFileName() {
        return fileName;
    }

    public void delete(Context context) throws ParseException {
        if (this.fileName != null) {
            // The file is looked up under the external storage directory plus
            // ExpenseIt.FILES_PATH_EXTENSION, and a missing file does not stop the rest of the
            // delete.
            File file = new File(Environment.getExternalStorageDirectory() + ExpenseIt.FILES_PATH_EXTENSION, this.fileName);
            file.delete();
        }
        ExpenseStore.getInstance().delete(this, context);
        // The owning job is saved after the expense is removed from the store.
        this.job.save(context);
    }

    public void save(Context context) throws ParseException {
        ExpenseStore.getInstance().save(this, context);
        this.job.save(context);
    }

    public String getPaymentType() {
        return this.paymentType;
    }

    public double getUnits() {
        // Converts to the default currency: 90.0 at rate 0.9 gives 100.0. A zero rate gives
        // infinity, or NaN when the amount is also zero.
        return this.amount / this.rate;
    }

    public double getRate() {
        return this.rate;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setCurrencyCode(String currencyCode) {
        // Unlike setDetails, this stores the code without checking it against Currency.
        this.currencyCode = currencyCode;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
