/*
 * Refreshes the stored exchange rates off the main thread. An indeterminate, cancelable progress
 * dialog shows meanwhile. On completion the dialog is dismissed and the list activity reloads its
 * data.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import lorvonor.johnnie.expenseit.model.ExchangeRate;

class ExchangeRateLoadTask extends AsyncTask<Void, Void, Void> {

    final ListExchangeRatesActivity activity;

	private final ProgressDialog progressDialog;
    private ListExchangeRatesActivity listActivity;

	/**
	 * The two arguments may be one object. The first owns the dialog and is passed to
	 * refreshRates, and the second gets updateData.
	 */
	public ExchangeRateLoadTask(ListExchangeRatesActivity activity, ListExchangeRatesActivity listActivity) {
        this.activity = activity;
		progressDialog = new ProgressDialog(activity);
		this.listActivity = listActivity;
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog.setTitle("Loading Exchange Rates");
		progressDialog.setMessage("Please Wait...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		ExchangeRate.refreshRates(activity);
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		this.onLoadFinished(v);
	}

	protected void onLoadFinished(Void v) {
		// If the user cancelled the dialog, it is already hidden. The refresh still runs to the
		// end, and updateData still follows.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		listActivity.updateData();
	}
}
