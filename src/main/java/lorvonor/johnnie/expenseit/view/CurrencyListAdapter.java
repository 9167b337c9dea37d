/*
 * Builds each currency row, showing the currency's text and an icon that is visible only for
 * custom currencies.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Currency;

class CurrencyListAdapter extends ArrayAdapter {
		
	final ListCurrenciesActivity activity;
	
	CurrencyListAdapter(ListCurrenciesActivity activity) {
		super(activity, R.layout.currency_list_item);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.currency_list_item, parent, false);
		} else {
			view = convertView;
		}
		// The row is found by turning activity.currencies into an array on every call, not through
		// getItem. So position must follow that collection's iteration order.
		Currency currency = activity.currencies.toArray(new Currency[0])[position];
		TextView textView = (TextView) view.findViewById(R.id.currencyData);
 		textView.setText(currency.toString());
 		ImageView img = (ImageView) view.findViewById(R.id.customCurrencyIcon);
 		// Both branches set the visibility, because a recycled row keeps its last state. GONE lets
 		// the text take the icon's space.
 		if (currency.isCustom()) {
 			img.setVisibility(View.VISIBLE);
 		} else {
 			img.setVisibility(View.GONE);
 		}
		return view;
	}
	
}
