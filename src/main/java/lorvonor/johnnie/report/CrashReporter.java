/*
 * Keeps one process-wide reporter whose static settings come from init, which must run before
 * getInstance returns anything but null. reportError, reportMessage and showErrors log the failure
 * and store the errors, activity and extra text on the instance. They then ask the activity to
 * show the error dialog that createErrorDialog builds. That dialog's Send Report button reaches
 * sendReport through SendReportListener, which turns the stored state into text with buildReport
 * and hands it, with an optional database copy, to a send chooser. An IOException cause is first
 * checked against free storage and can bring up the disk-full dialog instead.
 */
package lorvonor.johnnie.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import org.apache.commons.io.FileSystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

// Shows error dialogs and sends failure reports, with system info and a copy
// of the database, through an e-mail chooser.
public class CrashReporter
    implements DialogIds
{
    /**
     * Shared by every file line in buildSystemInfo; the pattern gives an abbreviated month name, a
     * two-digit day, a four-digit year and a 24-hour time.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
    public static final String SUPPORT_EMAIL = "support@reports.example";
    private static String storageDirectory;
    private static String logTag;
    /**
     * Database to attach to the report. It is only assigned when init gets a non-null path, so a
     * later init with null keeps the earlier file.
     */
    private static File sourceFile;
    /**
     * Replaced by each init call, which drops any errors stored on the old instance.
     */
    private static CrashReporter instance;
    /**
     * Fixed destination of the database copy under the external storage root, reused by every
     * sendReport.
     */
    private static File tempDatabaseFile;

    /**
     * Raw list of ErrorReport objects from the latest report call; createErrorDialog shows only
     * the first, while buildReport includes all of them.
     */
    private ArrayList errors;
    /**
     * Extra text appended at the end of the report; reportError and reportMessage reset it to
     * null.
     */
    private String additionalInfo;
    /**
     * Activity from the latest report call; sendReport starts the chooser from it, so one of those
     * calls must come first.
     */
    private Activity activity;

    /**
     * Attached to each dialog created after it is set; dialogs built earlier keep what they had.
     */
    private DialogInterface.OnDismissListener dismissListener;

    private CrashReporter() {}

    /**
     * store is the directory listed in the report, tag is both the log tag and a report section
     * title, and dbFile is the optional database path.
     */
    public static void init(String store, String tag, String dbFile)
    {
        storageDirectory = store;
        logTag = tag;
        tempDatabaseFile = new File(Environment.getExternalStorageDirectory() + "/data/tempDB");
        if (dbFile != null)
            sourceFile = new File(dbFile);
        instance = new CrashReporter();
    }

    public static CrashReporter getInstance()
    {
        return instance;
    }

    /**
     * Builds an alert that the back key cannot dismiss; its only button cancels it through
     * DiskFullOkListener.
     */
    public Dialog createDiskFullDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Disk Full").setIcon(android.R.drawable.ic_dialog_alert).
            setMessage("Your SD card is full.  There is no room for Expense IT to save any data.\n\nPlease delete some files, then try again.").
            setCancelable(false).
            setPositiveButton("OK", new DiskFullOkListener(this));
        AlertDialog alert = builder.create();
        if (dismissListener != null)
            alert.setOnDismissListener(dismissListener);

        return alert;
    }

    public Dialog createErrorDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String message = "Unknown Issue";
        // Only the first stored error is shown; with no stored errors the text falls back to
        // Unknown Issue.
        if (errors != null && !errors.isEmpty())
            message = ((ErrorReport) errors.get(0)).getMessage();

        // OK closes the dialog, and Send Report calls sendReport on this instance through
        // SendReportListener.
        builder.setTitle("Oops...").setIcon(android.R.drawable.ic_dialog_alert).
            setMessage("I'm Sorry, Expense IT has encountered a problem:\n'" + message + "'").
            setCancelable(false).
            setPositiveButton("OK", new ErrorOkListener(this)).
            setNegativeButton("Send Report", new SendReportListener(this));
        AlertDialog alert = builder.create();
        if (dismissListener != null)
            alert.setOnDismissListener(dismissListener);
        return alert;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        dismissListener = listener;
    }

    /**
     * Does nothing for a null or empty list. If any cause counts as disk full, the error dialog is
     * skipped and the list is not stored; otherwise the list is kept by reference, not copied.
     */
    public void showErrors(Activity activity, ArrayList errorsArg, String addInfo)
    {
        if (errorsArg != null && !errorsArg.isEmpty())
        {
            boolean diskFullFound = false;
            Iterator arrIter = errorsArg.iterator();
            ErrorReport report;
            while (arrIter.hasNext())
            {
                report = (ErrorReport) arrIter.next();
                Log.e(logTag, report.getMessage(), report.getCause());
                // isDiskFullError shows the disk-full dialog itself, once for each matching
                // report, because the loop does not stop at the first match.
                if (isDiskFullError(activity, report.getCause()))
                {
                    diskFullFound = true;
                }
            }
            if (!diskFullFound)
            {
                errors = errorsArg;
                this.activity = activity;
                additionalInfo = addInfo;
                // Removing the dialog first makes the activity build it again through
                // onCreateDialog, so the new message replaces the one in a cached dialog.
                activity.removeDialog(DIALOG_ERROR);
                activity.showDialog(DIALOG_ERROR);
            }
        }
    }

    /**
     * Needs errors set by a report call. Joins the system info with each error's toString and puts
     * a starred separator line after the info and after every error.
     */
    private String buildReport()
    {
        String report = buildSystemInfo();
        report += "\n**********************************************\n";
        ErrorReport errReport;
        for (Iterator i = errors.iterator(); i.hasNext(); )
        {
            errReport = (ErrorReport) i.next();
            report += errReport.toString();
            report += "\n**********************************************\n";
        }
        return report;
    }

    private String buildSystemInfo()
    {
        String report = "";
        report += "OPERATING SYSTEM INFO:\n" + readVersionInfo() + "\n" +
            "-----------------------------------------";
        report += "\n\nCPU INFO:\n" + readCpuInfo() + "\n" +
            "-----------------------------------------";
        report += "\n\nMEMORY INFO:\n" + readMemInfo() + "\n" +
            "-----------------------------------------";
        File directory;

        // The log tag doubles as this section's title.
        report += "\n\n" + logTag + " INFO:";
        report += "\nPath: " + storageDirectory;
        String state = Environment.getExternalStorageState();
        report += "\nExternal storage state: " + state;
        // Directory details and the file listing appear only when external storage is mounted;
        // otherwise only the path and the state are written.
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            directory = new File(storageDirectory);
            report += "\nDirectory readable: " + directory.canRead();
            report += "\nDirectory writeable: " + directory.canWrite();
            report += "\n-----------------------------------------";

            File[] files = directory.listFiles();
            // listFiles returns null when the path is not a readable directory, and then no file
            // lines are added.
            if (files != null)
            {
                for (File file : files)
                {
                    // Each file becomes one line such as report.db; rw; Hidden:false; followed by
                    // the formatted modification time and the size, for example 2048 bytes.
                    report += "\n" + file.getName();
                    report += "; ";
                    if (file.canRead())
                        report += "r";
                    if (file.canWrite())
                        report += "w";
                    report += "; Hidden:" + file.isHidden();
                    report += "; " + DATE_FORMAT.format(new Date(file.lastModified()));
                    report += "; " + file.length() + " bytes";
                }
            }
        }
        report += "\n-----------------------------------------";
        // The extra text passed to showErrors comes last, and only when it is non-null.
        if (additionalInfo != null)
            report += "\n\nADDITIONAL INFORMATION:\n" + additionalInfo;

        return report;
    }

    /**
     * Runs cat on /proc/meminfo and joins its output from 1024-byte reads, each decoded with the
     * platform charset. On an IOException the text read so far is kept.
     */
    private String readMemInfo()
    {
        String info = "";
        try
        {
            java.lang.Process process = new ProcessBuilder("/system/bin/cat", "/proc/meminfo").start();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
                // Each chunk also goes to standard output as well as being kept.
                System.out.println(new String(buffer, 0, count));
                info = info + new String(buffer, 0, count);
            }
            in.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        return stripNulls(info);
    }

    /**
     * Copies every character except NUL; an input of a, NUL, b gives ab, and an empty input gives
     * an empty result.
     */
    private String stripNulls(String input)
    {
        String result = "";
        for (int i = 0; i < input.length(); i++)
        {
            char next = input.charAt(i);
            if (next != 0)
                result = result + next;
        }
        return result;
    }

    /**
     * Same read loop as readMemInfo, for /proc/cpuinfo.
     */
    private String readCpuInfo()
    {
        String info = "";
        try
        {
            java.lang.Process process = new ProcessBuilder("/system/bin/cat", "/proc/cpuinfo").start();
            InputStream in = process.getInputStream();

            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
               System.out.println(new String(buffer, 0, count));
               info = info + new String(buffer, 0, count);
            }
            in.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        return stripNulls(info);
    }

    /**
     * Same read loop, for /proc/version, whose text opens the report.
     */
    private String readVersionInfo()
    {
        String info = "";
        try
        {
            java.lang.Process process = new ProcessBuilder("/system/bin/cat", "/proc/version").start();
            InputStream in = process.getInputStream();

            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
               System.out.println(new String(buffer, 0, count));
               info = info + new String(buffer, 0, count);
            }
            in.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        return stripNulls(info);
    }

    /**
     * Logs first, then replaces any stored errors with this single one and clears the extra text,
     * unless the cause counts as disk full.
     */
    public void reportError(Activity activity, String message, Exception cause)
    {
        android.util.Log.e(logTag, message, cause);
        if (!isDiskFullError(activity, cause))
        {
            errors = new ArrayList();
            errors.add(new ErrorReport(message, cause));
            this.activity = activity;
            additionalInfo = null;
            activity.removeDialog(DIALOG_ERROR);
            activity.showDialog(DIALOG_ERROR);
        }
    }

    /**
     * Only IOException causes are checked, so a null cause returns false. The free space of the
     * external storage root comes from FileSystemUtils.freeSpace; a value under 10, or any
     * exception while reading it, counts as disk full and shows that dialog before returning true.
     */
    private boolean isDiskFullError(Activity activity, Exception cause)
    {
        if (cause instanceof IOException)
        {
            try
            {
                long availableSize = FileSystemUtils.freeSpace(Environment.getExternalStorageDirectory().toString());
                if (availableSize < 10)
                {
                    activity.showDialog(DIALOG_DISK_FULL);
                    return true;
                }
            }
            catch (Exception ex)
			{
                activity.showDialog(DIALOG_DISK_FULL);
				return true;
			}
        }
		return false;
    }

   	/**
   	 * Unlike reportError, there is no disk check and no cause, so the report holds only the
   	 * message.
   	 */
   	public void reportMessage(Activity activity, String message)
	{
        android.util.Log.e(logTag, message);
		errors = new ArrayList();
		errors.add(new ErrorReport(message));
		this.activity = activity;
		additionalInfo = null;
		activity.removeDialog(DIALOG_ERROR);
		activity.showDialog(DIALOG_ERROR);
	}

    /**
     * Package-private entry used by SendReportListener. Any exception while building or starting
     * the intent is logged, and nothing is sent.
     */
    final void sendReport()
    {
        try
        {
    		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    		// EXTRA_EMAIL takes an array of recipients, here just the support address.
    		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { SUPPORT_EMAIL });
    		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Expense IT Failure Report");

            String report = buildReport();

            // Without a database path the report is sent as text only.
            if (sourceFile != null)
            {
                try
                {
                    copyDatabase();
                }
                catch (IOException ex)
                {
                    // A part copy is not sent: the report goes without it and says so below.
                    tempDatabaseFile.delete();
                }
                // A successful copy is attached as a file URI. A failed copy leaves no file, so
                // the report names the temp path instead.
                if (tempDatabaseFile.exists())
                    intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(tempDatabaseFile));
                else
                    report += "\n\nDatabase not able to be copied - " + tempDatabaseFile.toString();
            }

            intent.putExtra(android.content.Intent.EXTRA_TEXT, report);
            intent.setType("text/plain");
            activity.startActivity(Intent.createChooser(intent, "Send Report Using..."));
        }
        catch (Exception ex)
        {
            android.util.Log.e(logTag, "Failed to send error report.", ex);
        }
    }

    /**
     * Creates the temp file's parent directories first, since FileOutputStream does not create
     * them.
     */
    private void copyDatabase()
        throws IOException
    {
        tempDatabaseFile.getParentFile().mkdirs();
        copyFile(sourceFile, tempDatabaseFile);
    }

    /**
     * Copies src to dst in one channel transfer sized by the source length; dst is created or
     * truncated.
     */
    protected void copyFile(File src, File dst) throws IOException
	{
		// Opened before the try, so a failure here leaves nothing to close. If opening dst fails,
		// the finally still closes fis, which is why fos is checked for null.
		FileInputStream fis = new FileInputStream(src);
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(dst);

			FileChannel channelIn = fis.getChannel();
			FileChannel channelOut = fos.getChannel();

			channelOut.transferFrom(channelIn, 0, channelIn.size());
		}
		finally
		{
			fis.close();
			if (fos != null)
				fos.close();
		}
	}
}
