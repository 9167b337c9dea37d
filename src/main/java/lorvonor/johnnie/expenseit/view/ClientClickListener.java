package lorvonor.johnnie.expenseit.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Project;

/**
 * Handles a single click by starting an edit client activity.
 */
class ClientClickListener implements AdapterView.OnItemClickListener {

	/** The parent activity. */
	final ListClientsActivity activity;
	
	/**
	 * Creates a listener for the parent activity.
	 * 
	 * @param parent the calling activity
	 */
	ClientClickListener(final ListClientsActivity parent) {
		this.activity = parent;
	}

	/**
	 * Handles a single click by starting an edit client activity.
	 * 
	 * @param parent not used
	 * @param clickedView the client name view that was clicked
	 * @param position the index of the client in the displayed list
	 * @param id not used
	 */
	public void onItemClick(final AdapterView<?> parent, final View clickedView, final int position, final long id) {

		// Position is used as an index into the map's values() order, so the list must show
		// clients in that same order.
		ListClientsActivity.selectedClient = activity.clients.values().toArray(new Project[0])[position];
		activity.clientId = ListClientsActivity.selectedClient.getId();
		// The action and extra key come from string resources, so the receiving activity must read
		// the same keys.
		final Intent intent = new Intent(activity.getString(R.string.edit_client_action));
		intent.putExtra(activity.getString(R.string.id), activity.clientId);
		activity.startActivity(intent);
	}
}
