// Stand-in for the obfuscated PDF library class a.b.a.r (font families), handing on to OpenPDF (class com.lowagie.text.Font).
package a.b.a;

import com.lowagie.text.Font;

public final class r {
	public static final int HELVETICA = Font.HELVETICA;
	public static final int ZAPFDINGBATS = Font.ZAPFDINGBATS;
}
