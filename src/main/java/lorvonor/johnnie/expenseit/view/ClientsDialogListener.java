package lorvonor.johnnie.expenseit.view;

import android.content.DialogInterface;

class ClientsDialogListener implements DialogInterface.OnClickListener {

	final ListClientsActivity activity;
	
	ClientsDialogListener(ListClientsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	// The delete dialog is removed after showing 99, so onCreateDialog builds it afresh next
    	// time. 99 is removed before, so its message names the client pressed now.
    	activity.removeDialog(99);
    	activity.showDialog(99);
		activity.removeDialog(ListClientsActivity.DELETE_DIALOG_ID);
	}
	
}
