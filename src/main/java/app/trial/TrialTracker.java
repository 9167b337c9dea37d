package app.trial;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A class for tracking the trial/activated state for any app. Users of this
 * class must extend this class and override the various unlock-information
 * getters below.
 */
public abstract class TrialTracker {
  protected static TrialTracker instance;
  protected static Context context;

  protected static final String PREF_THIRD = "3";

  private static final String PREF_ACTIVATED = "1";
  private static final String PREF_DAYS_LEFT = "2";
  private static final SimpleDateFormat DATE_FORMAT =
      new SimpleDateFormat("MMM dd, yyyy");

  /**
   * Initializes the tracker and runs the activation and trial checks.
   *
   * @param context application context
   */
  public void initialize(Context context) {
    TrialTracker.context = context;
    onBeforeCheck();
    verifyActivation();
    checkTrialPeriod();
    onAfterCheck();
  }

  /** Hook run before the checks; does nothing by default. */
  protected void onBeforeCheck() {
  }

  /** Hook run after the checks; does nothing by default. */
  protected void onAfterCheck() {
  }

  /** Return the subclasses unlock code. */
  protected abstract String getUnlockCode();

  /** @return the file that indicates whether the application is unlocked. */
  protected abstract String getUnlockFileName();

  /** @return the name of the file that stores the trial date */
  protected abstract String getTrialFileName();

  /** @return the directory where the unlock and trial file should be kept */
  protected abstract String getDataDirectory();

  /** @return the message to display with a write error */
  protected abstract String getWriteErrorMessage();

  /** @return the message to display with a storage error. */
  protected abstract String getStorageErrorMessage();

  /** @return true if the application has been activated */
  public boolean isActivated() {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_ACTIVATED, false);
  }

  /**
   * Creates a unlock file containing the unlock code to save on the
   * external storage.
   */
  public void saveUnlockFile() throws StorageException {
    String storageState = Environment.getExternalStorageState();
    if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
      throw new StorageException(getStorageErrorMessage());
    }
    File dataDirectory = new File(getDataDirectory());
    dataDirectory.mkdirs();
    try {
      String fileName = dataDirectory + "/" + getUnlockFileName();
      FileOutputStream outputStream = new FileOutputStream(fileName);
      outputStream.write(getUnlockCode().getBytes());
      outputStream.close();
    } catch (FileNotFoundException e) {
      throw new StorageException(getWriteErrorMessage(), e);
    } catch (IOException e) {
      throw new StorageException(getWriteErrorMessage(), e);
    }
  }

  /** Checks if the unlock code is present on the external storage and activates the app. */
  private void verifyActivation() {
    String storageState = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(storageState)) {
      File dataDirectory = new File(getDataDirectory());
      File unlockFile = new File(dataDirectory, getUnlockFileName());
      try {
        InputStream inputStream = new FileInputStream(unlockFile);
        StringBuffer buffer = new StringBuffer();
        int i;
        while ((i = inputStream.read()) != -1) {
          buffer.append((char) i);
        }
        inputStream.close();
        verifyUnlockCode(unlockFile, buffer);
      } catch (Exception e) {
        // There is no readable unlock file. Just return.
      }
    }
  }

  /** Verifies the unlock code and performs activation if it is valid. */
  private void verifyUnlockCode(File unlockFile, StringBuffer buffer) {
    if (getUnlockCode().equals(buffer.toString())) {
      markActivated();
      // Unlock file is not needed any more.
      unlockFile.delete();
      // Trial file is not needed any more.
      new File(getDataDirectory(), getTrialFileName()).delete();
    }
  }

  /** Marks the application as activated and stops the trial. */
  protected void markActivated() {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean(PREF_ACTIVATED, true);
    editor.commit();
  }

  /** Checks if the trial has started and starts it otherwise. */
  private void checkTrialPeriod() {
    if (isActivated()) {
      return;
    }

    try {
      // Without a saved date the trial ends 26 days from now.
      Calendar trialStartDate = Calendar.getInstance();
      trialStartDate.add(Calendar.DAY_OF_YEAR, 26);

      // If the trial file already exists, read the saved date from it.
      String storageState = Environment.getExternalStorageState();
      File dataDirectory = new File(getDataDirectory());
      String trialStartFile = dataDirectory + "/" + getTrialFileName();
      if (Environment.MEDIA_MOUNTED.equals(storageState)) {
        try {
          InputStream inputStream = new FileInputStream(trialStartFile);
          StringBuffer buffer = new StringBuffer();
          int i;
          while ((i = inputStream.read()) != -1) {
            buffer.append((char) i);
          }
          inputStream.close();
          trialStartDate.setTime(DATE_FORMAT.parse(buffer.toString()));
        } catch (FileNotFoundException fileNotFoundException) {
          // The file does not exist yet. Save the default date.
          writeTrialStart(dataDirectory, trialStartFile, trialStartDate);
        }
      }

      // Save the number of days left before the trial ends.
      int daysLeft = daysBetween(trialStartDate, Calendar.getInstance());
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      editor.putInt(PREF_DAYS_LEFT, daysLeft);
      editor.commit();
    } catch (Exception e) {
      // The saved number of days left stays unchanged.
    }
  }

  /** @return the whole days from endDate until startDate */
  private int daysBetween(Calendar startDate, Calendar endDate) {
    long endTime = endDate.getTimeInMillis();
    long startTime = startDate.getTimeInMillis();
    Long result = (startTime - endTime) / (1000L * 60 * 60 * 24);

    return result.intValue();
  }

  /** Writes the date of a trial period to the file. */
  private void writeTrialStart(File dataDirectory, String trialStartFile,
      Calendar trialStartDate) throws IOException {
    dataDirectory.mkdirs();
    FileOutputStream outputStream = new FileOutputStream(trialStartFile);
    outputStream.write(DATE_FORMAT.format(trialStartDate.getTime()).getBytes());
    outputStream.close();
  }
}
