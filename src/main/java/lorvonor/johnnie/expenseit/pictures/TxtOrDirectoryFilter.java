package lorvonor.johnnie.expenseit.pictures;

import java.io.File;
import java.io.FilenameFilter;

class TxtOrDirectoryFilter implements FilenameFilter
{
    final FileChooserActivity chooser;
    TxtOrDirectoryFilter(FileChooserActivity activity) { this.chooser = activity; }


	public boolean accept(File dir, String name) {
	    File selected = new File(dir, name);
	    // Only names ending in ".txt" pass, so "a.txt.bak" does not; directories always pass.
	    return (name.endsWith(".txt") || selected.isDirectory());
    }
}
