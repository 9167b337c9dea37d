// Stand-in for the obfuscated PDF library class a.b.a.e.fo, handing on to OpenPDF (class com.lowagie.text.pdf.PdfPCell).
package a.b.a.e;

import a.b.a.an;
import a.b.a.x;

import com.lowagie.text.pdf.PdfPCell;

import java.awt.Color;

public class fo extends PdfPCell {
	public fo() {
		super();
	}

	public fo(an phrase) {
		super(phrase);
	}

	public fo(x image, boolean fit) {
		super(image.image, fit);
	}

	public void a(int horizontalAlignment) {
		setHorizontalAlignment(horizontalAlignment);
	}

	public void a(Color color) {
		setBackgroundColor(color);
	}

	public void a(an phrase) {
		setPhrase(phrase);
	}

	public void c(int colspan) {
		setColspan(colspan);
	}

	public void v(float borderWidth) {
		setBorderWidth(borderWidth);
	}
}
