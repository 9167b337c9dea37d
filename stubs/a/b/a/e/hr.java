// Stand-in for the obfuscated PDF library class a.b.a.e.hr, handing on to OpenPDF (class com.lowagie.text.pdf.PdfWriter).
package a.b.a.e;

import a.b.a.ao;
import a.b.a.j;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.OutputStream;

/** Wraps a PdfWriter, whose constructor is not public, together with the document it writes. */
public class hr {
	private final PdfWriter writer;
	private final j document;

	private hr(PdfWriter writer, j document) {
		this.writer = writer;
		this.document = document;
	}

	public static hr a(j document, OutputStream os) {
		return new hr(PdfWriter.getInstance(document, os), document);
	}

	public void a(String boxName, ao size) {
		writer.setBoxSize(boxName, size);
	}

	/** Registers the page event; it is called back with this hr and its document. */
	public void a(ga event) {
		event.writer = this;
		event.document = document;
		writer.setPageEvent(event);
	}

	public ao h(String boxName) {
		Rectangle box = writer.getBoxSize(boxName);
		return box == null ? null : new ao(box.getLeft(), box.getBottom(), box.getRight(), box.getTop());
	}

	public PdfContentByte x() {
		return writer.getDirectContent();
	}

	public int I() {
		return writer.getPageNumber();
	}
}
