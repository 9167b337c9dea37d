package app.trial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Shows the trial state saved by the tracker: a toast with the days left, or
 * a dialog once the trial has expired.
 */
public class TrialChecker {
  private static TrialChecker instance;
  private static final String PREF_UNLOCKED = "1";
  private static final String PREF_DAYS_REMAINING = "2";

  private static final int MESSAGE_TITLE = 0;
  private static final int MESSAGE_BODY = 1;
  private static final int BUTTON_TEXT = 2;
  private static final int MESSAGE_DAYS_LEFT = 4;

  String appName;
  Context context;

  public static TrialChecker getInstance(String appName) {
    if (instance == null) {
      instance = new TrialChecker();
      instance.appName = appName;
    }
    return instance;
  }

  private boolean isActivated() {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_UNLOCKED, false);
  }

  /**
   * Gets the number of days remaining in trial. Displays it on the screen as
   * a toast, or shows a dialog instead if the trial has expired.
   */
  public void checkTrial(Context context) {
    this.context = context;
    if (isActivated()) {
      return;
    }
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    int trialdays = prefs.getInt(PREF_DAYS_REMAINING, 0);
    if (trialdays < 0) {
      showExpiredDialog();
    } else {
      Toast.makeText(context, trialdays + getMessage(MESSAGE_DAYS_LEFT), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * If the trial has expired, shows a dialog whose button opens the stored
   * link.
   */
  private void showExpiredDialog() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
    dialogBuilder.setCancelable(false);
    dialogBuilder.setTitle(getMessage(MESSAGE_TITLE));
    dialogBuilder.setMessage(getMessage(MESSAGE_BODY));
    dialogBuilder.setPositiveButton(getMessage(BUTTON_TEXT), new TrialClickListener(this)).show();
  }

  /**
   * Gets the contents of the message based on what is passed in as parameter
   *
   * @param which indicates which message to return
   * @return the requested message or null if an invalid argument is provided
   */
  private String getMessage(int which) {
    String message = null;

    switch (which) {
      case MESSAGE_TITLE:
        message = new String(new byte[] { 84, 114, 105, 97, 108, 32, 69, 120, 112, 105, 114, 101,
            100, 33 });
        break;
      case MESSAGE_BODY:
        message = new String(new byte[] { 80, 108, 101, 97, 115, 101, 32, 100, 111, 119, 110, 108,
            111, 97, 100, 32, 116, 104, 101, 32, 80, 82, 79, 32, 118, 101, 114, 115, 105, 111, 110,
            32, 102, 114, 111, 109, 32, 116, 104, 101, 32, 65, 110, 100, 114, 111, 105, 100, 32,
            77, 97, 114, 107, 101, 116, 46 });
        break;
      case BUTTON_TEXT:
        message = new String(new byte[] { 71, 101, 116, 32, 102, 114, 111, 109, 32, 77, 97, 114, 107,
            101, 116 });
        break;
      case MESSAGE_DAYS_LEFT:
        message = new String(new byte[] { 32, 100, 97, 121, 115, 32, 108, 101, 102, 116, 32, 105,
            110, 32, 116, 114, 105, 97, 108, 46 });
        break;
      default:
        break;
    }

    return message;
  }
}
