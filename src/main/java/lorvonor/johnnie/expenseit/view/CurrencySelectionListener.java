package lorvonor.johnnie.expenseit.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tracks the chosen expense currency and, when auto update is on, fetches its rate.
 */
class CurrencySelectionListener implements AdapterView.OnItemSelectedListener {

	/** The parent activity. */
	final ExpenseActivity activity;

	/**
	 * Creates a listener for the parent activity.
	 * 
	 * @param parent
	 *            the parent activity
	 */
	CurrencySelectionListener(final ExpenseActivity parent) {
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

		// Position indexes currencies directly, so the array must follow the spinner adapter's
		// order.
		activity.currency = activity.currencies[position];
		activity.selectedCurrencyCode = activity.currency.getName();
		// While the currency dialog is showing, one selection clears the flag without a fetch.
		// Only a later selection can start a rate task.
		if(activity.currencyDialogShowing) {

			activity.currencyDialogShowing = false;
		}
		else if(activity.autoUpdateExchangeRates) {
			
			ExpenseRateTask rateTask = new ExpenseRateTask(activity);
			rateTask.execute(new String[]{activity.selectedCurrencyCode});
		} 
	}

	/**
	 * Called when no item is selected.
	 * 
	 * @param arg0
	 *            the adapterView with no selection
	 */
	public void onNothingSelected(final AdapterView<?> arg0) {
		// Only selectedCurrencyCode is cleared, so currency keeps its last value.
		activity.selectedCurrencyCode = null;
	}
}
