/*
 * Adds the typed description to the selected job's client, reloads the spinner's cursor, and
 * selects the new entry.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.TimeExtraDataStore;

class TimeEntryTagDialogListener implements DialogInterface.OnClickListener  {
	
	final TimeEntryActivity activity;
	
	TimeEntryTagDialogListener(final TimeEntryActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int item) {
		// Store the entered description and select it in the spinner
		final AlertDialog alertDialog = (AlertDialog) dialog;
		final EditText textBox = (EditText) alertDialog
				.findViewById(R.id.newTagValue);
		final String value = textBox.getText().toString();
		if (value.trim().length() > 0) {
			// Only the first character is upper-cased, e.g. "site visit" becomes "Site visit".
			// Because the untrimmed value is used, a leading space stays first.
			final String capValue = value.substring(0, 1).toUpperCase()
					+ value.substring(1);
			// Descriptions are stored per client, so ExpenseIt.selectedJob must be set.
			final long clientId = ExpenseIt.selectedJob.getAccount().getId();
			TimeExtraDataStore.getInstance().addDescription(capValue, clientId,
					activity.getApplicationContext());
			final Cursor descs = TimeExtraDataStore.getInstance()
					.queryByClient(clientId, activity.getApplicationContext());
			// startManagingCursor ties the new cursor to the activity's lifecycle. changeCursor
			// swaps it into the adapter and closes the previous one.
			activity.startManagingCursor(descs);
			activity.extraStuffAdapter.changeCursor(descs);
			activity.extraStuffAdapter.notifyDataSetChanged();

			// The match ignores case and the loop never breaks, so the last matching description
			// is the one left selected.
			for (int i = 0; i < activity.extraStuffSpinner.getCount(); i++) {
				final Cursor desc = (Cursor) activity.extraStuffSpinner
						.getItemAtPosition(i);
				if (capValue.equalsIgnoreCase(desc.getString(desc
						.getColumnIndex("DESCRIPTION")))) {
					activity.extraStuffSpinner.setSelection(i);
				}
			}
		}
		// The dialog is removed even for blank input, so the next open builds a fresh dialog with
		// an empty box.
		activity.removeDialog(TimeEntryActivity.DIALOG_ADD_EXTRA_STUFF);
	}
	
}
