/*
 * Preference screen whose country list is filled at runtime from Currency.getAllCurrencies. A
 * CurrencyPreferenceChangeListener is attached to handle a new choice.
 */
package lorvonor.johnnie.expenseit.view;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Currency;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CurrencyOptionsActivity extends PreferenceActivity {

  /** The codes of all known currencies */
  List<String> currencyCodes = new LinkedList();

  /** The display names of all known currencies */
  List currencyNames = new LinkedList();

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.preference.PreferenceActivity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.currency_preferences);
    ListPreference countryList = (ListPreference) findPreference(getString(R.string.country_pref));
    List currencies = Currency.getAllCurrencies();
    // Each currency adds its display name and its code at the same index, so the two lists stay
    // parallel.
    for (Iterator cit = currencies.iterator(); cit.hasNext();) {
      Currency currency = (Currency) cit.next();
      currencyNames.add(currency.getDisplayName());
      currencyCodes.add(currency.getCode());
    }
    // Entry values and entries are both built from the display names, so the value stored for the
    // preference is a display name.
    countryList.setEntryValues((CharSequence[]) currencyNames
      .toArray(new CharSequence[currencyNames.size()]));
    countryList.setEntries((CharSequence[]) currencyNames
      .toArray(new CharSequence[currencyNames.size()]));
    countryList
      .setOnPreferenceChangeListener(new CurrencyPreferenceChangeListener(this));
  }
}
