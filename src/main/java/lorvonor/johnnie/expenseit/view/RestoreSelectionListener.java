/*
 * Keeps activity.selectedFile in step with the spinner: it holds the chosen backup's file, or null
 * when nothing is selected. Positions index activity.backups, so that array must match the
 * spinner's order.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.View;
import android.widget.AdapterView;

class RestoreSelectionListener implements AdapterView.OnItemSelectedListener {

	final RestoreActivity activity;

	RestoreSelectionListener(final RestoreActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onItemSelected(final AdapterView parent, final View view,
			final int position, final long id) {
		final BackupEntry backup = activity.backups[position];
		activity.selectedFile = backup.getFile();
	}

	@Override
	public void onNothingSelected(final AdapterView parent) {
		activity.selectedFile = null;
	}

}
