package lorvonor.johnnie.expenseit.view;

import android.content.SharedPreferences;
import android.preference.Preference;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.ExchangeRate;

/**
 * Defines the response to change in a preference.
 */
class CurrencyPreferenceChangeListener implements
		Preference.OnPreferenceChangeListener {
	
	/** The parent activity. */
	final CurrencyOptionsActivity activity;
	
	/**
	 * Creates a listener for the parent activity.
	 * 
	 * @param parent
	 *            the parent activity
	 */
	CurrencyPreferenceChangeListener(final CurrencyOptionsActivity parent) {
		this.activity = parent;
	}

	/**
	 * Modifies the shared preferences according to the currency selection.
	 * 
	 * @param preference the preference to change
	 * @param newValue the currency selection
	 * @return true
	 */
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {

		// The new value must be a String holding a currency display name; any other type fails
		// this cast.
		final String currencyName = (String) newValue;
		final SharedPreferences prefs = preference.getSharedPreferences();
		final SharedPreferences.Editor editor = prefs.edit();
		// Names and codes are parallel lists, so the code at the name's index is what gets stored.
		// An unknown name changes nothing.
		final int index = activity.currencyNames.indexOf(currencyName);
		if(index != -1) {
			editor.putString(activity.getString(R.string.currency_pref), activity.currencyCodes.get(index));
			editor.commit();
			// Runs after commit, so the default code is reloaded from the value just written. The
			// rates are reloaded too, so the identity pair is the new default's.
			ExchangeRate.loadDefaultCode();
			ExchangeRate.loadCurrencies(activity);
		}
		
		// Returning true lets the preference keep the new value, even when the name was not found.
		return true;
	}

}
