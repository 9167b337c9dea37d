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

import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Mileage;
import lorvonor.johnnie.expenseit.model.TimeEntry;
import lorvonor.johnnie.expenseit.reports.ReportSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds a job report: the title and totals, then time, mileage and expense sections, each only
 * when the job has entries of that kind.
 */
public class ReportBuilder {

	private Job job;
	private ReportSettings options;
	private boolean detailed = true;
	private boolean grandTotal = false;

	/**
	 * When total is true, the title carries the grand total. The separate total and purpose lines,
	 * and the account name in the time summary title, are left out.
	 */
	public ReportBuilder(Job job, ReportSettings options, boolean total){
		this.job = job;
		this.options = options;
		this.detailed = options.isDetailed();
		this.grandTotal = total;
	}
	
	@SuppressWarnings("unchecked")
	public am build() throws k {
		
		// Totals are computed once here, before any section reads them.
		job.recalculateTotal();
		
		String title = grandTotal ? "Grand Total: " + job.getTotalDisplay() : "Summary";
		
		am chunk = new am(title, FontStyles.largeFont);
		chunk.a(1f, 1f);
				
		if(grandTotal){
			chunk.a(new am(" "));
		} else {
			chunk.a(new am(" "));
			
			am line = new am("Total: ", FontStyles.bodyFont);
			line.a(new an(job.getTotalDisplay(), FontStyles.footerFont));
			chunk.a(line);
			
			line = new am (job.getPurpose(), FontStyles.bodyFont);
			chunk.a(line);
		}

			
		//add sections
		if (!job.getTimeEntries().isEmpty()) {
			chunk.a(new am (" "));
			addTimeTable(chunk);
		}
		if (!job.getMileages().isEmpty()) {
			chunk.a(new am (" "));
			addMileageTable(chunk);
		}

		if (!job.getExpenses().isEmpty()) {
			chunk.a(new am (" "));
			// The same options drive the expense layout. buildExpenses is called rather than
			// buildSection, because totals were already computed above.
			ExpenseSection expensesObj = new ExpenseSection(job, options);
			chunk.a(expensesObj.buildExpenses());
			chunk.a(new am (" "));
			chunk.a(expensesObj.buildReceipts());
		}
		
		return chunk;
	}

	@SuppressWarnings("unchecked")
	private void addMileageTable(am chunk) throws k {

		
		chunk.a(new am("Mileage:", FontStyles.largeFont));

		// A report that is not detailed gets only the total line.
		if(detailed){
			
			//table == detail section header
			fv detailTable = new fv(7);
			detailTable.b(100f);
			// Seven widths, matching the seven header cells and the seven values added per row.
			int [] cols = {17, 15, 15, 10, 10, 30, 3};
			detailTable.a(cols);

			fo cell = new fo(new an("Date", FontStyles.footerFont));
			cell.a(1);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("Start", FontStyles.footerFont));
			cell.a(1);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("End", FontStyles.footerFont));
			cell.a(1);
			cell.a(d_2.b);
			detailTable.a(cell);
			
			cell = new fo(new an("Mileage", FontStyles.footerFont));
			cell.a(1);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("Total", FontStyles.footerFont));
			cell.a(1);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("Notes", FontStyles.footerFont));
			cell.a(0);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("4", FontStyles.symbolFont));
			cell.a(1);
			cell.a(d_2.b);
			detailTable.a(cell);

			detailTable.d(1);
			
			// Iterate
			ArrayList<Mileage> mileage = (ArrayList<Mileage>) job.getMileages();
			Iterator<Mileage> itr = mileage.iterator();
			while(itr.hasNext()){
				Mileage data = itr.next();

				// A missing odometer reading prints as "-".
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
				
				cell = new fo(new an(data.getFormattedDate(), FontStyles.bodyFont));
				cell.a(1);
				detailTable.a(cell);
				
				cell = new fo(new an(startOdometer, FontStyles.bodyFont));
				cell.a(1);
				detailTable.a(cell);
				
				cell = new fo(new an(endOdometer, FontStyles.bodyFont));
				cell.a(1);
				detailTable.a(cell);

				cell = new fo(new an(data.getDistance() + " " +  Mileage.getUnit(), FontStyles.bodyFont));
				cell.a(1);
				detailTable.a(cell);

				cell = new fo(new an(data.getFormattedCost(), FontStyles.bodyFont));
				cell.a(1);
				detailTable.a(cell);

				detailTable.a(new an(data.getDescription(), FontStyles.bodyFont));
				
				detailTable.a("");
			}
			
			// The two blanks under Date and Start put "Total:" under End and the sums under
			// Mileage and Total. The two blanks after them fill Notes and the last column.
			cell = new fo(new an(""));
			cell.v(0f);
			detailTable.a(cell);
			detailTable.a(cell);

			cell = new fo(new an("Total:", FontStyles.footerFont));
			cell.a(1);
			detailTable.a(cell);

			cell = new fo(new an(job.getMileageDistanceTotal() + " " +  Mileage.getUnit(), FontStyles.footerFont));
			cell.a(1);
			detailTable.a(cell);
			
			cell = new fo(new an(job.getFormattedMileageTotal(), FontStyles.footerFont));
			cell.a(1);
			detailTable.a(cell);

			cell = new fo(new an(""));
			cell.v(0f);
			detailTable.a(cell);
			detailTable.a(cell);
			
			chunk.a(detailTable);
		} else {
			am line = new am("Total: ", FontStyles.bodyFont);
			line.a(new an(job.getFormattedMileageTotal(), FontStyles.footerFont));
			chunk.a(line);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void addTimeTable(am chunk) throws k {
		
		chunk.a(new am("Time:", FontStyles.largeFont));

		if(detailed){
			
			//table == detail section header
			fv detailTable = new fv(6);
			detailTable.b(100f);
			// Six widths for the six columns.
			int [] cols = {30, 8, 10, 12, 37, 3};
			detailTable.a(cols);

			fo cell = new fo(new an("Start", FontStyles.footerFont));
			cell.a(0);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("Hours", FontStyles.footerFont));
			cell.a(1);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("Rate", FontStyles.footerFont));
			cell.a(1);
			cell.a(d_2.b);
			detailTable.a(cell);
			
			cell = new fo(new an("Total", FontStyles.footerFont));
			cell.a(1);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("Notes", FontStyles.footerFont));
			cell.a(0);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("4", FontStyles.symbolFont));
			cell.a(0);
			cell.a(d_2.b);
			detailTable.a(cell);

			detailTable.d(1);
			
			// A project row is added only when the code changes, so entries must already be
			// ordered by project code, as TimeEntryComparator in SORT_BY_JOB mode orders them. The
			// null start makes the first entry always open a group.
			String currentProject = null;
			
			HashMap<String,Double> hoursTotals = new HashMap<String,Double>();
			HashMap<String,Double> priceTotals = new HashMap<String,Double>();
			
			// Iterate
			ArrayList<TimeEntry> timeEntries = (ArrayList<TimeEntry>) job.getTimeEntries();
			Iterator<TimeEntry> itr = timeEntries.iterator();
			while(itr.hasNext()){
				TimeEntry data = itr.next();
				
				String code = data.getProjectCode();
				//Report break code
				if(!data.getProjectCode().equals(currentProject)){
					cell = new fo(new an(code));
					cell.c(6);
					cell.a(d_2.b);
					detailTable.a(cell);
					currentProject = data.getProjectCode();
				}

				cell = new fo(new an(data.getFormattedDateTime(), FontStyles.bodyFont));
				cell.a(1);
				detailTable.a(cell);
				
				cell = new fo(new an(data.getFormattedHours(), FontStyles.bodyFont));
				cell.a(1);
				detailTable.a(cell);
				
				cell = new fo(new an(data.getFormattedRate(), FontStyles.bodyFont));
				cell.a(1);
				detailTable.a(cell);

				cell = new fo(new an(data.getFormattedCost(), FontStyles.bodyFont));
				cell.a(1);
				detailTable.a(cell);

				cell = new fo(new an(data.getDescription(), FontStyles.bodyFont));
				cell.a(1);
				detailTable.a(cell);
				
				detailTable.a("");
				
				// Both maps get the same keys on every entry, so each hoursTotals key below also
				// finds a price.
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
			
			// The two blanks put "Total:" under Rate and the sum under Total. The two after them
			// fill Notes and the last column.
			cell = new fo(new an(""));
			cell.v(0f);
			detailTable.a(cell);
			detailTable.a(cell);

			cell = new fo(new an("Total:", FontStyles.footerFont));
			cell.a(1);
			detailTable.a(cell);
			
			cell = new fo(new an(job.getFormattedTimeTotal(), FontStyles.footerFont));
			cell.a(1);
			detailTable.a(cell);

			cell = new fo(new an(""));
			cell.v(0f);
			detailTable.a(cell);
			detailTable.a(cell);
			
			//build summary section
			ArrayList<String> keys = new ArrayList<String>(hoursTotals.keySet());
			Collections.sort(keys);
			
			String title = "Summary:";
			// A grand-total report uses a plain title and never calls getAccount().
			if(!grandTotal){
				title = job.getAccount().getExtraData() + " Summary:";
			}
			chunk.a(new am(title, FontStyles.smallBoldFont));

			ag movementList = new ag(false, 10);
			movementList.a(new g((char) 127));
			
			Iterator<String> mitr = keys.iterator();
			while(mitr.hasNext()){
				String key = mitr.next();
				
				// Hours print through Double's string form, e.g. 7.5 gives "7.5hrs" and 8 gives
				// "8.0hrs".
				String val = key + " - " + hoursTotals.get(key) + "hrs"
						+ " (" + Expense.formatAmount(priceTotals.get(key)) + ")";

				ah list_item = new ah(new g(val, FontStyles.bodyFont));
				movementList.a(list_item);
			}
			
			//set summary
			chunk.a(movementList);
			
			chunk.a(new am(""));
			//set details
			chunk.a(detailTable);
		} else {
			
			am line = new am("Total: ", FontStyles.bodyFont);
			line.a(new an(job.getFormattedTimeTotal(), FontStyles.footerFont));
			chunk.a(line);
		}

	}

}
