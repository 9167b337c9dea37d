/*
 * Accepts only paths that are regular files, so directories and paths that do not exist are
 * rejected.
 */
package lorvonor.johnnie.expenseit.view;

import java.io.File;
import java.io.FileFilter;

class BackupFileFilter implements FileFilter {

	final RestoreActivity activity;

	BackupFileFilter(final RestoreActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public boolean accept(final File pathname) {
		return pathname.isFile();
	}

}
