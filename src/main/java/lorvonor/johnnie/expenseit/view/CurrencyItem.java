package lorvonor.johnnie.expenseit.view;

/**
 * A currency in the exchange rate spinners. It shows its label and is matched by its code.
 */
class CurrencyItem {

	private final String label;
	private final String code;

	/**
	 * @param activity the exchange rate screen whose spinners hold the item
	 * @param label the text the spinner shows
	 * @param code the currency code
	 */
	CurrencyItem(final ExchangeRateActivity activity, final String label, final String code) {
		this.label = label;
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return label;
	}
}
