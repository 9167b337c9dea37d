/*
 * Offers a picker dialog listing the entries of a fixed external-storage folder that end in ".txt"
 * or are directories. onCreate fills fileNames first and then requests the dialog, and the
 * dialog's item listener writes the tapped name into selectedFile. Both fields have package access
 * so the listener and filter can reach them.
 */
package lorvonor.johnnie.expenseit.pictures;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileChooserActivity extends ListActivity
{
    String[] fileNames;
    String selectedFile;
    private File appDir = new File(Environment.getExternalStorageDirectory() + "//yourdir//");
    private String logTag = "Tag";
    private static final int filePickerDialogId = 1000;
    private static final String txtSuffix = ".txt";
    
    /** Lists the folder and shows the picker. */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFileList();
        showDialog(filePickerDialogId);
    }

    private void loadFileList() {
        // If mkdirs fails or throws SecurityException, the folder stays missing, and the exists()
        // check below turns that into an empty list.
        try	{	
        	appDir.mkdirs();
      } catch(SecurityException e) {
        Log.e(logTag, "unable to write on the sd card " + e.toString());
      }
        if(appDir.exists()) {
            TxtOrDirectoryFilter filter = new TxtOrDirectoryFilter(this);
            // File.list returns null on an I/O error, and onCreateDialog then takes its null
            // branch.
            fileNames = appDir.list(filter);
        }
        	
        else{
            fileNames = new String[0];
        }
    }

    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch(id) {
        case filePickerDialogId:
            builder.setTitle("Choose your file");
            if(fileNames == null) {
                Log.e(logTag, "Showing file picker before loading the file list");
                // the dialog is created but not shown
                dialog = builder.create();
                break;
            }
            builder.setItems(fileNames, new FileSelectListener(this));
        // When fileNames is set, the picker case falls through to here, so the dialog is shown
        // with its items. An empty array gives a titled dialog with no items.
        default:
            dialog = builder.show();
            break;
        }
        return dialog;
    }
}
