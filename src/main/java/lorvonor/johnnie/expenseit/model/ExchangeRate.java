/*
 * Holds a conversion rate from a source currency code to a target code, plus a static, sorted
 * cache of all stored pairs keyed as "code->name", for example "USD->EUR". init must run first: it
 * sets the shared context and preference key, loads the default code from preferences, and fills
 * the cache from ExchangeRateDao with the identity pair for the default code added. Instance save
 * and delete write through the DAO, then update and re-sort the cache. Lookups by key or target
 * code fall back to the identity pair with rate 1.0, and refreshRates fetches new quotes for every
 * cached pair before reloading.
 */
package lorvonor.johnnie.expenseit.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import lorvonor.johnnie.expenseit.db.ExchangeRateDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ExchangeRate {

    public static final String BASE_CODE = "USD";
    public static final double BASE_RATE = 1.0;

    public static final DecimalFormat RATE_FORMAT = new DecimalFormat("0.00000");
    /**
     * Keyed by getKey and kept in sorted order by sortCurrencies. It stays null until
     * loadCurrencies runs, so static lookups need init first.
     */
    private static LinkedHashMap currencies;
    private static String defaultCode;
    private String code;
    private String name;
    private double rate;
    /**
     * Lets init load only once; init still runs again if currencies is null.
     */
    private static boolean loaded = false;

    private static Context context;
    private static String prefKey;

    public ExchangeRate(String code, String name, double rate) {
        this.setFields(code, name, rate);
    }

    public ExchangeRate(String code, String name, String rate) {
        this.setFromStrings(code, name, rate);
    }

    public void setFromStrings(String code, String name, String rate) {
        // The rate text must parse as a double, or NumberFormatException is thrown.
        this.setFields(code, name, new Double(rate).doubleValue());
    }

    private void setFields(String code, String name, double rate) {
        this.code = code;
        this.name = name;
        this.rate = rate;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayCode() {
        // Appends the symbol from Currency's code map; a code missing from the map shows "null"
        // inside the parentheses.
        return code + "(" + Currency.getSymbolByCode().get(code) + ")";
    }

    public String getDisplayName() {
        // The name field holds the target code, so the symbol is looked up by that code as well.
        return name + "(" + Currency.getSymbolByCode().get(name) + ")";
    }

    /**
     * Uses five decimals, so 0.9 gives "0.90000".
     */
    public String formatRate() {
        return RATE_FORMAT.format(rate);
    }

    public String getName() {
        return name;
    }

    public double getRate() {
        return rate;
    }

    public static String getDefaultCode() {
        if (defaultCode == null) {
            loadDefaultCode();
        }
        return defaultCode;
    }
    
    public static String getDefaultSymbol() {
        // Falls back to "$" only when Currency has no symbol map at all.
        return Currency.getSymbolByCode() != null ? Currency.getSymbolByCode().get(ExchangeRate.getDefaultCode()) : "$";
    }

    /**
     * A stored code that Currency does not know is replaced by BASE_CODE and written back,
     * so later reads agree.
     */
    public static void loadDefaultCode() {
        // Before init supplies a context and a key, the preference is not read and BASE_CODE is
        // used.
        if (context == null || prefKey == null) {
            defaultCode = BASE_CODE;
        } else {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing preference also yields BASE_CODE.
            String code = settings.getString(prefKey, BASE_CODE);
            if (Currency.containsCode(code)) {
                defaultCode = code;
            } else {
                defaultCode = BASE_CODE;
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(prefKey, defaultCode);
                editor.commit();
            }
        }
    }

    /**
     * LinkedHashMap iterates in insertion order, so the map is rebuilt in ExchangeRateComparator
     * order. Values are copied first because clear empties the map.
     */
    public static void sortCurrencies() {
        ArrayList list = new ArrayList(currencies.values());
        Collections.sort(list, new ExchangeRateComparator());
        currencies.clear();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            ExchangeRate currency  = (ExchangeRate) iter.next();
            currencies.put(currency.getKey(), currency);
        }
    }

    /**
     * Multiplies the amount by the rate: rate 0.9 turns 100.0 into 90.0.
     */
    public double convert(double srcAmount) {
        return this.rate * srcAmount;
    }

    public static ExchangeRate createDefault() {
        // This is the identity pair: code and name are both the default code and the rate is 1.0.
        // It reads the field directly, so defaultCode must already be loaded.
        return new ExchangeRate(defaultCode, defaultCode, "1.0");
    }

    public String getKey() {
        return makeKey(this.code, this.name);
    }

    private static String makeKey(String code, String name) {
        // For example, "USD" and "EUR" give "USD->EUR".
        return code + "->" + name;
    }

    public static ExchangeRate findByTargetCode(String targetCode) {
        // Looks up the pair from the current default code to targetCode. With default "USD" and
        // target "EUR" it reads "USD->EUR", and it returns the identity pair if that key is
        // absent.
        ExchangeRate currency = (ExchangeRate) currencies.get(makeKey(defaultCode, targetCode));
        if (currency == null) {
            return createDefault();
        } else {
            return currency;
        }
    }

    public static ExchangeRate findByKey(String key) {
        // Uses the same identity-pair fallback as findByTargetCode, but takes a full "code->name"
        // key.
        ExchangeRate currency = (ExchangeRate) currencies.get(key);
        if (currency == null) {
            return createDefault();
        } else {
            return currency;
        }
    }

    public void delete(Context context) {
        ExchangeRateDao.getInstance().deleteExchangeRate(this, context);
        // The cache is changed only after the DAO call, then re-sorted so that iteration order
        // stays sorted.
        currencies.remove(getKey());
        sortCurrencies();
    }

    public void save(Context context) {
        ExchangeRateDao.getInstance().saveExchangeRate(this, context);
        // put replaces any cached pair with the same key.
        currencies.put(getKey(), this);
        sortCurrencies();
    }

    public static ArrayList getKeys() {
        // Returns a copy, so callers can change the list without touching the cache.
        return new ArrayList(currencies.keySet());
    }

    public static ExchangeRate[] getAll() {
        return (ExchangeRate[]) currencies.values().toArray(new ExchangeRate[] {});
    }

    /**
     * Collects the cached pairs whose source code is the default code, in cache order; the
     * identity pair added by loadCurrencies is among them.
     */
    public static ExchangeRate[] getDefaultCurrencies() {
        ArrayList defaults = new ArrayList();
        for (Iterator iter = currencies.values().iterator(); iter.hasNext(); ) {
            ExchangeRate currency = (ExchangeRate) iter.next();
            if (currency.getCode().equals(defaultCode)) {
                defaults.add(currency);
            }
        }
        return (ExchangeRate[]) defaults.toArray(new ExchangeRate[] {}); 
    }

    public String toString() {
        return getDisplayName();
    }

    public String describe() {
        return getDisplayCode() + " to " + getDisplayName() + " - " + formatRate();
    }

    public static void setRate(String targetCode, double rate, Context context) {
        // Changes only a pair already cached from defaultCode to targetCode, and an unknown target
        // is ignored. save then persists the pair and re-sorts the cache.
        String key = makeKey(defaultCode, targetCode);
        ExchangeRate currency = (ExchangeRate) currencies.get(key);
        if (currency != null) {
            currency.rate = rate;
            currency.save(context);
        }
    }

    public static void refreshRates(Context context) {
        for (Iterator iter = currencies.values().iterator(); iter.hasNext(); ) {
            ExchangeRate currency = (ExchangeRate) iter.next();
            Double rate = fetchRate(currency.code, currency.name);
            // A null or zero quote keeps the stored rate.
            if (rate != null && rate.doubleValue() != 0.0) {
                currency = new ExchangeRate(currency.code, currency.name, rate.doubleValue());
                // The new rate is saved through the DAO rather than through save(), whose
                // sortCurrencies would rebuild currencies while this loop iterates over it.
                // loadCurrencies below reloads the new rates into the cache.
                ExchangeRateDao.getInstance().saveExchangeRate(currency, context);
            }
        }
        loadCurrencies(context);
    }

    /**
     * Reads the first line of a quote response and parses it as a rate. The base address comes
     * from the expenseit.quote.url system property when it is set; for "USD" and "EUR" the query
     * is "?s=USDEUR=X&f=l1&e". Returns null on a malformed URL, an I/O failure, an empty response
     * or a zero quote. Text that is not a number throws NumberFormatException, which is not caught
     * here.
     */
    public static Double fetchRate(String sourceCode, String targetCode) {
        URL url;
        try {
            url = new URL(System.getProperty("expenseit.quote.url", "http://download.finance.yahoo.com/d/quotes.csv") + "?s=" + sourceCode + targetCode + "=X&f=l1&e");
            URLConnection connection = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String val;
            try {
                val = in.readLine();
            } finally {
                // The reader is closed even when readLine fails.
                in.close();
            }
            if (val != null) {
                Double rate = new Double(val);
                if (rate != null && rate.doubleValue() != 0.0) {
                    return rate;
                }
            }
        } catch (MalformedURLException mfue) {

        } catch (IOException ioe) {

        }
        return null;
    }

    public static Double fetchRateFromBase(String targetCode) {
        // Goes through getDefaultCode, so the default code is loaded first if needed.
        return fetchRate(getDefaultCode(), targetCode);
    }

    public static void init(Context context, String prefKey) {
        if (!loaded || currencies == null) {
            ExchangeRate.context = context;

            // Currency is initialized before loadDefaultCode, which checks the stored code with
            // Currency.containsCode.
            Currency.initialize(ExchangeRate.context);

            ExchangeRate.prefKey = prefKey;
            loadDefaultCode();

            // This runs after the default code is loaded because the identity pair added there is
            // built from defaultCode.
            loadCurrencies(context);

            loaded = true;
        }
    }

    /**
     * Reads through the static context, not the parameter. The identity pair always replaces any
     * stored pair with the same key. Run again when the default currency changes.
     */
    public static void loadCurrencies(Context context) {
        currencies = ExchangeRateDao.getInstance().getAllExchangeRates(ExchangeRate.context);
        currencies.put(createDefault().getKey(), createDefault());
        sortCurrencies();
    }
}
