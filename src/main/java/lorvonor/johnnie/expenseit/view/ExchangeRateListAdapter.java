/*
 * Fills each exchange rate row with the rate's display code, display name and formatted rate. It
 * reuses a recycled view when one is given.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.ExchangeRate;

/**
 * Adapter items are key strings, resolved to rates through ExchangeRate.findByKey.
 */
class ExchangeRateListAdapter extends ArrayAdapter {
		
	final ListExchangeRatesActivity activity;
	
	ExchangeRateListAdapter(ListExchangeRatesActivity activity) {
		super(activity, R.layout.exchange_rate_list_item);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.exchange_rate_list_item, parent, false);
		} else {
			view = convertView;
		}
		// The click listeners index ExchangeRate.getAll(), while this reads the adapter's own
		// item. Both must list rates in the same order for a tap to act on the row shown.
		ExchangeRate rate = ExchangeRate.findByKey((String)this.getItem(position));
 		TextView fromCurrency = (TextView) view.findViewById(R.id.fromCurrencyListItem);
 		TextView toCurrency = (TextView) view.findViewById(R.id.toCurrencyListItem);
 		TextView curRate = (TextView) view.findViewById(R.id.exchangeRateListItem);
 		// The display code goes in the "from" field and the display name in the "to" field.
 		fromCurrency.setText(rate.getDisplayCode());
 		toCurrency.setText(rate.getDisplayName());
 		curRate.setText(rate.formatRate());
		return view;
	}
	
}
