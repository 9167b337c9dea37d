/*
 * Screen for adding or editing a client (a Project) with a name, extra data, an hourly rate and an
 * estimated-minutes value. onCreate picks the mode from the intent action. In edit mode it takes
 * the client held in ListClientsActivity.selectedClient and fills the fields from it; otherwise
 * client stays null. saveClient runs from the save button or the back key. It requires all four
 * fields, then builds a new Project or updates the existing one in place, and saves it. Database
 * and parse failures go to CrashReporter, whose dialogs onCreateDialog builds.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.ExchangeRate;
import lorvonor.johnnie.expenseit.model.Project;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.DialogIds;

import java.text.ParseException;

public class ClientActivity extends Activity implements DialogIds {

  /**
   * Null while adding. In edit mode it is the same object as ListClientsActivity.selectedClient,
   * so saveClient changes that shared instance in place.
   */
  private Project client = null;

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.app.Activity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The rate label shows the default currency symbol followed by "/hr"; a symbol "€" gives
    // "€/hr".
    setContentView(R.layout.client);
    ((TextView) findViewById(R.id.editClientPerHourLabel))
      .setText(ExchangeRate.getDefaultSymbol() + "/hr");
    TextView titleView = (TextView) findViewById(R.id.title);
    Intent intent = getIntent();
    // Any action other than the edit action is treated as an add, which leaves client null.
    if (intent.getAction().equals(getString(R.string.edit_client_action))) {
      client = ListClientsActivity.selectedClient;
      ((EditText) findViewById(R.id.editClientName)).setText(client.getName());
      ((EditText) findViewById(R.id.editClientExtraData))
        .setText(client.getExtraData());
      ((EditText) findViewById(R.id.editClientRate))
        .setText(client.formatRate());
      ((EditText) findViewById(R.id.editClientIncrement)).setText(String
        .valueOf(client.getEstimatedMins()));
      titleView.setText("Edit " + client.getName() + " client");
    }
    else {
      titleView.setText("Add client");
      client = null;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onCreateDialog(int)
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog ret;
    switch (id) {
    // Only the disk-full and error ids get a dialog; any other id returns null.
    case DIALOG_DISK_FULL:
      ret = CrashReporter.getInstance().createDiskFullDialog(this);
      break;
    case DIALOG_ERROR:
      ret = CrashReporter.getInstance().createErrorDialog(this);
      break;
    default:
      ret = null;
    }
    return ret;
  }

  /**
   * Cancel data entry on the current screen and return to the calling
   * activity.
   * 
   * @param view
   */
  public void cancel(View view) {
    finish();
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onBackPressed()
   */
  @Override
  public void onBackPressed() {
    // Back saves instead of discarding; if a field is empty, the toast shows and the screen stays
    // open.
    saveClient(null);
  }

  /**
   * Saves the data entered on the current screen to the database.
   * 
   * @param view
   */
  public void saveClient(View view) {
    String name = ((EditText) findViewById(R.id.editClientName)).getText()
      .toString().trim();
    String extraData = ((EditText) findViewById(R.id.editClientExtraData))
      .getText().toString().trim();
    String rate = ((EditText) findViewById(R.id.editClientRate)).getText()
      .toString().trim();
    String increment = ((EditText) findViewById(R.id.editClientIncrement))
      .getText().toString().trim();
    // Each field is trimmed first, so input of only whitespace counts as empty.
    if (name.length() > 0 && extraData.length() > 0 && rate.length() > 0
      && increment.length() > 0) {
      if (client == null) {
        // After a failed save, client is no longer null, so the next attempt updates this same
        // object instead of building another.
        client = new Project(name, rate, extraData, increment);
      }
      else {
        client.setFromStrings(name, rate, extraData, increment);
      }
      try {
        client.save(this);
        Toast.makeText(getApplicationContext(),
          "Successful Save.", Toast.LENGTH_LONG).show();
        this.finish();
      }
      catch (SQLiteConstraintException sqlce) {
        // A name conflict reported by the database keeps the screen open so the name can be
        // changed and saved again.
        Toast.makeText(getApplicationContext(),
          "A client by that name already exists.  "
            + "Please change the client name and save again.",
          Toast.LENGTH_LONG).show();
      }
      catch (SQLException sqle) {
        // Other database errors, and parse errors thrown by save, are reported through
        // CrashReporter and also leave the screen open.
        CrashReporter.getInstance().reportError(this,
          "Failure while saving Client.", sqle);
      }
      catch (ParseException pe) {
        CrashReporter.getInstance().reportError(this,
          "Failure while saving Client.", pe);
      }
    }
    else {
      Toast.makeText(getApplicationContext(),
        "All fields must be filled in.  "
          + "Please update all fields and save again.", Toast.LENGTH_LONG)
        .show();
    }
  }
}
