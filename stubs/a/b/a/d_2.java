// Stand-in for the obfuscated PDF library class a.b.a.d_2 (colours), handing on to OpenPDF's colour type (class java.awt.Color).
package a.b.a;

import java.awt.Color;

public final class d_2 {
	/** Light grey. */
	public static final Color b = Color.LIGHT_GRAY;
}
