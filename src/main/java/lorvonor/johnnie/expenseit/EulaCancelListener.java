/*
 * Closes the activity when the EULA dialog is cancelled, such as by the back key, treating that
 * like a refusal.
 */
package lorvonor.johnnie.expenseit;

import android.app.Activity;
import android.content.DialogInterface;

class EulaCancelListener implements DialogInterface.OnCancelListener {
    private final Activity mActivity;

    EulaCancelListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        EulaHelper.exitOnRefuse(mActivity);
    }
}
