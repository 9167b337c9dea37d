/*
 * Orders expenses first by tag or payment type when one of those is chosen, then by date, then by
 * id. When descending is set, the whole result is reversed.
 */
package lorvonor.johnnie.expenseit.model;

import java.util.Comparator;

public class ExpenseComparator implements Comparator {

    /**
     * These are the sort keys, and any value other than SORT_BY_TAG or SORT_BY_PAYMENT sorts by
     * date.
     */
    public static final int SORT_BY_DATE = 0;
    public static final int SORT_BY_TAG = 1;
    public static final int SORT_BY_PAYMENT = 2;

    private int sortKey;
    private boolean descending = false;

    public ExpenseComparator() {
        this.sortKey = SORT_BY_DATE;
        this.descending = false;
    }

    public ExpenseComparator(int sortKey) {
        this.sortKey = sortKey;
        this.descending = false;
    }

    public ExpenseComparator(int sortKey, boolean descending) {
        this.sortKey = sortKey;
        this.descending = descending;
    }

    public int compare(Object o1, Object o2) {
        return compareExpenses((Expense) o1, (Expense) o2);
    }

    public int compareExpenses(Expense expense1, Expense expense2) {
        int dateCompare = 0;
        if (this.sortKey == SORT_BY_TAG) {
            dateCompare = expense1.getTag().compareTo(expense2.getTag());
        } else if (this.sortKey == SORT_BY_PAYMENT) {
            dateCompare = expense1.getPaymentType().compareTo(expense2.getPaymentType());
        }
        if (dateCompare == 0) {
            // Date breaks ties on tag or payment type, and is the only key for SORT_BY_DATE.
            dateCompare = expense1.getDate().compareTo(expense2.getDate());
        }
        int compare = dateCompare;
        if (compare == 0) {
            if (expense1.getId() != null && expense2.getId() != null) {
                long id1 = expense1.getId().longValue();
                long id2 = expense2.getId().longValue();
                // Ids 3 and 7 give -1, and equal ids leave 0.
                compare = id1 > id2 ? 1 : id1 < id2 ? -1 : compare;
            } else {
                // an expense without an id goes after one with an id; two without ids are equal
                compare = (expense1.getId() == null ? 1 : 0) - (expense2.getId() == null ? 1 : 0);
            }
        }
        // Negation reverses every level of the ordering, including the id tie-break.
        return descending ? compare * -1 : compare;
    }
}
