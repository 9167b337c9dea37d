/*
 * Orders Currency objects by comparing their toString texts with String.compareTo, which is
 * case-sensitive.
 */
package lorvonor.johnnie.expenseit.model;

import java.util.Comparator;

public class CurrencyComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareCurrencies((Currency) arg0, (Currency) arg1);
	}

	public int compareCurrencies(Currency c1, Currency c2) {
		return c1.toString().compareTo(c2.toString());
	}
}
