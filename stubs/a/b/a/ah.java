// Stand-in for the obfuscated PDF library class a.b.a.ah, handing on to OpenPDF (class com.lowagie.text.ListItem).
package a.b.a;

import com.lowagie.text.ListItem;

public class ah extends ListItem {
	public ah(g chunk) {
		super(chunk);
	}
}
