// Stand-in for the obfuscated PDF library class a.b.a.e.fv, handing on to OpenPDF (class com.lowagie.text.pdf.PdfPTable).
package a.b.a.e;

import a.b.a.an;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfPTable;

public class fv extends PdfPTable {
	public fv(int numColumns) {
		super(numColumns);
	}

	public void b(float widthPercentage) {
		setWidthPercentage(widthPercentage);
	}

	/** OpenPDF's DocumentException is unchecked, so callers declaring only k compile as they are. */
	public void a(int[] relativeWidths) throws DocumentException {
		setWidths(relativeWidths);
	}

	public void a(fo cell) {
		addCell(cell);
	}

	public void a(an phrase) {
		addCell(phrase);
	}

	public void a(String text) {
		addCell(text);
	}

	public void d(int headerRows) {
		setHeaderRows(headerRows);
	}

	public void J() {
		completeRow();
	}
}
