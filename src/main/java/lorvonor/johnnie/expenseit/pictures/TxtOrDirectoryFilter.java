package lorvonor.johnnie.expenseit.pictures;

import java.io.File;
import java.io.FilenameFilter;

class TxtOrDirectoryFilter implements FilenameFilter
{
    final FileChooserActivity chooser;
    TxtOrDirectoryFilter(FileChooserActivity activity) { this.chooser = activity; }


	public boolean accept(File dir, String name) {
	    File selected = new File(dir, name);
	    // contains rather than endsWith, so names like "a.txt.bak" pass; directories always pass.
	    return (name.contains(".txt") || selected.isDirectory());
    }
}
