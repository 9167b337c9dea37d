package lorvonor.johnnie.expenseit.view;

/**
 * A backup file in the restore spinner. It shows its name and hands on its file.
 */
class BackupEntry {

	private final String name;
	private final String file;

	/**
	 * @param activity the restore screen whose spinner holds the entry
	 * @param name the text the spinner shows
	 * @param file the backup's file name
	 */
	BackupEntry(final RestoreActivity activity, final String name, final String file) {
		this.name = name;
		this.file = file;
	}

	public String getFile() {
		return file;
	}

	@Override
	public String toString() {
		return name;
	}
}
