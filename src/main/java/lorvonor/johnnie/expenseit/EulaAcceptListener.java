/*
 * Handles the EULA dialog's accept button: it records acceptance in preferences through
 * EulaHelper, then notifies the activity if it implements EulaAcceptCallback.
 */
package lorvonor.johnnie.expenseit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class EulaAcceptListener implements DialogInterface.OnClickListener {
    private final SharedPreferences mPreferences;
    private final Activity mActivity;

    EulaAcceptListener(SharedPreferences preferences, Activity activity) {
        mPreferences = preferences;
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EulaHelper.markEulaAccepted(mPreferences);
        // Activities without the callback still get the flag saved; they just receive no notice.
        if (mActivity instanceof EulaAcceptCallback) {
            ((EulaAcceptCallback) mActivity).onEulaAccepted();
        }
    }
}
