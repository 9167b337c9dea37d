/*
 * Renders a job's expenses as PDF content: a table of expense rows broken up by grey group rows,
 * optional lists of totals per payment label and per tag, and a separate grid of receipt images.
 * The ReportSettings given to the constructor are copied into flags once, and those flags choose
 * the sort order, the group key, the column widths and which parts are written. buildExpenses
 * sorts the job's own expense list in place before walking it, and buildReceipts walks the same
 * list on its own.
 */
package lorvonor.johnnie.expenseit.report;

import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.List;
import com.lowagie.text.ListItem;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.ExpenseComparator;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.reports.ReportSettings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ExpenseSection {
	
	private Job job;

	/**
	 * Flags copied from ReportSettings at construction; later changes to that settings object do
	 * not reach this instance.
	 */
	private boolean includeReceipts;
	private boolean detailed;
	private boolean groupByPayment = false;
	private boolean groupByDate = false;
	private boolean groupByCategory = false;
	private boolean includeSummaries;
	private String receiptsFolder;

	
	public ExpenseSection(Job job, ReportSettings options){
		this.job = job;
		this.receiptsFolder = options.getReceiptsFolder();
		this.includeReceipts = options.isIncludeReceipts();
		this.detailed = options.isDetailed();
		this.includeSummaries = options.isIncludeSummaries();
		this.groupByDate = options.isGroupByDate();
		this.groupByCategory = options.isGroupByCategory();
		this.groupByPayment = options.isGroupByPayment();
	}
	
	@SuppressWarnings("unchecked")
	public Paragraph buildSection() throws DocumentException {
		
		// Recomputes the job's totals before buildExpenses formats the expense total. Callers that
		// use buildExpenses directly must refresh the job themselves.
		job.recalculateTotal();
		
		Paragraph chunk = buildExpenses();
		
		chunk.setLeading(1f, 1f);
		
		return chunk;
	}
	
	@SuppressWarnings("unchecked")
	public Paragraph buildExpenses() throws DocumentException {

		Paragraph sectionObj = new Paragraph();

		sectionObj.add(new Paragraph("Expenses:", FontStyles.largeFont));

		// When detailed is off, this total line is the only figure shown. The table below is still
		// built but is added only when detailed is set, while the summaries depend only on
		// includeSummaries.
		if(!detailed){
			Paragraph line = new Paragraph("Total: ", FontStyles.bodyFont);
			line.add(new Phrase(job.getFormattedExpenseTotal(), FontStyles.footerFont));
			sectionObj.add(line);
		}

		if (!job.getExpenses().isEmpty()) {
			
			//table == job header
			PdfPTable detailTable = new PdfPTable(5);
			detailTable.setWidthPercentage(100f);
			// Relative widths for five columns: first column, amount, notes, detail and the narrow
			// symbol column. With payment grouping the detail column grows from 9 to 14 and the
			// first column shrinks from 25 to 20.
			if(groupByPayment){
				int [] cols = {20, 25, 53, 14, 3};
				detailTable.setWidths(cols);
			} else {
				int [] cols = {25, 25, 53, 9, 3};
				detailTable.setWidths(cols);
			}

			addTableHeader(detailTable);

			String currentPaymentType = null;
			String currentTag = null;
			String paymentTypeLabel;
			Date currentDate = null;
			String date;
			String tag;
			
			HashMap<String,Double> paymentTypesTotals = new HashMap<String,Double>();
			HashMap<String,Double> tagsTotals = new HashMap<String,Double>();
			
			//sort by the selected grouping
			if(groupByCategory) {
				// Sorting changes the order of the job's own list, so buildReceipts and any later
				// reader see that order. With date grouping no sort is done, and the list is used
				// in its existing order.
				Collections.sort(job.getExpenses(), new ExpenseComparator(ExpenseComparator.SORT_BY_TAG));
			} else if(groupByPayment) {
				Collections.sort(job.getExpenses(), new ExpenseComparator(ExpenseComparator.SORT_BY_PAYMENT));
			}

			// One centred cell object carries each date and amount phrase in turn. Its border is
			// zeroed only after the last expense row, for the trailing blank cells.
			PdfPCell cell = new PdfPCell();
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			// Iterate through expenses
			ArrayList<Expense> expenses = job.getExpenses();
			Iterator<Expense> itr = expenses.iterator();
			while(itr.hasNext()){
				
				Expense data = itr.next();
				
				String type = data.getPaymentType();
				date = data.getFormattedDate();
				tag = data.getTag();
				paymentTypeLabel = cardLabel(type);
				
				// A group row is added whenever the chosen key differs from the previous expense's
				// key; for example, dates 1st, 1st, 2nd give two group rows. Without date or
				// category grouping, the payment label is the key, so an ungrouped report still
				// breaks by payment type.
				if(groupByDate){
					if(!data.getDate().equals(currentDate)){
						currentDate = data.getDate();
						addGroupRow(detailTable, date);
					}
				} else if (groupByCategory){
					if(!data.getTag().equals(currentTag)){
						currentTag = data.getTag();
						addGroupRow(detailTable, data.getTag());
					}
				} else if(!paymentTypeLabel.equals(currentPaymentType)){
					currentPaymentType = paymentTypeLabel;
					addGroupRow(detailTable, currentPaymentType);
				}

				Phrase line;
				String detail;
				//set accourding to view since table is always sorted by group
				if(groupByDate){
					//order so that group name doesn't repeat
					detail = paymentTypeLabel;
					// Under date grouping the first column shows the tag, matching the "Tag"
					// header that addTableHeader writes in that mode.
					date = tag;
				} else if (groupByCategory){
					detail = paymentTypeLabel;
				} else {
					detail = tag;
				}

				line = new Phrase(date, FontStyles.bodyFont);
				cell.setPhrase(line);
				detailTable.addCell(cell);

				line = new Phrase(data.getDisplayAmount(), FontStyles.bodyFont);
				cell.setPhrase(line);
				detailTable.addCell(cell);

				detailTable.addCell(new Phrase(data.getNotes(), FontStyles.bodyFont));
				
				line = new Phrase(detail, FontStyles.smallFont);
				detailTable.addCell(line);

				// This blank fifth cell sits under the symbol header; each expense adds exactly
				// five cells.
				detailTable.addCell("");

				// Running sums of getUnits keyed by payment label and by tag. The first time a key
				// is seen, get returns null, so the value is stored as is. For example, two
				// expenses labelled VISA of 12.5 and 7.5 leave VISA mapped to 20.0.
				Double total = paymentTypesTotals.get(paymentTypeLabel);
				if(total == null){
					paymentTypesTotals.put(paymentTypeLabel, data.getUnits());
				} else {
					paymentTypesTotals.put(paymentTypeLabel, total + data.getUnits());
				}
				
				total = tagsTotals.get(tag);
				if(total == null){
					tagsTotals.put(tag, data.getUnits());
				} else {
					tagsTotals.put(tag, total + data.getUnits());
				}
			}
			
			//total line
			Phrase line = new Phrase("Total:", FontStyles.footerFont);
			// The total row reuses the shared cell for the label and the job-wide total, then
			// three borderless blanks fill columns three to five.
			cell.setPhrase(line);
			detailTable.addCell(cell);

			line = new Phrase(job.getFormattedExpenseTotal(), FontStyles.footerFont);
			cell.setPhrase(line);
			detailTable.addCell(cell);

			//blank cells for the remaining columns
			line = new Phrase("");
			cell.setPhrase(line);
			cell.setBorderWidth(0f);
			detailTable.addCell(cell);
			detailTable.addCell(cell);
			detailTable.addCell(cell);
			
			if(includeSummaries){
				// buildPaymentSummary and buildTagSummary add their heading paragraphs to
				// sectionObj while their arguments are evaluated. So each heading lands before the
				// list that the outer add then places.
				sectionObj.add(buildPaymentSummary(sectionObj,paymentTypesTotals));
				sectionObj.add(buildTagSummary(sectionObj,tagsTotals));
			}

			if(detailed){
				sectionObj.add(new Paragraph(""));
				sectionObj.add(detailTable);
			}

		}
		
		return sectionObj;
	}
	
	private String cardLabel(String type){
		// Maps a payment type constant to a short label. Any value that matches none of them,
		// including null, becomes OTHER, and all such expenses share one group and one summary
		// total.
		return Expense.PAYMENT_CASH.equals(type) ? "CASH" : //TODO Use Enum
			Expense.PAYMENT_AMEX.equals(type) ? "AMEX":
			Expense.PAYMENT_DISCOVER.equals(type) ? "DISC":
			Expense.PAYMENT_MASTERCARD.equals(type) ? "MCARD":
			Expense.PAYMENT_VISA.equals(type) ? "VISA": "OTHER";
	}
	
	private void addGroupRow(PdfPTable table, String groupName){
		// A null name adds no row, so that run of expenses gets no group heading.
		if(groupName != null){
			PdfPCell cell = new PdfPCell(new Phrase(groupName));
			// Spans all five columns so the group row fills a whole table row.
			cell.setColspan(5);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			table.addCell(cell);
		}
	}
	
	private void addTableHeader(PdfPTable detailTable){

		String title = "Date";
		// Under date grouping the dates appear in the group rows, so the first column holds tags
		// instead.
		if(groupByDate){
			title = "Tag";
		}
		PdfPCell cell = new PdfPCell(new Phrase(title, FontStyles.footerFont));
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setBackgroundColor(Color.LIGHT_GRAY);
		detailTable.addCell(cell);

		cell = new PdfPCell(new Phrase("Amount", FontStyles.footerFont));
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setBackgroundColor(Color.LIGHT_GRAY);
		detailTable.addCell(cell);

		cell = new PdfPCell(new Phrase("Notes", FontStyles.footerFont));
		// The Notes header spans two columns, covering both the notes cell and the detail cell of
		// each expense row, so the header row still adds up to five columns.
		cell.setColspan(2);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setBackgroundColor(Color.LIGHT_GRAY);
		detailTable.addCell(cell);

		cell = new PdfPCell(new Phrase("4", FontStyles.symbolFont));
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setBackgroundColor(Color.LIGHT_GRAY);
		detailTable.addCell(cell);

		detailTable.setHeaderRows(1);

	}

	private List buildTagSummary(Paragraph obj, HashMap<String, Double> tagTotals)
	{
		//sort
		ArrayList<String> keys = new ArrayList<String>(tagTotals.keySet());
		// Keys are sorted alphabetically so the summary order does not depend on HashMap iteration
		// order.
		Collections.sort(keys);

		obj.add(new Paragraph(""));
		obj.add(new Paragraph("Tag Summary:", FontStyles.smallItalicFont));

		List movementList = new List(false, 10);
		movementList.setListSymbol(new Chunk((char) 127));

		Iterator<String> itr = keys.iterator();
		while(itr.hasNext()){
			String key = itr.next();
			String val = key + " - " + Expense.formatAmount(tagTotals.get(key));
			ListItem listItem = new ListItem(new Chunk(val, FontStyles.bodyFont));
			movementList.add(listItem);
		}

		return movementList;
	}
	
	private List buildPaymentSummary(Paragraph obj, HashMap<String, Double> paymentTypesTotals)
	{
		//sort
		ArrayList<String> keys = new ArrayList<String>(paymentTypesTotals.keySet());
		// Same layout as buildTagSummary, fed by the totals per payment label and likewise sorted
		// by key.
		Collections.sort(keys);

		obj.add(new Paragraph(""));
		obj.add(new Paragraph("Payment Summary:", FontStyles.smallItalicFont));

		List movementList = new List(false, 10);
		movementList.setListSymbol(new Chunk((char) 127));

		Iterator<String> itr = keys.iterator();
		while(itr.hasNext()){
			String key = itr.next();
			String val = key + " - " + Expense.formatAmount(paymentTypesTotals.get(key));
			ListItem listItem = new ListItem(new Chunk(val, FontStyles.bodyFont));
			movementList.add(listItem);
		}

		return movementList;
	}
	
	public Paragraph buildReceipts(){

		Paragraph sectionObj = new Paragraph();

		if(includeReceipts){

			sectionObj.add(new Paragraph("Receipts: ", FontStyles.largeFont));

			sectionObj.add(new Paragraph());

			if (!job.getExpenses().isEmpty()) {
				
				boolean received = false;
				// Two-column grid: receipt images fill it left to right, two per row.
				PdfPTable detailTable = new PdfPTable(2);
				detailTable.setWidthPercentage(100f);

				// Iterate
				ArrayList<Expense> expenses = job.getExpenses();
				Iterator<Expense> itr = expenses.iterator();
				while(itr.hasNext()){
					Expense data = itr.next();
					// Only expenses that name a file are tried; the path is the receipts folder
					// and that name joined by a slash.
					if(data.getFileName() != null){
					
						String fileLoc = receiptsFolder + "/" + data.getFileName();
	
						// Any failure to load the image is caught and ignored, so that expense is
						// left out and received stays unchanged.
						try {
							Image receiptImage = Image.getInstance(fileLoc);
						
							detailTable.addCell(new PdfPCell( receiptImage, true));
							
							received = true;
						} catch (Exception e){
							//theres no picture
						}
					}
				}
				
				if(received){
					// completeRow fills out an unfinished last row; for example, three images give
					// one full row plus a row holding the third image.
					detailTable.completeRow();
					sectionObj.add(detailTable);
				} else {
					
					Paragraph line = new Paragraph("There are no receipts associated with this job.", FontStyles.bodyFont);
					sectionObj.add(line);
				}

			} else {

				Paragraph line = new Paragraph("There are no receipts associated with this job.", FontStyles.bodyFont);
				sectionObj.add(line);
			}

		}
		
		return sectionObj;
	}

}
