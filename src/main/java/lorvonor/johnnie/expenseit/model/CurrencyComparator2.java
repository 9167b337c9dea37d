package lorvonor.johnnie.expenseit.model;

import java.util.Comparator;

public class CurrencyComparator2 implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		int compareVal = 1;
		
		compareVal = compareCurrencies((Currency3) arg0, (Currency3) arg1);
		
		return compareVal;
	}

	/**
	 * Text order of "country - code (symbol)": country first, then code, then symbol.
	 */
	public int compareCurrencies(Currency3 c1, Currency3 c2) {
		return c1.toString().compareTo(c2.toString());
	}
}
