package lorvonor.johnnie.expenseit.view;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TabHost;
import android.widget.TextView;

import app.trial.TrialChecker;
import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.license.MarketLinks;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.DialogIds;

/**
 * Tabbed view for managing time and expenses.
 * 
 */
public class ListJobTabsActivity extends TabActivity implements DialogIds
{
    /**
     * These indices must match the order of the addTab calls below, because updateTabColors finds
     * each tab with getChildAt.
     */
    private static final int TAB_EXPENSES = 0;
    private static final int TAB_MILEAGE = 1;
    private static final int TAB_TIME = 2;
    TabHost tabHost;


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.job_tabs_list);

	// get a reference to a tabhost widget
	tabHost = getTabHost();

	// construct a new intent for the Expenses tab
	Intent expensesIntent = new Intent(
		getString(R.string.list_expenses_action));

	// construct a new tabspec with id "expenses"
	TabHost.TabSpec expensesTabSpec = tabHost
		.newTabSpec("expenses");

	// set the "Expenses" tab content to be identified by the
	// expensesIntent intent
	expensesTabSpec.setIndicator(createTabIndicator("Expenses"));
	expensesTabSpec.setContent(expensesIntent);

	// add the Expenses tabspec to the tabhost
	tabHost.addTab(expensesTabSpec);

	// construct a new intent for the Mileage tab
	Intent mileageIntent = new Intent(
		getString(R.string.list_mileage_action));

	TabHost.TabSpec mileageTabSpec = tabHost
		.newTabSpec("mileage");

	mileageTabSpec.setIndicator(createTabIndicator("Mileage"));
	mileageTabSpec.setContent(mileageIntent);

	tabHost.addTab(mileageTabSpec);

	// construct a new intent for the Time tab
	Intent timeIntent = new Intent(getString(R.string.list_time_action));

	TabHost.TabSpec timeTabSpec = tabHost.newTabSpec("time");

	timeTabSpec.setIndicator(createTabIndicator("Time"));
	timeTabSpec.setContent(timeIntent);

	tabHost.addTab(timeTabSpec);
	tabHost.setOnTabChangedListener(new JobTabChangeListener(this));
	
	TrialChecker.getInstance(MarketLinks.getSearchUrl()).checkTrial(this);
	
	// Preference order is expenses, then mileage, then time. For example, a job with no expenses
	// or mileage but some time entries opens on TAB_TIME.
	int currentTab = TAB_EXPENSES;
	// If the selected job has no expenses, open the mileage tab when it has
	// mileages, otherwise the time tab when it has time entries; the
	// default is TAB_EXPENSES.
	if (ExpenseIt.selectedJob != null)
	{
	    if (ExpenseIt.selectedJob.getExpenses() == null
		    || ExpenseIt.selectedJob.getExpenses().isEmpty())
	    {
		if (ExpenseIt.selectedJob.getMileages() == null
			|| ExpenseIt.selectedJob.getMileages().isEmpty())
		{
		    if (ExpenseIt.selectedJob.getTimeEntries() == null
			    || ExpenseIt.selectedJob.getTimeEntries().isEmpty())
		    {
			// There aren't any expenses, mileages or time entries
			currentTab = ListJobTabsActivity.TAB_EXPENSES;
		    }
		    else
		    {
			currentTab = ListJobTabsActivity.TAB_TIME;			
		    }
		}
		else
		{
		    // There are no expenses, but there are mileages
		    currentTab = ListJobTabsActivity.TAB_MILEAGE;		    
		}
	    }
	}
	// updateTabColors must run after this, so the highlight lands on the tab that was actually
	// opened.
	tabHost.setCurrentTab(currentTab);
	updateTabColors();		
    }

    private TextView createTabIndicator(String tabText)
    {

        // The first matching state wins, so the selected state comes first. The empty set matches
        // any tab, giving black text when selected and white otherwise.
        final int[][] states =
        { new int[]
        { android.R.attr.state_selected },
                new int[]
                {}
        };

        // The same order as the states
        final int[] textColors =
        { Color.BLACK, Color.WHITE };

        ColorStateList colorList = new ColorStateList(states, textColors);

        // create a textview to use as indicator
        TextView tv = new TextView(this);

        tv.setText(tabText);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextColor(colorList);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
    
    final void updateTabColors()
    {
	// Every tab is reset to dark gray before the current one is highlighted, so only one tab stays
	// highlighted after a tab change.
	tabHost
	.getTabWidget().getChildAt(TAB_EXPENSES)
		.setBackgroundColor(Color.DKGRAY);
	tabHost
	.getTabWidget().getChildAt(TAB_MILEAGE)
		.setBackgroundColor(Color.DKGRAY);
	tabHost
	.getTabWidget().getChildAt(TAB_TIME)
		.setBackgroundColor(Color.DKGRAY);
	
	tabHost.getCurrentTabView().setBackgroundColor(Color.parseColor("#83af2c"));
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
	Dialog dialog = null;
	switch (id)
	{
	case DIALOG_DISK_FULL:
	    dialog = CrashReporter.getInstance().createDiskFullDialog(this);
	    break;
	// generic error
	case DIALOG_ERROR:
	    dialog = CrashReporter.getInstance().createErrorDialog(this);
	    break;
	default:
	    break;
	}
	return dialog;
    }

}
