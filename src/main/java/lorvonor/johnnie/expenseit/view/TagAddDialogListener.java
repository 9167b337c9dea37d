package lorvonor.johnnie.expenseit.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.TagStore;

class TagAddDialogListener implements DialogInterface.OnClickListener  {
	
	final ListTagsActivity activity;
	
	TagAddDialogListener(final ListTagsActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int item) {
		// Store the entered tag with its first letter capitalised
		final AlertDialog alertDialog = (AlertDialog) dialog;
		final EditText textBox = (EditText) alertDialog
				.findViewById(R.id.newTagValue);
		final String value = textBox.getText().toString();
		// Empty or whitespace-only entries are not stored, but the dialog is still removed.
		if (value.trim().length() > 0) {
			// Only the first character is upper-cased, so "travel" becomes "Travel".
			final String capValue = value.substring(0, 1).toUpperCase()
					+ value.substring(1);
			TagStore.getInstance().addTag(capValue,
					activity.getApplicationContext());
			activity.refreshList();
		}
		// Removing the dialog rather than dismissing it makes the next showDialog(ADD_TAG_DIALOG)
		// build it afresh.
		activity.removeDialog(ListTagsActivity.ADD_TAG_DIALOG);
	}
	
}
