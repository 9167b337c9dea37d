package lorvonor.johnnie.expenseit.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import lorvonor.johnnie.expenseit.model.ExchangeRate;

/**
 * Fetches a currency exchange rate from an available source.
 */
class ExpenseRateTask extends AsyncTask<String, Void, Void> {
	
	/** 
	 * The parent activity. 
	 */
	final ExpenseActivity activity; 
	
	/**
	 * The currency exchange rate.
	 */
	Double rate;
	
	/** 
	 * A progress dialog. 
	 */
	private final ProgressDialog progressDialog;
	
	/**
	 * Creates an exchange rate task for the calling activity.
	 * 
	 * @param parent the parent activity
	 */
	ExpenseRateTask(final ExpenseActivity parent) {
		this.activity = parent;
		// An AsyncTask runs only once, so each task owns a fresh dialog.
		progressDialog = new ProgressDialog(activity);
	}

	/**
	 * Displays a progress dialog.
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {

		progressDialog.setTitle("Loading Exchange Rate");
		progressDialog.setMessage("Please Wait...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	/** 
	 * Retrieves the exchange rate. 
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Void doInBackground(final String...code) {

		// Only the first argument is used, so execute must be given at least one code.
		rate = ExchangeRate.fetchRateFromBase(code[0]);
		return null;
	}
	
	/**
	 * Hides the progress dialog and sets the conversion rate.
	 */
	@Override
	protected void onPostExecute(final Void unused) {

		// The dialog is cancelable, so the user may already have closed it.
		if(progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		String text;
		// If the fetch yields nothing, the field falls back to the currency's stored rate text, so
		// it is still filled.
		if(rate == null) {
			text = activity.currency.formatRate();
		} else {
			text = rate.toString();
		}
		
		activity.conversionRateInput.setText(text);
	}
}
