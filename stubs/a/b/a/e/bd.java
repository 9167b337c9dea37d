// Stand-in for the obfuscated PDF library class a.b.a.e.bd, handing on to OpenPDF (class com.lowagie.text.pdf.ColumnText).
package a.b.a.e;

import a.b.a.an;

import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;

public final class bd {
	public static void a(PdfContentByte canvas, int alignment, an phrase, float x, float y, float rotation) {
		ColumnText.showTextAligned(canvas, alignment, phrase, x, y, rotation);
	}
}
