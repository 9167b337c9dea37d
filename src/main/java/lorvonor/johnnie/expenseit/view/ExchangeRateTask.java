package lorvonor.johnnie.expenseit.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import lorvonor.johnnie.expenseit.model.ExchangeRate;

/**
 *  Fetches a currency exchange rate from an available source.
 */
class ExchangeRateTask extends AsyncTask<Void, Void, Void> {

	/** The parent activity. */
	final ExchangeRateActivity activity;
	
	/** The exchange rate. */
	Double rate;

	/** A progress dialog. */
	private final ProgressDialog progressDialog;
	
	/** 
	 * Creates a task for the parent activity.
	 * 
	 * @param parent the parent activity
	 */
	ExchangeRateTask(final ExchangeRateActivity parent) {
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
	protected Void doInBackground(final Void... args) {

		// With either code null, no fetch is made and rate stays null.
		if(activity.fromCode != null && activity.toCode != null) {
			rate = ExchangeRate.fetchRate(activity.fromCode, activity.toCode);
		}
		
		return null;
	}

	/**
	 * Hides the progress dialog and sets the rate.
	 */
	@Override
	protected void onPostExecute(final Void unused) {

		// The dialog is cancelable, so the user may already have closed it.
		if(progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// A null or zero rate leaves the current text in rateEdit unchanged.
		if(rate != null && rate.doubleValue() != 0) {
			activity.rateEdit.setText(rate.toString());
		}
	}

}
