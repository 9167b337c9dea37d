// Stand-in for the obfuscated PDF library class a.b.a.p, handing on to OpenPDF (class com.lowagie.text.Font).
package a.b.a;

import com.lowagie.text.Font;

public class p extends Font {
	public p(int family, float size, int style) {
		super(family, size, style);
	}
}
