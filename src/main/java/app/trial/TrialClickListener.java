package app.trial;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** A click listener that opens the checker's stored link and exits the app. */
class TrialClickListener implements DialogInterface.OnClickListener {
  final TrialChecker checker;

  TrialClickListener(TrialChecker checker) {
    this.checker = checker;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(checker.appName));
    checker.context.startActivity(intent);
    System.exit(0);
  }
}
