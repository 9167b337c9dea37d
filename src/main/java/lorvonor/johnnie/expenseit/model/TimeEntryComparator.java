package lorvonor.johnnie.expenseit.model;

import java.util.Comparator;

/**
 * Orders time entries by project code (in job mode only), then by date, then by id. Descending
 * flips the sign of the final result.
 */
public class TimeEntryComparator implements Comparator{

	@Override
	public int compare(Object o1, Object o2) {
		return compareEntries((TimeEntry) o1, (TimeEntry) o2);
	}

	public static final int SORT_BY_NAME = 0;
	public static final int SORT_BY_JOB = 1;

	private int sortMode = SORT_BY_JOB; //TODO make sure comparators get set properly
	
	private boolean descending = false;


	public TimeEntryComparator(){
		sortMode = SORT_BY_JOB;
		descending = false;
	}
	public TimeEntryComparator(int sortMode, boolean descending){
		this.sortMode = sortMode;
		this.descending = descending;
	}



	public int compareEntries(TimeEntry lhs, TimeEntry rhs) {
		
		int result = 1;
		int rc = 0;
		
		// Any mode other than SORT_BY_JOB skips the project code, so SORT_BY_NAME orders by date
		// and id only.
		if (sortMode == SORT_BY_JOB) {
			rc = lhs.getProjectCode().compareTo(rhs.getProjectCode());
		}
		
		if (rc == 0) {
			rc = lhs.getDate().compareTo(rhs.getDate());
			if (rc == 0) {
				// an entry without an id goes after one with an id, two without ids are equal, and
				// a larger id leaves the result at 1
				if (lhs.getId() == null || rhs.getId() == null) {
					result = (lhs.getId() == null ? 1 : 0) - (rhs.getId() == null ? 1 : 0);
				} else if (lhs.getId() <= rhs.getId()) {
					if (lhs.getId() < rhs.getId()) {
						result = -1;
					} else {
						// The ids are equal here and rc is 0, so an entry compared with itself
						// gives 0.
						result = rc;
					}
				}
			} else {
				result = rc;
			}
		} else {
			result = rc;
		}
		
		if (descending == true) 
			return result * -1;
		else 
			return result;
	}
	
}
