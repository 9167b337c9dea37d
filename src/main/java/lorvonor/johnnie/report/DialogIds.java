/*
 * Dialog ids that CrashReporter passes to showDialog and removeDialog.
 */
package lorvonor.johnnie.report;

public interface DialogIds {
    public static final int DIALOG_DISK_FULL=97;
    public static final int DIALOG_ERROR=98;
    public static final int DIALOG_EXTRA=99;
}
