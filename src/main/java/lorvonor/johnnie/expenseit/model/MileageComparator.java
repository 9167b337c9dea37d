package lorvonor.johnnie.expenseit.model;

import java.util.Comparator;

public class MileageComparator implements Comparator {
	private boolean descending = false;
	
	@Override
	public int compare(Object arg0, Object arg1) {
		// Ordered by date, then by id.
		return compareMileages((Mileage) arg0, (Mileage) arg1);
	}

	public MileageComparator() {
		super();
		
		descending = false;
	}

	public MileageComparator(boolean descending) {
		this.descending = descending;
	}

	public int compareMileages(Mileage m1, Mileage m2) {
		int compareVal = 1;
		
		//first, we compare by the date of the mileage entries
		compareVal = m1.getDate().compareTo(m2.getDate());
		
		//on the same date, the entry with the lower id comes first; entries
		//without an id sort after the other one
		if(compareVal == 0) {
			// Equal ids compare as 0, and so do two entries without one. A larger first id gives 1.
			if(m1.getId() == null || m2.getId() == null)
				compareVal = (m1.getId() == null ? 1 : 0) - (m2.getId() == null ? 1 : 0);
			else if(m1.getId() <= m2.getId()) {
				if(m1.getId() < m2.getId())
					compareVal = -1;
			}
			else
				compareVal = 1;
		}
		
		// Descending order just flips the sign.
		if(descending)
			compareVal *= -1;
		
		return compareVal;
	}
}
