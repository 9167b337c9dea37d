/*
 * Builds each row of the clients list. It reuses a recycled row view when one is given, and fills
 * the row's four text fields from the Project behind the item.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Project;

class ClientListAdapter extends ArrayAdapter {
	
	final ListClientsActivity activity;
	
	ClientListAdapter(ListClientsActivity activity) {
		super(activity, R.layout.client_list_item);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Passing attachToRoot as false lets the ListView attach the row itself.
		if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.client_list_item, parent, false);
		} else {
			view = convertView;
		}
		// Adapter items are keys into activity.clients. Each item must have an entry there, since
		// that Project supplies the name, rate label, extra data and estimated minutes.
		Project project = activity.clients.get(this.getItem(position));
		TextView textView = (TextView) view.findViewById(R.id.clientListName);
 		textView.setText(project.getName());
 		textView = (TextView) view.findViewById(R.id.clientListRate);
 		textView.setText(project.getRateLabel());
 		textView = (TextView) view.findViewById(R.id.clientListExtraData);
 		textView.setText(project.getExtraData());
 		textView = (TextView) view.findViewById(R.id.clientListBillingInc);
 		textView.setText(project.formatEstimatedMins());
		return view;
	}
	
}
