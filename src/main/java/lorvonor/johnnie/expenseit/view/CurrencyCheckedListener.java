/*
 * Any change to the button's checked state, on or off, makes the currencies activity rebuild its
 * list.
 */
package lorvonor.johnnie.expenseit.view;

import android.widget.CompoundButton;

class CurrencyCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final ListCurrenciesActivity activity;
	
	CurrencyCheckedListener(ListCurrenciesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.activity.refreshList();
	}
}
