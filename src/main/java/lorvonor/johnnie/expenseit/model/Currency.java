package lorvonor.johnnie.expenseit.model;

import android.content.Context;

import lorvonor.johnnie.expenseit.db.CustomCurrencyDao;
import lorvonor.johnnie.expenseit.license.LicenseChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * A currency, either taken from the device's locales or added by the user
 */
public class Currency extends Record {

	private static final long serialVersionUID = 8703385892765005315L;
	
	private String code;
	private String symbol;
	private boolean custom = false;
	private String country;
	/**
	 * Static caches shared by all currencies; they stay null until initialize runs.
	 */
	private static ArrayList allCurrencies;
	private static HashMap<String, String> symbolByCode;
	private static ArrayList customCurrencies;
	private static Context context;
	
	public Currency(String code, String symbol, String country, boolean custom) {
		super();
		this.code = code;
		this.symbol = symbol;
		this.country = country;
		this.custom = custom;
	}

	public Currency(long id, String code, String symbol, String country, boolean custom) {
		this(code, symbol, country, custom);
		this.id = id;
	}

	/**
	 * Rebuilds every cache from scratch. save and delete call this again so that the caches match
	 * the stored custom currencies.
	 */
	public static void initialize(Context ctx) {
		LicenseChecker.verifyActivation().initialize(ctx);
		context = ctx;
		allCurrencies = new ArrayList();
		Locale[] availableLocales = Locale.getAvailableLocales();
		Locale thisLocale;
		java.util.Currency currency;
		Currency deviceCurrency;
		
		//loop through all of the locales available on the device and create
		//appropriate Currency objects.  
		for(int i = 0; i < availableLocales.length; i++) {
			thisLocale = availableLocales[i];

			try {
				currency = java.util.Currency.getInstance(thisLocale);
				// A region with no currency of its own gives null, and is skipped like the rest.
				if(currency == null)
					continue;
				// Equality uses code, country and symbol only, ignoring id and the custom flag, so
				// contains drops repeats from different locales.
				deviceCurrency = new Currency(currency.getCurrencyCode(), currency.getSymbol(), thisLocale.getDisplayCountry(), false); 
			
				//several locales can yield the same country, code and symbol; 
				//only one of each is kept
				if(!allCurrencies.contains(deviceCurrency))
					allCurrencies.add(deviceCurrency);
			}
			catch(IllegalArgumentException e) {
				//at least one of the available locales in the Locale.getAvailableLocales() call is 
				//invalid or typically corresponds to a country or region that has no associated
				//currency, we just continue...
			}
		}
		
		//Let's pick-up our custom currencies...
		customCurrencies = CustomCurrencyDao.getInstance().queryAll(context);
		
		// Custom currencies are added without the duplicate check, so one matching a locale
		// currency appears twice.
		allCurrencies.addAll(customCurrencies);
		
		Collections.sort(customCurrencies, new CurrencyComparator());
		// Both lists are ordered by toString, that is "country - code (symbol)".
		Collections.sort(allCurrencies, new CurrencyComparator());
		buildSymbolMap();
	}
	
	public static HashMap<String, String> getSymbolByCode() {
		return symbolByCode;
	}

	public static ArrayList getAllCurrencies() {
		return allCurrencies;
	}

	public static ArrayList getCustomCurrencies() {
		return customCurrencies;
	}

	/**
	 * At the completion of this method, we have a map of the currency symbol by it's
	 * code, greatly simplifying the lookup of the symbol from the code.
	 */
	private static void buildSymbolMap() {
		// When two entries share a code, the one later in sorted order overwrites the earlier
		// symbol.
		symbolByCode = new HashMap<String, String>();
		
		for(Currency currency: (ArrayList<Currency>) allCurrencies)
			symbolByCode.put(currency.getCode(), currency.getSymbol());
	}

	/**
	 * Returns false before initialize has run.
	 */
	public static boolean containsCode(String currency) {
		boolean contains = false;
		
		if(symbolByCode != null)
			contains = symbolByCode.containsKey(currency);
		
		return contains;
	}

	public String getDisplayName() {
		return country + " - " + symbol;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getCode() {
		return code;
	}

	public boolean isCustom() {
		return custom;
	}

	public String getCountry() {
		return country;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same three fields as equals, so equal currencies hash alike.
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		result = prime * result + ((country == null) ? 0 : country.hashCode());
		result = prime * result + ((symbol == null) ? 0 : symbol.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Currency other = (Currency) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		if (country == null) {
			if (other.country != null)
				return false;
		} else if (!country.equals(other.country))
			return false;
		if (symbol == null) {
			if (other.symbol != null)
				return false;
		} else if (!symbol.equals(other.symbol))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return country + " - " + code + " (" + symbol + ")";
	}

	public void delete(Context ctx) {
		CustomCurrencyDao.getInstance().delete(this, ctx);
		Currency.initialize(ctx);
	}

	public void save(Context ctx) {
		// A currency read from storage has an id: its row is updated; a new one is added.
		if (id != null)
			CustomCurrencyDao.getInstance().update(this, ctx);
		else
			CustomCurrencyDao.getInstance().saveIfAbsent(this, ctx);
		Currency.initialize(ctx);
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCustom(boolean custom) {
		this.custom = custom;
	}
}
