package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.ExpenseDatabase;
import lorvonor.johnnie.expenseit.db.ExpenseStore;
import lorvonor.johnnie.report.ErrorReport;

import java.io.File;
import java.io.IOException;

/**
 * The activity used to restore a database backup.
 *
 */
public class RestoreActivity extends FileIOActivity {

	/**
	 * List of backup files.
	 */
	BackupEntry [] backups;

	/**
	 * The adapter to use for displaying the backup names.
	 */
	ArrayAdapter adapter;

	/**
	 * Reference to the view for the spinner control.
	 */
	Spinner restoreSpinner;

	/**
	 * The name of the selected backup file.
	 */
	String selectedFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restore);
		setTitle("Expense IT Restore");
		restoreSpinner = (Spinner) this.findViewById(R.id.restoreFilesSpinner);
		// Backups are read from external storage, so without a mounted card there is nothing to
		// list and the screen closes at once.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(this,
					"SD card not available for restore. If phone is connected to USB cable, then disconnect and try again.",
					Toast.LENGTH_LONG).show();
			this.finish();
		} else {
			backups = loadBackups();
			// loadBackups returns null when the backup directory is missing or unreadable. An
			// existing but empty directory gives a zero-length array instead, which is handled
			// below with the same message.
			if (backups == null) {
				Toast.makeText(this, "There are no backups to restore.", Toast.LENGTH_LONG).show();
				this.finish();
			} else {
				if (backups.length > 0) {
					adapter = new ArrayAdapter<BackupEntry>(this, android.R.layout.simple_spinner_item, backups);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					restoreSpinner.setAdapter(adapter);
					restoreSpinner.setOnItemSelectedListener(new RestoreSelectionListener(this));
				} else {
					Toast.makeText(this, "There are no backups to restore.", Toast.LENGTH_LONG).show();
					this.finish();
				}
			}
		}
	}

	@Override
	protected FileIOActivity getActivity() {
		return this;
	}

	/**
	 * Loads the list of backup files.
	 *
	 * @return an array containing all backup files
	 */
	private BackupEntry [] loadBackups() {
		BackupEntry [] backups = null;
		File backupDir = new File(BACKUP_PATH);
		if (backupDir.exists() && backupDir.canRead()) {
			File [] files = backupDir.listFiles(new BackupFileFilter(this));
			backups = new BackupEntry[files.length];
			// Both arguments are the bare file name. activityToRun later builds the full path as
			// BACKUP_PATH plus this name, so BACKUP_PATH must end with a separator.
			for (int ctr = 0; ctr < files.length; ctr++)
				backups[ctr] = new BackupEntry(this, files[ctr].getName(), files[ctr].getName());
		}
		return backups;
	}

	/**
	 * Callback that performs the actual restore operation
	 *
	 * @param view
	 */
	public void restore(View view) {
		// selectedFile stays null until a backup is chosen, and no restore runs until then.
		if (selectedFile != null) {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				Toast.makeText(this.getActivity(),
						"SD card not available for restore. If phone is connected to USB cable, then disconnect and try again.",
						Toast.LENGTH_LONG).show();
			} else {
				//Restore operation may take a while, so run it on the background thread.
				Task task = new Task();
				task.execute("Restore");
			}
		} else {
			Toast.makeText(this.getActivity(), "Nothing selected to restore.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void activityToRun() {
		try {
			File currentDB = getDatabasePath(ExpenseDatabase.DATABASE_NAME);
			File backup = new File(BACKUP_PATH + selectedFile);
			// The live database is closed before the backup is copied over its file. The receipt
			// steps below take their receipt names from ExpenseStore after the copy.
			ExpenseDatabase.getDatabase(this).close();
			this.copyFile(backup, currentDB);
			//Delete old receipt files.
			String externalFilesDirectory = Environment.getExternalStorageDirectory() + ExpenseIt.FILES_PATH_EXTENSION + "/";
			deleteJpegFiles(externalFilesDirectory);
			//Need to restore receipt files.
			String receiptBackupDir = this.BACKUP_PATH + "receipts/";
			copyReceiptFiles(receiptBackupDir, externalFilesDirectory, this.getActivity());
		} catch (Exception e) {
			// Any failure stops the remaining steps and is queued in errors rather than thrown. A
			// failure after the copy leaves the restored database alongside partly replaced
			// receipts.
			errors.add(new ErrorReport("Failure occurred while attempting restore.", e));
		}
	}

	/**
     * Deletes all the existing jpeg files in the external files directory.
     *
     * @param directory the path to the external files directory
     */
    private void deleteJpegFiles(String directory) {
    	File desiredDir = new File(directory);
    	// Names are appended straight to directory, so it must end with "/". A missing directory is
    	// made, so the receipts can be copied into it.
    	desiredDir.mkdirs();
    	String jpegs[] = desiredDir.list(new ExtensionFilenameFilter(this, "jpg"));
    	for (String jpeg : jpegs) {
    		File file = new File(directory + jpeg);
    		// The result of delete is ignored, so a file that cannot be removed stays behind.
    		file.delete();
    	}
    }

    /**
     * Copies the receipt files from the backup to the external data directory.
     *
     * @param sourceDir
     * @param targetDir
     * @param activity
     * @throws IOException
     */
    private void copyReceiptFiles(String sourceDir, String targetDir, Activity activity) throws IOException {
    	String[] receiptNames = ExpenseStore.getInstance().getReceiptNames(activity);
    	for (String receiptName : receiptNames) {
    		// Null or empty names are skipped.
    		if (receiptName != null && receiptName.length() > 0) {
    			File sourceFile = new File(sourceDir + receiptName);
    			// A receipt missing from the backup does not fail the restore. Instead its name is
    			// cleared from the record so no expense points at a missing file.
    			if (sourceFile.exists() && sourceFile.canRead()) {
    				File targetFile = new File(targetDir + receiptName);
    				this.copyFile(sourceFile, targetFile);
    			} else {
    				//Need to clear receipt name from the Expense record to avoid any broken references.
    				ExpenseStore.getInstance().clearReceiptName(receiptName, activity);
    			}
    		}
    	}
    }
}
