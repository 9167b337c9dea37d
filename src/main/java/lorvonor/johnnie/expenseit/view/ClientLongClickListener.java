package lorvonor.johnnie.expenseit.view;

import android.view.View;
import android.widget.AdapterView;

import lorvonor.johnnie.expenseit.db.ClientDao;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.report.CrashReporter;

import java.text.ParseException;

/**
 * Handles a long click for a client name.  
 * A long click displays an options dialog for the client.
 */
class ClientLongClickListener implements AdapterView.OnItemLongClickListener {

	/** The parent activity. */
	final ListClientsActivity activity;
	
	/**
	 * Creates a listener for the parent activity.
	 * 
	 * @param parent the calling activity
	 */
	ClientLongClickListener(final ListClientsActivity parent) {
		this.activity = parent;
	}
	
	/**
	 * Shows an options dialog for the client.
	 * 
	 * @param parent not used
	 * @param clickedView the client name view that was clicked
	 * @param position the index of the client in the displayed list
	 * @param id not used 
	 */
	public boolean onItemLongClick(final AdapterView<?> parent, final View clickedView, final int position, final long id) {

		// Position maps to the map's values() order, as in the single-click handler.
		activity.clientId = activity.clients.values().toArray(new Project[0])[position].getId();
		try {
		// The client is loaded again by id rather than taken from the list entry.
		ListClientsActivity.selectedClient = ClientDao.getInstance().findById(activity.clientId, true, activity);
		} catch(final ParseException e) {
			CrashReporter.getInstance().reportError(activity.getParent(), "Problems retrieving necessary information for client options.", e);
			// Returns true even on failure, so the long click is consumed and no options dialog is
			// shown.
			return true;
		}
		// Shown only after selectedClient has been loaded successfully.
		activity.removeDialog(ListClientsActivity.DELETE_DIALOG_ID);
		activity.showDialog(ListClientsActivity.DELETE_DIALOG_ID);
		return true;
	}
}
