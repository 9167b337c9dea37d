/*
 * Draws the running header and footer of a PdfReport. At each page end it writes the report title
 * with the client name, an optional subtitle and footnote, and a footer line ending in the page
 * number. All text is right-aligned against the box that PdfReport registers on the writer under
 * FontStyles.headerFooterTag. The report's fields are read at each page end, so values set before
 * a page finishes appear on that page.
 */
package lorvonor.johnnie.expenseit.report;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Print header and footer on all pages
 */
class HeaderFooterHandler extends PdfPageEventHelper{
	
	final PdfReport report;
	
	HeaderFooterHandler(PdfReport report){
		this.report = report;
	}

	@Override
	public void onEndPage(
			PdfWriter writer, Document document) {

		Rectangle box = writer.getBoxSize(FontStyles.headerFooterTag);
		
		Phrase subText = new Phrase(report.title, FontStyles.titleFont);
		subText.add(new Chunk(report.clientName, FontStyles.largeTitleFont));

		// From title down to footnote, the lines sit 30, 15 and 3 points above the document's top
		// margin, inside the space the 75-point top margin leaves.
		ColumnText.showTextAligned(writer.getDirectContent(),
				Element.ALIGN_RIGHT,
				subText,
				box.getRight(),
				document.top() + 30, 0f);

		// A null or empty subtitle or footnote is skipped, so no blank phrase is drawn.
		if(report.subtitle != null && report.subtitle.length() > 0){
			ColumnText.showTextAligned(writer.getDirectContent(),
					Element.ALIGN_RIGHT,
					new Phrase(report.subtitle, FontStyles.sectionFont),
					box.getRight(),
					document.top() + 15, 0f);
		}
		if(report.footnote != null && report.footnote.length() > 0){
			ColumnText.showTextAligned(writer.getDirectContent(),
					Element.ALIGN_RIGHT,
					new Phrase(report.footnote, FontStyles.sectionFont),
					box.getRight(),
					document.top() + 3, 0f);
		}

		//page number and description
		String footer = "Report created by Expense IT.";
		// The whole footer phrase is right-aligned at the box's right edge, so this run of spaces
		// pushes the fixed text leftward, away from the page label.
		String space = "                                                                                                                                      ";
		String pageLabel = "page " + writer.getPageNumber();
		Phrase text = new Phrase(footer, FontStyles.pageFooterFont);
		text.add(new Chunk(space, FontStyles.pageFooterFont));
		text.add(new Chunk(pageLabel, FontStyles.pageFooterFont));
		
		ColumnText.showTextAligned(writer.getDirectContent(),
				Element.ALIGN_RIGHT, text,
				box.getRight(), box.getBottom(), 0f);
	}
}
