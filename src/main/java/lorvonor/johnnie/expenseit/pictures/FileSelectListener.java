/*
 * Stores the tapped item as the chooser's selectedFile. The click position indexes the same
 * fileNames array passed to setItems, so the positions match.
 */
package lorvonor.johnnie.expenseit.pictures;

import android.content.DialogInterface;

class FileSelectListener implements DialogInterface.OnClickListener {
    final FileChooserActivity chooser;
    FileSelectListener(FileChooserActivity activity) {
        this.chooser = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        chooser.selectedFile = chooser.fileNames[which];
    }
}
