package lorvonor.johnnie.expenseit.report;

import a.b.a.am;
import a.b.a.an;
import a.b.a.d_2;
import a.b.a.e.fo;
import a.b.a.e.fv;
import a.b.a.k;

import lorvonor.johnnie.expenseit.model.Job;
import lorvonor.johnnie.expenseit.model.Project;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds one client's summary: its name, rate and total, then a table of its jobs.
 */
public class ClientSummary {
	
	private Project client;
	
	public ClientSummary(Project client){
		this.client = client;
	}

	@SuppressWarnings("unchecked")
	public am buildSummary() throws k {
		
		am chunk = new am();

		chunk.a(new am("Summary: " + client.getName(), FontStyles.largeFont));
		
		am line = new am("Current Rate: ", FontStyles.bodyFont);
		line.a(new am(client.getRateLabel(), FontStyles.bodyFont));
		chunk.a(line);
		
		line = new am("Total: ", FontStyles.bodyFont);
		line.a(new an(client.getTotalAmount(), FontStyles.footerFont));
		chunk.a(line);

		chunk.a(new am(" "));		
		addJobsTable(chunk);
		chunk.a(new am(" "));

		return chunk;
	}
	
	@SuppressWarnings("unchecked")
	private void addJobsTable(am chunk) throws k {
		chunk.a(new am("Jobs:", FontStyles.largeFont));

		// With no jobs, a sentence is written in place of the table, so a header row never appears
		// alone.
		if (!client.getJobs().isEmpty()) {
			
			//table == detail section header
			fv detailTable = new fv(7);
			detailTable.b(100f);
			// One width per column. Keep it in step with the seven header cells and the seven
			// values added for each job.
			int [] cols = {17, 31, 13, 13, 13, 13, 3};
			detailTable.a(cols);

			fo cell = new fo(new an("Job", FontStyles.footerFont));
			cell.a(0);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("Purpose", FontStyles.footerFont));
			cell.a(0);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("Total", FontStyles.footerFont));
			cell.a(0);
			cell.a(d_2.b);
			detailTable.a(cell);
			
			cell = new fo(new an("Time", FontStyles.footerFont));
			cell.a(0);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("Mileage", FontStyles.footerFont));
			cell.a(0);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("Expenses", FontStyles.footerFont));
			cell.a(0);
			cell.a(d_2.b);
			detailTable.a(cell);

			cell = new fo(new an("4", FontStyles.symbolFont));
			cell.a(0);
			cell.a(d_2.b);
			detailTable.a(cell);

			detailTable.d(1);

			// Iterate
			ArrayList<Job> jobs = (ArrayList<Job>) client.getJobs();
			Iterator<Job> itr = jobs.iterator();
			while(itr.hasNext()){
				Job data = itr.next();
	
				// Totals are computed here, before the getters below read them.
				data.recalculateTotal();
				
				detailTable.a(new an(data.getName(), FontStyles.bodyFont));
				detailTable.a(new an(data.getPurpose(), FontStyles.bodyFont));
				detailTable.a(new an(data.getTotalDisplay(), FontStyles.bodyFont));
				detailTable.a(new an(data.getFormattedTimeTotal(), FontStyles.bodyFont));
				detailTable.a(new an(data.getFormattedMileageTotal(), FontStyles.bodyFont));
				detailTable.a(new an(data.getFormattedExpenseTotal(), FontStyles.bodyFont));
				// The empty seventh value fills the narrow last column, so each row takes exactly
				// seven cells.
				detailTable.a("");
	
			}

			chunk.a(detailTable);
		} else {
			
			am line = new am ("There are no jobs associated with this client.", FontStyles.bodyFont);
			chunk.a(line);
		}
	}

}
