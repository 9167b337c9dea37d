package lorvonor.johnnie.expenseit.report;

import a.b.a.an;
import a.b.a.ao;
import a.b.a.e.bd;
import a.b.a.e.ga;
import a.b.a.e.hr;
import a.b.a.g;
import a.b.a.j;

/**
 * Print header and footer on all pages
 */
class HeaderFooterHandler extends ga{
	
	final PdfReport report;
	
	/**
	 * Report fields are read on every page, not copied here, so later changes to them show on
	 * later pages.
	 */
	HeaderFooterHandler(PdfReport report){
		this.report = report;
	}

	@Override
	public void c(
			hr writer, j document) {

		// This name must match the box registered in PdfReport.createDocument.
		ao box = writer.h("HeaderFooterBox");
		
		an subText = new an(report.title, FontStyles.titleFont);
		subText.a(new g(report.clientName, FontStyles.largeTitleFont));

		bd.a(writer.x(),
				2,
				subText,
				box.af(),
				document.n() + 30, 0f);

		// The subtitle and footnote are drawn only when non-empty; the title and client name are
		// always drawn.
		if(report.subtitle != null && report.subtitle.length() > 0){
			bd.a(writer.x(),
					2,
					new an(report.subtitle, FontStyles.sectionFont),
					box.af(),
					document.n() + 15, 0f);
		}
		if(report.footnote != null && report.footnote.length() > 0){
			bd.a(writer.x(),
					2,
					new an(report.footnote, FontStyles.sectionFont),
					box.af(),
					document.n() + 3, 0f);
		}

		//page number and description
		String footer = "Report created by Expense IT.";
		// This run of spaces sets the gap between the footer text and the page number on the same
		// line.
		String space = "                                                                                                                                      ";
		String footer2 = "page " + writer.I();
		an text = new an(footer, FontStyles.pageFooterFont);
		text.a(new g(space, FontStyles.pageFooterFont));
		text.a(new g(footer2, FontStyles.pageFooterFont));
		
		bd.a(writer.x(),
				2, text,
				box.af(), box.ai(), 0f);
	}
}
