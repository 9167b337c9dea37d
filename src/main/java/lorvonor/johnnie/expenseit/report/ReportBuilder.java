/*
 * Builds the PDF content for one job: a heading that is either a plain summary or a grand total,
 * then time, mileage and expense sections, each only when the job has entries of that kind. The
 * time and mileage tables are built here. The expense table and receipts come from ExpenseSection,
 * using the same ReportSettings. The detailed flag chooses between full tables and single total
 * lines for time and mileage, and the grandTotal flag changes the heading and the time summary
 * title.
 */
package lorvonor.johnnie.expenseit.report;

import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.List;
import com.lowagie.text.ListItem;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Mileage;
import lorvonor.johnnie.expenseit.model.TimeEntry;
import lorvonor.johnnie.expenseit.reports.ReportSettings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class ReportBuilder {

	private Job job;
	private ReportSettings options;
	/**
	 * Copied from the settings in the constructor; it decides whether time and mileage appear as
	 * tables or as a single total line.
	 */
	private boolean detailed = true;
	/**
	 * When set, the heading carries the job's total, and the separate Total and purpose lines are
	 * left out.
	 */
	private boolean grandTotal = false;

	public ReportBuilder(Job job, ReportSettings options, boolean total){
		this.job = job;
		this.options = options;
		this.detailed = options.isDetailed();
		this.grandTotal = total;
	}
	
	@SuppressWarnings("unchecked")
	public Paragraph build() throws DocumentException {
		
		// Refreshes the job's totals once, before any section reads them.
		// ExpenseSection.buildExpenses is then called directly and does not refresh them itself.
		job.recalculateTotal();
		
		// For example, with grandTotal the heading reads "Grand Total: " followed by
		// getTotalDisplay; otherwise it reads "Summary", with a Total line and the purpose below
		// it.
		String title = grandTotal ? "Grand Total: " + job.getTotalDisplay() : "Summary";
		
		Paragraph chunk = new Paragraph(title, FontStyles.largeFont);
		chunk.setLeading(1f, 1f);
				
		if(grandTotal){
			chunk.add(new Paragraph(" "));
		} else {
			chunk.add(new Paragraph(" "));
			
			Paragraph line = new Paragraph("Total: ", FontStyles.bodyFont);
			line.add(new Phrase(job.getTotalDisplay(), FontStyles.footerFont));
			chunk.add(line);
			
			line = new Paragraph(job.getPurpose(), FontStyles.bodyFont);
			chunk.add(line);
		}

			
		//add sections
		if (!job.getTimeEntries().isEmpty()) {
			// Sections appear in a fixed order (time, mileage, expenses), each after a blank
			// paragraph. An empty list adds nothing, not even a heading.
			chunk.add(new Paragraph(" "));
			addTimeTable(chunk);
		}
		if (!job.getMileages().isEmpty()) {
			chunk.add(new Paragraph(" "));
			addMileageTable(chunk);
		}

		if (!job.getExpenses().isEmpty()) {
			chunk.add(new Paragraph(" "));
			ExpenseSection expensesObj = new ExpenseSection(job, options);
			chunk.add(expensesObj.buildExpenses());
			chunk.add(new Paragraph(" "));
			// buildReceipts returns an empty paragraph when receipts are not included, so it can
			// be added without a check. It runs after buildExpenses has sorted the expense list,
			// so receipts follow that order.
			chunk.add(expensesObj.buildReceipts());
		}
		
		return chunk;
	}

	@SuppressWarnings("unchecked")
	private void addMileageTable(Paragraph chunk) throws DocumentException {

		
		chunk.add(new Paragraph("Mileage:", FontStyles.largeFont));

		// Detailed mode writes a seven-column table; otherwise only the job's formatted mileage
		// total is shown.
		if(detailed){
			
			//table == detail section header
			PdfPTable detailTable = new PdfPTable(7);
			detailTable.setWidthPercentage(100f);
			// Relative widths for date, start, end, distance, cost, notes and the narrow symbol
			// column. The header, each data row and the total row each add exactly seven cells.
			int [] cols = {17, 15, 15, 10, 10, 30, 3};
			detailTable.setWidths(cols);

			PdfPCell cell = new PdfPCell(new Phrase("Date", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("Start", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("End", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);
			
			cell = new PdfPCell(new Phrase("Mileage", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("Total", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("Notes", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("4", FontStyles.symbolFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			detailTable.setHeaderRows(1);
			
			// Iterate
			ArrayList<Mileage> mileage = job.getMileages();
			Iterator<Mileage> itr = mileage.iterator();
			while(itr.hasNext()){
				Mileage data = itr.next();

				// A missing odometer reading prints as a dash instead of being converted with
				// String.valueOf.
				String startOdometer = "-";
				Long startMilage = data.getStartOdometer();
				if(startMilage != null){
					startOdometer = String.valueOf(startMilage);
				}

				String endOdometer = "-";
				Long endMilage = data.getEndOdometer();
				if(endMilage != null){
					endOdometer = String.valueOf(endMilage);
				}
				
				cell = new PdfPCell(new Phrase(data.getFormattedDate(), FontStyles.bodyFont));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				detailTable.addCell(cell);
				
				cell = new PdfPCell(new Phrase(startOdometer, FontStyles.bodyFont));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				detailTable.addCell(cell);
				
				cell = new PdfPCell(new Phrase(endOdometer, FontStyles.bodyFont));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				detailTable.addCell(cell);

				cell = new PdfPCell(new Phrase(data.getDistance() + " " +  Mileage.getUnit(), FontStyles.bodyFont));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				detailTable.addCell(cell);

				cell = new PdfPCell(new Phrase(data.getFormattedCost(), FontStyles.bodyFont));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				detailTable.addCell(cell);

				detailTable.addCell(new Phrase(data.getDescription(), FontStyles.bodyFont));
				
				detailTable.addCell("");
			}
			
			// Total row: two borderless blanks under date and start, the label under end, the
			// total distance and cost under their columns, then two more blanks, seven cells in
			// all.
			cell = new PdfPCell(new Phrase(""));
			cell.setBorderWidth(0f);
			detailTable.addCell(cell);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("Total:", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase(job.getMileageDistanceTotal() + " " +  Mileage.getUnit(), FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			detailTable.addCell(cell);
			
			cell = new PdfPCell(new Phrase(job.getFormattedMileageTotal(), FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase(""));
			cell.setBorderWidth(0f);
			detailTable.addCell(cell);
			detailTable.addCell(cell);
			
			chunk.add(detailTable);
		} else {
			Paragraph line = new Paragraph("Total: ", FontStyles.bodyFont);
			line.add(new Phrase(job.getFormattedMileageTotal(), FontStyles.footerFont));
			chunk.add(line);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void addTimeTable(Paragraph chunk) throws DocumentException {
		
		chunk.add(new Paragraph("Time:", FontStyles.largeFont));

		if(detailed){
			
			//table == detail section header
			PdfPTable detailTable = new PdfPTable(6);
			detailTable.setWidthPercentage(100f);
			// Relative widths for start, hours, rate, total, notes and the symbol column. Each
			// entry row adds six cells, and a project break row spans all six.
			int [] cols = {30, 8, 10, 12, 37, 3};
			detailTable.setWidths(cols);

			PdfPCell cell = new PdfPCell(new Phrase("Start", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("Hours", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("Rate", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);
			
			cell = new PdfPCell(new Phrase("Total", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("Notes", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("4", FontStyles.symbolFont));
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			detailTable.addCell(cell);

			detailTable.setHeaderRows(1);
			
			// Holds the code of the last break row. A grey row is added only when the code
			// changes, so codes A, A, B, A give three break rows, with A heading two separate
			// blocks.
			String currentProject = null;
			
			// Sums of hours and cost per project code, filled as rows are written and used for the
			// summary list. The first entry for a code stores its value as is, because get returns
			// null.
			HashMap<String,Double> hoursTotals = new HashMap<String,Double>();
			HashMap<String,Double> priceTotals = new HashMap<String,Double>();
			
			// Iterate
			ArrayList<TimeEntry> timeEntries = job.getTimeEntries();
			Iterator<TimeEntry> itr = timeEntries.iterator();
			while(itr.hasNext()){
				TimeEntry data = itr.next();
				
				String code = data.getProjectCode();
				//Report break code
				if(!data.getProjectCode().equals(currentProject)){
					cell = new PdfPCell(new Phrase(code));
					cell.setColspan(6);
					cell.setBackgroundColor(Color.LIGHT_GRAY);
					detailTable.addCell(cell);
					currentProject = data.getProjectCode();
				}

				cell = new PdfPCell(new Phrase(data.getFormattedDateTime(), FontStyles.bodyFont));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				detailTable.addCell(cell);
				
				cell = new PdfPCell(new Phrase(data.getFormattedHours(), FontStyles.bodyFont));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				detailTable.addCell(cell);
				
				cell = new PdfPCell(new Phrase(data.getFormattedRate(), FontStyles.bodyFont));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				detailTable.addCell(cell);

				cell = new PdfPCell(new Phrase(data.getFormattedCost(), FontStyles.bodyFont));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				detailTable.addCell(cell);

				cell = new PdfPCell(new Phrase(data.getDescription(), FontStyles.bodyFont));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				detailTable.addCell(cell);
				
				detailTable.addCell("");
				
				Double total = hoursTotals.get(code);
				if(total == null){
					hoursTotals.put(code, data.getHours());
				} else {
					hoursTotals.put(code, total + data.getHours());
				}

				total = priceTotals.get(code);
				if(total == null){
					priceTotals.put(code, data.getCost());
				} else {
					priceTotals.put(code, total + data.getCost());
				}

			}
			
			// Total row: two borderless blanks, the label under rate, the job's time total under
			// total, and two more blanks, keeping the row at six cells.
			cell = new PdfPCell(new Phrase(""));
			cell.setBorderWidth(0f);
			detailTable.addCell(cell);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase("Total:", FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			detailTable.addCell(cell);
			
			cell = new PdfPCell(new Phrase(job.getFormattedTimeTotal(), FontStyles.footerFont));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			detailTable.addCell(cell);

			cell = new PdfPCell(new Phrase(""));
			cell.setBorderWidth(0f);
			detailTable.addCell(cell);
			detailTable.addCell(cell);
			
			//build summary section
			ArrayList<String> keys = new ArrayList<String>(hoursTotals.keySet());
			// Summary lines are ordered by project code. The keys come from hoursTotals, whose key
			// set matches priceTotals because both are filled for every entry.
			Collections.sort(keys);
			
			String title = "Summary:";
			if(!grandTotal){
				// Outside a grand total, the summary heading is prefixed with the job account's
				// extra data.
				title = job.getAccount().getExtraData() + " Summary:";
			}
			chunk.add(new Paragraph(title, FontStyles.smallItalicFont));

			List movementList = new List(false, 10);
			movementList.setListSymbol(new Chunk((char) 127));
			
			Iterator<String> mitr = keys.iterator();
			while(mitr.hasNext()){
				String key = mitr.next();
				
				// For example, code A with entries of 1.5 and 2.0 hours costing 75.0 and 100.0
				// gives "A - 3.5hrs (" plus formatAmount(175.0) plus ")".
				String val = key + " - " + hoursTotals.get(key) + "hrs"
						+ " (" + Expense.formatAmount(priceTotals.get(key)) + ")";

				ListItem listItem = new ListItem(new Chunk(val, FontStyles.bodyFont));
				movementList.add(listItem);
			}
			
			//set summary
			chunk.add(movementList);
			
			// The summary heading and list go in before the detail table, even though the table
			// was built first, so the totals per project come before the detail rows.
			chunk.add(new Paragraph(""));
			//set details
			chunk.add(detailTable);
		} else {
			
			// Without detail no totals per project are gathered; only the job's time total is
			// shown.
			Paragraph line = new Paragraph("Total: ", FontStyles.bodyFont);
			line.add(new Phrase(job.getFormattedTimeTotal(), FontStyles.footerFont));
			chunk.add(line);
		}

	}

}
