package lorvonor.johnnie.expenseit.report;

import a.b.a.ag;
import a.b.a.ah;
import a.b.a.am;
import a.b.a.an;
import a.b.a.d_2;
import a.b.a.e.fo;
import a.b.a.e.fv;
import a.b.a.g;
import a.b.a.k;
import a.b.a.x;

import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.ExpenseComparator;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.reports.ReportSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Renders one job's expenses as a table grouped by date, tag or payment type, with optional
 * summary lists and a separate receipts table.
 */
public class ExpenseSection {
	
	private Job job;

	private boolean includeReceipts;
	private boolean summaryOnly;
	private boolean condensed = false;
	private boolean groupByDate = false;
	private boolean groupByJob = false;
	private boolean includeSummaries;
	private String receiptsFolder;

	
	/**
	 * Option values are read once here; later changes to options do not reach this section.
	 */
	public ExpenseSection(Job job, ReportSettings options){
		this.job = job;
		this.receiptsFolder = options.getReceiptsFolder();
		this.includeReceipts = options.isIncludeReceipts();
		this.summaryOnly = options.isDetailed();
		this.includeSummaries = options.isIncludeSummaries();
		this.groupByDate = options.isGroupByDate();
		this.groupByJob = options.isGroupByJob();
		this.condensed = options.isCondensed();
	}
	
	@SuppressWarnings("unchecked")
	public am buildSection() throws k {
		
		job.recalculateTotal();
		
		am chunk = buildExpenses();
		
		chunk.a(1f, 1f);
		
		return chunk;
	}
	
	@SuppressWarnings("unchecked")
	public am buildExpenses() throws k {

		am sectionObj = new am();

		sectionObj.a(new am("Expenses:", FontStyles.largeFont));

		if(!summaryOnly){
			am line = new am("Total: ", FontStyles.bodyFont);
			line.a(new an(job.getFormattedExpenseTotal(), FontStyles.footerFont));
			sectionObj.a(line);
		}

		if (!job.getExpenses().isEmpty()) {
			
			//table == job header
			fv detailTable = new fv(5);
			detailTable.b(100f);
			// Both layouts need exactly five widths to match the five-column table.
			if(condensed){
				int [] cols = {20, 25, 53, 14, 3};
				detailTable.a(cols);
			} else {
				int [] cols = {25, 25, 53, 9, 3};
				detailTable.a(cols);
			}

			addTableHeader(detailTable);

			String currentPaymentType = null;
			String currentTag = null;
			String paymentTypeLabel;
			Date currentDate = null;
			String date;
			String tag;
			
			// Totals keyed by card label and by tag, summed over every expense, feed the optional
			// summary lists.
			HashMap<String,Double> paymentTypesTotals = new HashMap<String,Double>();
			HashMap<String,Double> tagsTotals = new HashMap<String,Double>();
			
			//sort by the selected grouping
			if(groupByJob) {
				Collections.sort(job.getExpenses(), new ExpenseComparator(1));
			} else if(condensed) {
				Collections.sort(job.getExpenses(), new ExpenseComparator(2));
			}

			// This one cell object is reused for the date and amount columns of every row and of
			// the total row.
			fo cell = new fo();
			cell.a(1);
			// Iterate through expenses
			ArrayList<Expense> expenses = (ArrayList<Expense>) job.getExpenses();
			Iterator<Expense> itr = expenses.iterator();
			while(itr.hasNext()){
				
				Expense data = itr.next();
				
				String type = data.getPaymentType();
				date = data.getFormattedDate();
				tag = data.getTag();
				// A null or unknown type maps to "OTHER", so the label is never null and the
				// equals below cannot fail on it.
				paymentTypeLabel = cardLabel(type);
				
				if(groupByDate){
					// currentDate starts null, so the first expense always opens a group.
					if(!data.getDate().equals(currentDate)){
						currentDate = data.getDate();
						addGroupRow(detailTable, date);
					}
				} else if (groupByJob){
					if(!data.getTag().equals(currentTag)){
						currentTag = data.getTag();
						addGroupRow(detailTable, data.getTag());
					}
				} else if(!paymentTypeLabel.equals(currentPaymentType)){
					currentPaymentType = paymentTypeLabel;
					addGroupRow(detailTable, currentPaymentType);
				}

				an line;
				String detail;
				//set accourding to view since table is always sorted by group
				if(groupByDate){
					//order so that group name doesn't repeat
					detail = paymentTypeLabel;
					// The date already shows in the group row, so the first column carries the tag
					// instead.
					date = tag;
				} else if (groupByJob){
					detail = paymentTypeLabel;
				} else {
					detail = tag;
				}

				line = new an(date, FontStyles.bodyFont);
				cell.a(line);
				detailTable.a(cell);

				line = new an(data.getDisplayAmount(), FontStyles.bodyFont);
				cell.a(line);
				detailTable.a(cell);

				detailTable.a(new an(data.getNotes(), FontStyles.bodyFont));
				
				line = new an(detail, FontStyles.smallFont);
				detailTable.a(line);

				// The empty fifth value fills the narrow last column.
				detailTable.a("");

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
			an line = new an("Total:", FontStyles.footerFont);
			cell.a(line);
			detailTable.a(cell);

			line = new an(job.getFormattedExpenseTotal(), FontStyles.footerFont);
			cell.a(line);
			detailTable.a(cell);

			//blank cells for the remaining columns
			line = new an("");
			cell.a(line);
			cell.v(0f);
			detailTable.a(cell);
			detailTable.a(cell);
			detailTable.a(cell);
			
			// Each build method first writes its own heading into sectionObj, so the heading lands
			// just before the list returned here.
			if(includeSummaries){
				sectionObj.a(buildPaymentSummary(sectionObj,paymentTypesTotals));
				sectionObj.a(buildTagSummary(sectionObj,tagsTotals));
			}

			if(summaryOnly){
				sectionObj.a(new am(""));
				sectionObj.a(detailTable);
			}

		}
		
		return sectionObj;
	}
	
	/**
	 * Maps stored payment types to short labels. Comparing from the literal side means a null type
	 * falls through to "OTHER".
	 */
	private String cardLabel(String type){
		return "cash".equals(type) ? "CASH" : //TODO Use Enum
			"american_express".equals(type) ? "AMEX":
			"discover".equals(type) ? "DISC":
			"mastercard".equals(type) ? "MCARD":
			"visa".equals(type) ? "VISA": "OTHER";
	}
	
	/**
	 * A null name adds no row, so such entries stay under the previous group.
	 */
	private void addGroupRow(fv table, String groupName){
		if(groupName != null){
			fo cell = new fo(new an(groupName));
			cell.c(5);
			cell.a(d_2.b);
			table.a(cell);
		}
	}
	
	private void addTableHeader(fv detailTable){

		String title = "Date";
		// Under date grouping the first column holds the tag, matching the swap made for each row.
		if(groupByDate){
			title = "Tag";
		}
		fo cell = new fo(new an(title, FontStyles.footerFont));
		cell.a(0);
		cell.a(d_2.b);
		detailTable.a(cell);

		cell = new fo(new an("Amount", FontStyles.footerFont));
		cell.a(0);
		cell.a(d_2.b);
		detailTable.a(cell);

		cell = new fo(new an("Notes", FontStyles.footerFont));
		cell.c(2);
		cell.a(0);
		cell.a(d_2.b);
		detailTable.a(cell);

		cell = new fo(new an("4", FontStyles.symbolFont));
		cell.a(0);
		cell.a(d_2.b);
		detailTable.a(cell);

		detailTable.d(1);

	}

	/**
	 * Keys are sorted so the list order does not depend on HashMap iteration order.
	 */
	private ag buildTagSummary(am obj, HashMap<String, Double> tagTotals)
	{
		//sort
		ArrayList<String> keys = new ArrayList<String>(tagTotals.keySet());
		Collections.sort(keys);

		obj.a(new am(""));
		obj.a(new am("Tag Summary:", FontStyles.smallBoldFont));

		ag movementList = new ag(false, 10);
		movementList.a(new g((char) 127));

		Iterator<String> itr = keys.iterator();
		while(itr.hasNext()){
			String key = itr.next();
			String val = key + " - " + Expense.formatAmount(tagTotals.get(key));
			ah list_item = new ah(new g(val, FontStyles.bodyFont));
			movementList.a(list_item);
		}

		return movementList;
	}
	
	private ag buildPaymentSummary(am obj, HashMap<String, Double> paymentTypesTotals)
	{
		//sort
		ArrayList<String> keys = new ArrayList<String>(paymentTypesTotals.keySet());
		Collections.sort(keys);

		obj.a(new am(""));
		obj.a(new am("Payment Summary:", FontStyles.smallBoldFont));

		ag movementList = new ag(false, 10);
		movementList.a(new g((char) 127));

		Iterator<String> itr = keys.iterator();
		while(itr.hasNext()){
			String key = itr.next();
			String val = key + " - " + Expense.formatAmount(paymentTypesTotals.get(key));
			ah list_item = new ah(new g(val, FontStyles.bodyFont));
			movementList.a(list_item);
		}

		return movementList;
	}
	
	/**
	 * Only expenses with a file name are tried. Any exception while loading an image skips that
	 * receipt without a message.
	 */
	public am buildReceipts(){

		am sectionObj = new am();

		if(includeReceipts){

			sectionObj.a(new am("Receipts: ", FontStyles.largeFont));

			sectionObj.a(new am());

			if (!job.getExpenses().isEmpty()) {
				
				boolean received = false;
				fv detailTable = new fv(2);
				detailTable.b(100f);

				// Iterate
				ArrayList<Expense> expenses = (ArrayList<Expense>) job.getExpenses();
				Iterator<Expense> itr = expenses.iterator();
				while(itr.hasNext()){
					Expense data = itr.next();
					if(data.getFileName() != null){
					
						// The path is joined with "/", e.g. folder "r" and file "a.jpg" give
						// "r/a.jpg".
						String fileLoc = receiptsFolder + "/" + data.getFileName();
	
						try {
							x fileurl = x.a(fileLoc);
						
							detailTable.a(new fo( fileurl, true));
							
							received = true;
						} catch (Exception e){
							//theres no picture
						}
					}
				}
				
				// received is set only after an image was added, so an empty table is never
				// written.
				if(received){
					detailTable.J();
					sectionObj.a(detailTable);
				} else {
					
					am line = new am ("There are no receipts associated with this job.", FontStyles.bodyFont);
					sectionObj.a(line);
				}

			} else {

				am line = new am ("There are no receipts associated with this job.", FontStyles.bodyFont);
				sectionObj.a(line);
			}

		}
		
		return sectionObj;
	}

}
