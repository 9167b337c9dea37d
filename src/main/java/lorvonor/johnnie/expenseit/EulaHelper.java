/*
 * Shows the EULA until it is accepted. showEulaIfNeeded reads an accepted flag from private
 * preferences; if it is unset, it builds a dialog whose text comes from the EULA asset and whose
 * buttons and cancel go to the accept, refuse and cancel listeners. Those listeners call back into
 * markEulaAccepted or exitOnRefuse, so the flag is written only on accept.
 */
package lorvonor.johnnie.expenseit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

class EulaHelper {
    private static final String EULA_PREFS = "eula";
    private static final String EULA_ACCEPTED_KEY = "eula.accepted";
    private static final String EULA_ASSET = "EULA";

    /**
     * Returns true when already accepted; otherwise shows the dialog and returns false at once,
     * since showing it does not block.
     */
    static boolean showEulaIfNeeded(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(EULA_PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(EULA_ACCEPTED_KEY, false)) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.eula_title)
                .setCancelable(true)
                .setPositiveButton(R.string.eula_accept, new EulaAcceptListener(prefs, activity))
                .setNegativeButton(R.string.eula_refuse, new EulaRefuseListener(activity))
                .setOnCancelListener(new EulaCancelListener(activity))
                .setMessage(readEulaText(activity));
        builder.create().show();
        return false;
    }

    static void markEulaAccepted(SharedPreferences prefs) {
        // commit writes synchronously, so the flag is stored before the accept callback runs.
        prefs.edit().putBoolean(EULA_ACCEPTED_KEY, true).commit();
    }

    static void exitOnRefuse(Activity activity) {
        activity.finish();
    }

    private static CharSequence readEulaText(Activity activity) {
        BufferedReader eulaReader = null;
        AssetManager assets = activity.getAssets();
        StringBuilder buffer = new StringBuilder();
        try {
            eulaReader = new BufferedReader(new InputStreamReader(assets.open(EULA_ASSET)));
            String eulaLine;
            while ((eulaLine = eulaReader.readLine()) != null) {
                // Re-adds the newline that readLine strips, so every line, the last included, ends
                // with one.
                buffer.append(eulaLine).append('\n');
            }
        } catch (IOException e) {
            // A missing or unreadable asset yields an empty message rather than an error; finally
            // still closes the reader.
            return "";
        } finally {
            closeQuietly(eulaReader);
        }
        return buffer;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }
}
