/*
 * Orders exchange rates by code, then by name when codes are equal; compare casts both arguments
 * to ExchangeRate, so sorting a raw list holding anything else throws ClassCastException.
 */
package lorvonor.johnnie.expenseit.model;

import java.util.Comparator;

public class ExchangeRateComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        return compareCurrencies((ExchangeRate) o1, (ExchangeRate) o2);
    }

    /**
     * By source code, then by target name; both must be non-null.
     */
    public int compareCurrencies(ExchangeRate currency1, ExchangeRate currency2) {
        int textOrder = currency1.getCode().compareTo(currency2.getCode());
        if (textOrder == 0) {
            textOrder = currency1.getName().compareTo(currency2.getName());
        }
        return textOrder;
    }
}
