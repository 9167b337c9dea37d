// Stand-in for the obfuscated PDF library class a.b.a.e.ga, handing on to OpenPDF (class com.lowagie.text.pdf.PdfPageEventHelper).
package a.b.a.e;

import a.b.a.j;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

public abstract class ga extends PdfPageEventHelper {
	/** Set by hr.a(ga) when this event is registered. */
	hr writer;
	j document;

	/** Called at the end of every page with the hr and j this event was registered for. */
	public abstract void c(hr writer, j document);

	@Override
	public void onEndPage(PdfWriter pdfWriter, Document pdfDocument) {
		c(writer, document);
	}
}
