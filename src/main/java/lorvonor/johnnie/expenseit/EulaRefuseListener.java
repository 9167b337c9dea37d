/*
 * Handles the EULA dialog's refuse button by finishing the activity through
 * EulaHelper.exitOnRefuse, the same path a cancel takes.
 */
package lorvonor.johnnie.expenseit;

import android.app.Activity;
import android.content.DialogInterface;

class EulaRefuseListener implements DialogInterface.OnClickListener {
    private final Activity mActivity;

    EulaRefuseListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EulaHelper.exitOnRefuse(mActivity);
    }
}
