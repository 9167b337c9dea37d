/*
 * Caches a Job row's five text views in the row tag for reuse.
 */
package lorvonor.johnnie.expenseit;

import android.widget.TextView;

class JobViewHolder {
    TextView jobIdView;
    TextView jobNameView;
    TextView jobTotalView;
    TextView jobPurposeView;
    TextView jobClientView;
}
