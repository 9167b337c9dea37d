package lorvonor.johnnie.expenseit.view;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Defines the extension filter for choosing information import files.
 */
public class ExtensionFilenameFilter implements FilenameFilter {
	
	/** The parent activity. */
	final FileIOActivity activity;
	
	/** The file extension. */
	String extension;
	
	/**
	 * Creates a file extension filter for the activity.
	 * 
	 * @param parent the parent FileIOActivity
	 * @param ext the file extension 
	 */
	public ExtensionFilenameFilter(final FileIOActivity parent, final String ext) {
		this.activity = parent;
		// The dot is added here, so ext is passed without one. With "csv", only names ending
		// ".csv" match.
		this.extension = "." + ext;
	}
	
	/**
	 * Accept the file if it's extension matches.
	 * 
	 * @param dir the directory to search
	 * @param name the name of the file to check
	 * 
	 * @return true if the file extension matches 
	 */
	public boolean accept(final File dir, final String name) {
		// The match is case-sensitive, and dir is ignored.
		return name.endsWith(extension);
	}
	
}
