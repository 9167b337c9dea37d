package lorvonor.johnnie.expenseit.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the activity's target currency code in step with the spinner selection.
 */
class ToCurrencySelectionListener implements AdapterView.OnItemSelectedListener {

	/** The parent activity. */
	final ExchangeRateActivity activity;

	/**
	 * Creates a listener for the parent activity.
	 * 
	 * @param parent
	 *            the parent activity
	 */
	ToCurrencySelectionListener(final ExchangeRateActivity parent) {
		this.activity = parent;
	}

	/**
	 * Called when an item is selected.
	 * 
	 * @param parentView
	 *            The AdapterView that has been the clicked
	 * @param selectedView
	 *            The view within the AdapterView that was clicked
	 * @param position
	 *            The position of the view in the adapter
	 * @param id
	 *            The row id of the item that is selected
	 */
	public void onItemSelected(final AdapterView<?> parentView, final View selectedView, final int position, final long id) {

		// Position indexes currencyItems directly, so that array must follow the adapter's order.
		CurrencyItem currency = activity.currencyItems[position];
		activity.toCode = currency.getCode();
	}

	/**
	 * Called when no item is selected.
	 * 
	 * @param arg0
	 *            the adapterView with no selection
	 */
	public void onNothingSelected(final AdapterView<?> arg0) {

		// A null code makes the exchange rate task skip the fetch.
		activity.toCode = null;		
	}
}
