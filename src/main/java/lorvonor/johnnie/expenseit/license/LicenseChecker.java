/*
 * Supplies the app-specific values that the inherited TrialTracker logic asks for: the unlock
 * code, the data directory, the trial and unlock file names, the error messages, and the hooks run
 * before and after a check. Every string comes from decodeString, which maps an int key to a
 * string built from a fixed byte array, so the constants below are lookup keys, not the values.
 * verifyActivation hands out one shared object held in the inherited instance field. onBeforeCheck
 * can mark the tracker activated from a saved flag, and onAfterCheck then stores a trial or full
 * label chosen by isActivated().
 */
package lorvonor.johnnie.expenseit.license;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import app.trial.TrialTracker;

public class LicenseChecker extends TrialTracker {
    
    /**
     * These are keys for decodeString, not the strings themselves. Each must match a case label
     * there, and all must stay distinct because Java rejects duplicate case labels.
     */
    private static final int activatedFlagKey = 0;
    private static final int dataPathSuffix = 1;
    private static final int trialFileName = 2;
    private static final int unlockFileName = 3;
    private static final int writeErrorMessage = 4;
    private static final int storageErrorMessage = 5;
    private static final int notActivatedLabel = 6;
    private static final int activatedLabel = 7;
    private static final int prefsName = 8;

    // parts of the unlock code, joined in order
    private static final int unlockCodePart1 = 33;
    private static final int unlockCodePart2 = 34;
    private static final int unlockCodePart3 = 35;
    private static final int unlockCodePart4 = 36;
    private static final int unlockCodePart5 = 37;
    private static final int unlockCodePart6 = 38;
    private static final int unlockCodePart7 = 39;
    /**
     * The unlock parts use keys 33 to 40, so they cannot collide with the 0 to 8 range used by the
     * other strings.
     */
    private static final int unlockCodePart8 = 40;
    
    /** Returns the shared instance, creating it on first use */
    public static TrialTracker verifyActivation() {
        // If the inherited field was already set, that object is returned as is, even if it is not
        // a LicenseChecker; only a null field creates a new one.
        if (instance == null) {
            instance = new LicenseChecker();
        }
        return instance;
    }

    /** Assembles the unlock code from its parts */
    @Override
    protected String getUnlockCode() {
        
        // The order of the appends defines the result, so swapping any two parts gives a different
        // code. No part is null, because every key used here has a case in decodeString.
        StringBuilder builder = new StringBuilder(decodeString(unlockCodePart1));
        builder.append(decodeString(unlockCodePart2));
        builder.append(decodeString(unlockCodePart3));
        builder.append(decodeString(unlockCodePart4));
        builder.append(decodeString(unlockCodePart5));
        builder.append(decodeString(unlockCodePart6));
        builder.append(decodeString(unlockCodePart7));
        builder.append(decodeString(unlockCodePart8));
        
        return builder.toString();
    }
    
    // Builds the string stored under the given index; unknown indexes give null
    private String decodeString(int val) {
        // Stays null for any key without a case. For example, decodeString(9) returns null.
        String s = null;
        switch (val) {
        case activatedFlagKey:
            // new String(byte[]) decodes with the platform default charset. Every byte in these
            // arrays is below 128, so the result is the same under any ASCII-compatible charset.
            s = new String(new byte[]{85, 78, 76, 79, 67, 75, 69, 68});
            break;
        case dataPathSuffix:
            s = new String(new byte[]{47, 100, 97, 116, 97});
            break;
        case trialFileName:
            s = new String(new byte[]{115, 121, 115, 46, 110, 111, 109});
            break;
        case unlockFileName:
            s = new String(new byte[]{122, 101, 100, 117, 110, 46, 115, 49, 108});
            break;
        case writeErrorMessage:
            s = new String(new byte[]{80, 114, 111, 98, 108, 101, 109, 32, 115, 97, 118, 105, 110, 103, 32, 116,
                    104, 101, 32, 117, 110, 108, 111, 99, 107, 32, 107, 101, 121, 46});
            break;
        case storageErrorMessage:
            s = new String(new byte[]{84, 104, 101, 32, 83, 68, 32, 99, 97, 114, 100, 32, 105, 115, 32, 110, 111,
                    116, 32, 97, 118, 97, 105, 108, 97, 98, 108, 101, 32, 102, 111, 114, 32, 117, 110, 108, 111, 99,
                    107, 105, 110, 103, 32, 69, 120, 112, 101, 110, 115, 101, 32, 73, 84, 46, 32, 32, 73, 102, 32,
                    121, 111, 117, 114, 32, 100, 101, 118, 105, 99, 101, 32, 105, 115, 32, 112, 108, 117, 103, 103,
                    101, 100, 32, 105, 110, 116, 111, 32, 97, 32, 85, 83, 66, 32, 99, 111, 110, 110, 101, 99, 116,
                    105, 111, 110, 44, 32, 117, 110, 112, 108, 117, 103, 32, 105, 116, 32, 97, 110, 100, 32, 114,
                    101, 115, 116, 97, 114, 116, 32, 116, 104, 101, 32, 69, 120, 112, 101, 110, 115, 101, 32, 73,
                    84, 32, 80, 114, 111, 32, 97, 112, 112, 108, 105, 99, 97, 116, 105, 111, 110, 46});
            break;
        case notActivatedLabel:
            s = new String(new byte[]{69, 120, 112, 101, 110, 115, 101, 32, 73, 84, 32, 40, 116, 114, 105, 97, 108,
                    41});
            break;
        case activatedLabel:
            s = new String(new byte[]{69, 120, 112, 101, 110, 115, 101, 32, 73, 84, 32, 80, 82, 79});
            break;
        case prefsName:
            s = new String(new byte[]{69, 120, 112, 101, 110, 115, 101, 95, 73, 116, 95, 80, 114, 101, 102, 115});
            break;       
            
        // The eight unlock parts come back one at a time and are joined only in getUnlockCode.
        case unlockCodePart1:
            s = new String(new byte[]{77, 73, 73, 66, 73, 106, 65, 78, 66, 103, 107, 113, 104, 107, 105, 71, 57,
                    119, 48, 66, 65, 81, 69, 70, 65, 65, 79, 67, 65, 81, 56, 65, 77, 73, 73, 66, 67, 103, 75, 67,
                    65, 81, 69});
            break;
        case unlockCodePart2:
            s = new String(new byte[]{65, 117, 79, 115, 111, 51, 68, 100, 99, 115, 52, 101, 74, 53, 118, 103, 98,
                    118, 90, 65, 102, 50, 108, 54, 72, 73, 51, 47, 114, 109, 112, 50, 65, 48, 111, 77, 90, 66, 83,
                    75, 107, 86, 56, 48, 51, 73, 72, 105, 52, 82, 112, 55});
            break;
        case unlockCodePart3:
            s = new String(new byte[]{107, 106, 119, 66, 72, 83, 80, 112, 116, 87, 75, 104, 52, 113, 82, 71, 49, 75,
                    68, 106, 67, 109, 78, 101, 107, 98, 84, 77, 80, 117, 113, 82, 104, 56, 100, 47, 67, 76, 43, 78,
                    88, 113, 78, 73, 109, 84, 103, 118, 72, 102, 97, 48, 108});
            break;
        case unlockCodePart4:
            s = new String(new byte[]{89, 98, 57, 84, 102, 49, 121, 54, 50, 118, 79, 122, 114, 76, 109, 112, 56,
                    107, 57, 77, 48, 68, 98, 103, 112, 97, 83, 106, 103, 48, 72, 83, 104, 121, 104, 67, 120, 104,
                    110, 43, 98, 54, 103, 47, 103, 70, 43, 105, 71, 68, 53, 56, 100});
            break;
        case unlockCodePart5:
            s = new String(new byte[]{75, 86, 84, 79, 112, 51, 108, 73, 82, 43, 84, 108, 107, 54, 81, 84, 122, 51,
                    55, 74, 75, 114, 105, 77, 88, 78, 51, 112, 50, 75, 118, 47, 56, 55, 100, 99, 109, 106, 72, 115,
                    117, 65, 109, 50, 68, 73, 98, 50, 113, 55, 97, 109, 85});
            break;
        case unlockCodePart6:
            s = new String(new byte[]{74, 100, 89, 72, 82, 108, 116, 101, 115, 111, 53, 43, 77, 85, 88, 108, 105,
                    89, 114, 101, 78, 105, 113, 51, 107, 54, 114, 102, 105, 117, 87, 106, 50, 110, 51, 57, 104, 118,
                    116, 77, 122, 102, 66, 88, 55, 105, 76, 98, 53, 67, 73, 107, 66});
            break;
        case unlockCodePart7:
            s = new String(new byte[]{103, 53, 98, 110, 102, 70, 74, 82, 72, 117, 121, 113, 117, 110, 55, 43, 70,
                    74, 105, 72, 77, 110, 88, 47, 79, 121, 51, 85, 48, 79, 82, 85, 116, 111, 85, 84, 74, 57, 109,
                    104, 70, 68, 50, 102, 101, 113, 68, 86, 47, 88, 77, 113, 110});
            break;
        case unlockCodePart8:
            s = new String(new byte[]{108, 73, 47, 78, 75, 71, 97, 68, 67, 81, 90, 74, 102, 69, 101, 104, 50, 90,
                    84, 115, 80, 118, 122, 71, 66, 81, 73, 68, 65, 81, 65, 66});
            break;
        // Unknown keys land here and leave s null.
        default:
            break;
        }

        return s;
    }

    @Override
    protected String getDataDirectory() {
        // Adding a File to a String uses the File's path text, so the decoded suffix is appended
        // directly, with no separator added by this code.
        return Environment.getExternalStorageDirectory() + decodeString(dataPathSuffix);
    }

    @Override
    protected String getUnlockFileName() {
        return decodeString(unlockFileName);
    }

    @Override
    protected String getTrialFileName() {
        return decodeString(trialFileName);
    }

    @Override
    protected void onBeforeCheck() {
        // Mode 0 is Context.MODE_PRIVATE. The flag lives in a separately named preferences file,
        // not in the default one that onAfterCheck writes.
        SharedPreferences prefs = context.getSharedPreferences(
                decodeString(prefsName), 0);
        // A missing flag reads as false, so markActivated is called only when a stored true is
        // found.
        if (prefs.getBoolean(decodeString(activatedFlagKey), false)) {
            markActivated();
        }   
    }
    
    /** Stores a label in the default preferences depending on the activation status */
    @Override
    protected void onAfterCheck() {
        // Starts from the trial label and swaps in the full label only when isActivated() is true,
        // so the stored value is never null.
        String name = decodeString(notActivatedLabel);
        if(isActivated()) {
            name = decodeString(activatedLabel);
        }
        
        // Writes to the default preferences, which are a different store from the one
        // onBeforeCheck reads.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The label goes under the literal key "3", and any code that reads it must use that same
        // key.
        edit.putString("3", name);
        // commit() writes synchronously before it returns, unlike apply().
        edit.commit();
    }
 
    @Override
    protected String getWriteErrorMessage() {
        // Both messages are rebuilt from their bytes on each call rather than cached.
        return decodeString(writeErrorMessage);
    }
    
    @Override
    protected String getStorageErrorMessage() {
        return decodeString(storageErrorMessage);
    }
}
