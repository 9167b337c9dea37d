/*
 * Shows an about screen whose version line joins a name from the default shared preferences with
 * the installed package's version name, and whose image and upgrade lines depend on a stored
 * boolean. It also builds the error and disk-full dialogs from CrashReporter when those ids are
 * requested.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.DialogIds;

public class AboutActivity extends Activity implements DialogIds {
	private static final String UPGRADED_PREF_KEY = "1";
	private static final String NAME_PREF_KEY = "3";
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ImageView aboutImage = (ImageView) findViewById(R.id.aboutImageView);       
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	boolean upgraded = prefs.getBoolean(UPGRADED_PREF_KEY, false);
    	// Kept when the package lookup fails; e.g. a stored name Foo with version name 2.0 gives
    	// Foo (v2.0), a failed lookup gives (v?.?.?) instead, and a missing name leaves an empty
    	// prefix.
    	String version = "?.?.?";
    	try {
    		PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    		version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException nnfe) {
		}
        ((TextView) findViewById(R.id.aboutVersion)).setText(prefs.getString(NAME_PREF_KEY, "") + " (v" + version + ")");
    	// When the flag is true both upgrade lines are hidden with GONE, so they take no layout
    	// space, and the pro image is shown.
    	if(upgraded) {
    		((TextView) findViewById(R.id.aboutUpgradeLine1)).setVisibility(View.GONE);
    		((TextView) findViewById(R.id.aboutUpgradeLine2)).setVisibility(View.GONE);
    		aboutImage.setImageResource(R.drawable.expense_it_pro);
    	} else {
    		aboutImage.setImageResource(R.drawable.expense_it_trial);
    	}
    }
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_ERROR:
        	dialog = CrashReporter.getInstance().createErrorDialog(this);
            break;
        case DIALOG_DISK_FULL:
        	dialog = CrashReporter.getInstance().createDiskFullDialog(this);
        	break;
        }
        // Any other id yields null.
        return dialog;
    }
}
