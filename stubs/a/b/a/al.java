// Stand-in for the obfuscated PDF library class a.b.a.al (page sizes), handing on to OpenPDF (class com.lowagie.text.PageSize).
package a.b.a;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

public final class al {
	public static final Rectangle a_3 = PageSize.A4;
}
