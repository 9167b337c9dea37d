package lorvonor.johnnie.expenseit.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.ExchangeRate;

class ExchangeRateClickListener implements AdapterView.OnItemClickListener {

    final ListExchangeRatesActivity activity;

	ExchangeRateClickListener(ListExchangeRatesActivity activity) {
        this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position must index ExchangeRate.getAll() in the same order the list shows. The edit screen
		// gets no extra and relies on the static selection.
		ListExchangeRatesActivity.selectedExchangeRate = ExchangeRate.getAll()[position];
		Intent intent = new Intent(activity.getString(R.string.edit_exchange_rate_action));
		activity.startActivity(intent);
	}
	
}
