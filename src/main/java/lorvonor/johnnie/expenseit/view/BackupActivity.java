/*
 * Copies the app's database file and its jpg receipts to the backup location on external storage,
 * under a file name the user can edit. Both the initial screen and the backup button check that
 * external storage is mounted and show a toast instead when it is not. The backup button starts a
 * Task, and activityToRun does the copying, collecting any failure in errors.
 */
package lorvonor.johnnie.expenseit.view;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.ExpenseDatabase;
import lorvonor.johnnie.report.ErrorReport;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Calendar;

public class BackupActivity extends FileIOActivity {
	
	private EditText fileNameField;
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle); 
        setContentView(R.layout.backup);
        setTitle("Expense IT Backup");
        String state = Environment.getExternalStorageState();
        fileNameField = (EditText) findViewById(R.id.backupFileName);
        if(Environment.MEDIA_MOUNTED.equals(state)) {
	        // The default file name is the current time formatted by DATE_FORMAT; it is only
	        // filled in when storage is mounted.
	        fileNameField.setText(DATE_FORMAT.format(Calendar.getInstance().getTime()));
        } else {
        	Toast
        	.makeText(this.getActivity(), "SD card not available for backup. If phone is connected to USB cable, then disconnect and try again.", Toast.LENGTH_LONG)
        	.show();
        }
    }
	/**
	 * Returns this activity, used for example as the Context of the toasts.
	 */
	protected FileIOActivity getActivity() {
		return this;
	}
	public void backup(View arg0) {
		String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state)) {
        	Task task = new Task();
        	task.execute("Backup");
        } else {
        	Toast
        	.makeText(this.getActivity(), "SD card not available for backup. If phone is connected to USB cable, then disconnect and try again.", Toast.LENGTH_LONG)
        	.show();
        }
	}
	/**
	 * Any exception from either copy is recorded in errors rather than thrown, and a failure while
	 * copying the database skips the receipts.
	 */
	protected void activityToRun() {
		String fileName  = fileNameField.getText().toString();
		try {
			// The directories are created before copying, since the target file's parent folder
			// must exist.
			File backupDir = new File(BACKUP_PATH);
			backupDir.mkdirs();
			copyFile(getDatabasePath(ExpenseDatabase.DATABASE_NAME), new File(BACKUP_PATH + fileName));
			copyReceipts(Environment.getExternalStorageDirectory() + ExpenseIt.FILES_PATH_EXTENSION + "/", BACKUP_PATH + "receipts/");
		} catch(Exception e) {
			errors.add(new ErrorReport("Failure occurred while attempting backup.", e));
		}
	}
	/**
	 * Copies each jpg file name the filter finds in the receipts folder into backupPath under the
	 * same name; the target folder is created even when there is nothing to copy.
	 */
	private void copyReceipts(String sourcePath, String backupPath) throws IOException {
		File receiptDir = new File(backupPath);
		receiptDir.mkdirs();
		File source = new File(sourcePath);
		FilenameFilter filter = new ExtensionFilenameFilter(this, "jpg");
		String[] fileNames = source.list(filter);
		if(fileNames == null) {
			// No receipts directory yet.
			return;
		}
		for(String fileName : fileNames) {
			copyFile(new File(sourcePath + fileName), new File(backupPath + fileName));
		}
	}
}
