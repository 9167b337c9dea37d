/*
 * Builds one PDF paragraph that summarises a client project: its name, current rate label and
 * total, then a table with one row per job giving name, purpose, total, time, mileage and expense
 * figures. buildSummary writes the header lines and hands the same paragraph to addJobsTable,
 * which appends the table into it. Each job's totals are recalculated just before its row is
 * written, so the figures come from the job's current entries.
 */
package lorvonor.johnnie.expenseit.report;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Project;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

public class ClientSummary {
	
	/**
	 * Project whose name, rate, total and job list feed the summary; it is set once at
	 * construction and read on every buildSummary call.
	 */
	private Project client;
	
	public ClientSummary(Project client){
		this.client = client;
	}

	@SuppressWarnings("unchecked")
	public Paragraph buildSummary() throws DocumentException {
		
		Paragraph chunk = new Paragraph();

		chunk.add(new Paragraph("Summary: " + client.getName(), FontStyles.largeFont));
		
		Paragraph line = new Paragraph("Current Rate: ", FontStyles.bodyFont);
		line.add(new Paragraph(client.getRateLabel(), FontStyles.bodyFont));
		chunk.add(line);
		
		line = new Paragraph("Total: ", FontStyles.bodyFont);
		line.add(new Phrase(client.getTotalAmount(), FontStyles.footerFont));
		chunk.add(line);

		// These blank paragraphs separate the jobs block from the totals above and from whatever
		// the caller adds after the summary.
		chunk.add(new Paragraph(" "));		
		addJobsTable(chunk);
		chunk.add(new Paragraph(" "));

		return chunk;
	}
	
	@SuppressWarnings("unchecked")
	private void addJobsTable(Paragraph chunk) throws DocumentException {
		chunk.add(new Paragraph("Jobs:", FontStyles.largeFont));

		// With no jobs, a single sentence replaces the table, so no table with only a header is
		// written.
		if (!client.getJobs().isEmpty()) {
			
			//table == detail section header
			PdfPTable detailTable = new PdfPTable(7);
			detailTable.setWidthPercentage(100f);
			// Relative widths for the seven columns in header order. If the column count changes,
			// this array, the seven header cells and the seven cells per job row must all change
			// together.
			int [] cols = {17, 31, 13, 13, 13, 13, 3};
			detailTable.setWidths(cols);

			PdfPCell cell = new PdfPCell(new Phrase("Job", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("Purpose", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("Total", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);
			
			cell = new PdfPCell(new Phrase("Time", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("Mileage", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("Expenses", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("4", FontStyles.symbolFont));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			// Marks the grey first row as a header, so it repeats when the table breaks across
			// pages.
			detailTable.setHeaderRows(1);

			// Iterate
			ArrayList<Job> jobs = (ArrayList<Job>) client.getJobs();
			Iterator<Job> itr = jobs.iterator();
			while(itr.hasNext()){
				Job data = itr.next();
	
				// Totals are refreshed here because the total, time, mileage and expense cells
				// below read values that the job computes.
				data.recalculateTotal();
				
				detailTable.addCell(new Phrase(data.getName(), FontStyles.bodyFont));
				detailTable.addCell(new Phrase(data.getPurpose(), FontStyles.bodyFont));
				detailTable.addCell(new Phrase(data.getTotalDisplay(), FontStyles.bodyFont));
				detailTable.addCell(new Phrase(data.getFormattedTimeTotal(), FontStyles.bodyFont));
				detailTable.addCell(new Phrase(data.getFormattedMileageTotal(), FontStyles.bodyFont));
				detailTable.addCell(new Phrase(data.getFormattedExpenseTotal(), FontStyles.bodyFont));
				// This empty seventh cell sits under the symbol-font header and keeps each job row
				// exactly seven cells wide.
				detailTable.addCell("");
	
			}

			chunk.add(detailTable);
		} else {
			
			Paragraph line = new Paragraph("There are no jobs associated with this client.", FontStyles.bodyFont);
			chunk.add(line);
		}
	}

}
