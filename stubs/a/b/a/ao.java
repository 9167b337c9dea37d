// Stand-in for the obfuscated PDF library class a.b.a.ao, handing on to OpenPDF (class com.lowagie.text.Rectangle).
package a.b.a;

import com.lowagie.text.Rectangle;

public class ao extends Rectangle {
	public ao(float llx, float lly, float urx, float ury) {
		super(llx, lly, urx, ury);
	}

	public float af() {
		return getRight();
	}

	public float ai() {
		return getBottom();
	}
}
