package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.trial.TrialChecker;
import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.db.ExpenseStore;
import lorvonor.johnnie.expenseit.license.MarketLinks;
import lorvonor.johnnie.expenseit.model.ExchangeRate;
import lorvonor.johnnie.expenseit.model.Currency;
import lorvonor.johnnie.expenseit.model.Expense;
import lorvonor.johnnie.report.CrashReporter;
import lorvonor.johnnie.report.DialogIds;
import lorvonor.johnnie.report.ErrorReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Add or edit an expense.
 */
public class ExpenseActivity extends Activity implements DialogIds {

    /**
     * Holds error information for creating new receipt images if there are any errors. This is static
     * so the information can be retrieved after a camera screen and later checked after
     * onActivityResults() returns. If any problem occurs, the camera screen will set this
     * information and onActivityResults() will report the error.
     */
    public static ErrorReport cameraError;

    // Private static attributes
    static final int DATE_DIALOG = 0;
    /**
     * Dialog ids (0, 1, 4, 5) and activity request codes (2, 3) share one numbering here. New
     * dialog ids must not match any other case handled in onCreateDialog.
     */
    private static final int PAYMENT_DIALOG = 1;
    private static final int MANAGE_TAGS_REQUEST = 2;
    private static final int CAMERA_REQUEST = 3;
    private static final int DISCARD_DIALOG = 4;
    static final int CURRENCY_DIALOG = 5;
    /**
     * Upper bound in pixels for the longer side of the receipt thumbnail. decodeReceipt picks a
     * power-of-two sample size to get near it.
     */
    private static final int MAX_THUMBNAIL_SIZE = 100;

    // Attributes
    private String receiptFileName;
    boolean rememberCurrency;
    boolean autoUpdateExchangeRates;
    private Expense expense;
    private ImageButton paymentMethodButton;
    private Button tagsButton;
    Button dateButton;
    Button currencyButton;
    private ImageView receiptImageView;

    String selectedCurrencyCode;
    boolean currencyDialogShowing;
    EditText conversionRateInput;
    String currencyCode;
    double conversionRate;
    ExchangeRate currency;
    ExchangeRate[] currencies;

    private DatePickerDialog.OnDateSetListener dateSetListener;
    private String paymentMethod;

    /**
     * Called when the activity is first created. Sets currency and changes displays based
     * on whether the user is adding or editing an expense.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expense);
        TextView textView = (TextView) findViewById(R.id.title);

        // set up the available currencies
        ExchangeRate.init(this, getString(R.string.currency_pref));
        // ExchangeRate.init has to run before the default currency list is read.
        currencies = ExchangeRate.getDefaultCurrencies();
        currencyButton = (Button) findViewById(R.id.editExpenseCurrencyButton);
        dateButton = (Button) findViewById(R.id.editExpenseDateButton);
        dateButton.setOnClickListener( new DateButtonListener(this));
        receiptImageView = (ImageView) findViewById(R.id.expenseImageView);
        tagsButton = (Button) findViewById(R.id.manageTagsButton);
        paymentMethodButton = (ImageButton) findViewById(R.id.cashCreditButton);

        // are we adding a new expense or editing an existing one?
        boolean addExpense = getIntent().getAction().equals(getString(R.string.add_expense_action));
        // Both flags are read once per creation, so preference changes take effect the next time
        // the screen opens.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        rememberCurrency = preferences.getBoolean(getString(R.string.remember_currency_pref), false);
        autoUpdateExchangeRates = preferences.getBoolean(getString(R.string.auto_update_exchange_rates_pref), false);
        // fill in default values or current values from database
        String dateString = null;
        // Any intent action other than the add action is treated as an edit of an existing
        // expense.
        if (addExpense) {
            expense = null;
            receiptFileName = null;
            dateString = Expense.DATE_FORMAT.format(Calendar.getInstance().getTime());
            paymentMethod = "cash";
            String defaultCurrencyCode = preferences.getString(getString(R.string.default_currency_code_pref), "");
            // An empty stored code means no currency was remembered, so the default code is used
            // instead.
            if (rememberCurrency && defaultCurrencyCode.length() > 0) {
                currencyCode = defaultCurrencyCode;
            } else {
                currencyCode = ExchangeRate.getDefaultCode();
            }
            conversionRate = 1; // Don't convert to start with.
            textView.setText("Add Expenses");
        } else {
            // Falls back to -1 when the intent carries no id extra.
            long id = getIntent().getLongExtra(getString(R.string.id), -1);

            try {
                expense = ExpenseStore.getInstance().findExpense(id, ExpenseIt.selectedJob, this);
            } catch (ParseException e) {
                CrashReporter.getInstance().reportError(this, "Failed to retrieve Expense(" + id + ") from the database.", e);
                finish();
                return;
            }
            receiptFileName = expense.getFileName();
            dateString = expense.getFormattedDate();
            EditText editText = (EditText) findViewById(R.id.editExpenseAmount);
            editText.setText(expense.getFormattedAmount());
            String tagString = expense.getTag();
            tagsButton.setText(tagString);
            editText = (EditText) findViewById(R.id.editExpenseNotes);
            editText.setText(expense.getNotes());
            paymentMethod = expense.getPaymentType();
            currencyCode = expense.getCurrencyCode();
            conversionRate = expense.getRate();
            textView.setText("Edit Expenses");
        }
        // The button shows the currency symbol, while currencyCode keeps the code that is saved
        // with the expense.
        currencyButton.setText(Currency.getSymbolByCode().get(currencyCode));
        paymentMethodButton.setImageResource(Expense.getIconResource(paymentMethod));
        updateReceiptImage();
        TrialChecker.getInstance(MarketLinks.getSearchUrl()).checkTrial(this);
        dateButton.setText(dateString);
        // The date dialog reads this listener when it is first built. That happens after onCreate
        // returns, so it is set by then.
        dateSetListener = new ExpenseDateSetListener(this);
    }

    /**
     * Updates the image used for the receipt. This method is called whenever the expense
     * activity is resumed.
     */
    private void updateReceiptImage() {
        // Clears the current image first, so a failed decode leaves the view empty instead of
        // showing an earlier receipt.
        receiptImageView.setImageURI(null);
        if (receiptFileName == null) {
            receiptImageView.setImageResource(R.drawable.no_image);
        } else {
            // Receipt files are looked up by name in this fixed folder on external storage. A name
            // whose file is missing shows the placeholder image.
            File receiptFile = new File(Environment.getExternalStorageDirectory() + ExpenseIt.FILES_PATH_EXTENSION, receiptFileName);
            if (receiptFile.exists()) {
                try {
                    receiptImageView.setImageBitmap(decodeReceipt(receiptFile));
                } catch (IOException e) {
                    CrashReporter.getInstance().reportError(this, "Unable to display receipt image.", e);
                }
            } else {
                receiptImageView.setImageResource(R.drawable.no_image);
            }
        }
    }

    /**
     * Decodes the image from the specified file.
     * 
     * @param receiptFile
     *            The file to decode.
     * @return A bitmap for use by an exepense record.
     * @throws IOException
     *             Unable to read bitmap from specified file.
     */
    private Bitmap decodeReceipt(File receiptFile) throws IOException {
        // First pass: with inJustDecodeBounds set, BitmapFactory only fills outWidth and outHeight
        // and allocates no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        FileInputStream stream = new FileInputStream(receiptFile);
        BitmapFactory.decodeStream(stream, null, options);
        stream.close();
        // pick a power-of-two sample size that brings the image near the thumbnail size
        int scale = 1;
        // Example: a 1600 px side gives log(100/1600)/log(0.5) = 4, so the scale is 16 and the
        // result is 100 px. A 300 px side rounds 1.58 up to 2, so the scale is 4 and the result is
        // 75 px. Rounding can land below the bound.
        if (options.outHeight > MAX_THUMBNAIL_SIZE || options.outWidth > MAX_THUMBNAIL_SIZE) {
            scale = (int) Math.pow(
                    2,
                    (int) Math.round(Math.log(MAX_THUMBNAIL_SIZE / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
        }

        // decode with calculated sample size
        BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
        // BitmapFactory decodes roughly one pixel in every inSampleSize along each side.
        sampleOptions.inSampleSize = scale;
        // The first decode consumed the stream, so the file is opened again for the real decode.
        stream = new FileInputStream(receiptFile);
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, sampleOptions);
        stream.close();
        return bitmap;
    }

    /**
     * Displays a dialog with a list of currencies to pick from. Called by the onClick
     * handler of the displayed currency.
     * 
     * @param view
     *            Button used to start the picking of a currency.
     */
    public void pickCurrencyForExpense(View view) {
        showDialog(CURRENCY_DIALOG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateReceiptImage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The displayed currency text is stored as shown, so restoring it needs no symbol lookup.
        outState.putString(getString(R.string.currency_string), currencyButton.getText().toString());
        outState.putString(getString(R.string.currency_code_string), currencyCode);
        outState.putDouble(getString(R.string.conversion_rate_string), conversionRate);
        outState.putString(getString(R.string.payment_method_string), paymentMethod);
        outState.putString(getString(R.string.tag_string), tagsButton.getText().toString());
        outState.putString(getString(R.string.date_string), dateButton.getText().toString());
        // receiptFileName may be null for an expense with no receipt. Restoring it gives null
        // again.
        outState.putString(getString(R.string.receiptFileName), receiptFileName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        String currencyValue = savedInstanceState.getString(getString(R.string.currency_string));
        currencyCode = savedInstanceState.getString(getString(R.string.currency_code_string));
        conversionRate = savedInstanceState.getDouble(getString(R.string.conversion_rate_string));
        paymentMethod = savedInstanceState.getString(getString(R.string.payment_method_string));
        String tagString = savedInstanceState.getString(getString(R.string.tag_string));
        String dateString = savedInstanceState.getString(getString(R.string.date_string));
        // This runs after onCreate, so these saved values replace the defaults or database values
        // set there.
        dateButton.setText(dateString);
        currencyButton.setText(currencyValue);
        tagsButton.setText(tagString);
        paymentMethodButton.setImageResource(Expense.getIconResource(paymentMethod));
        receiptFileName = savedInstanceState.getString(getString(R.string.receiptFileName));
        updateReceiptImage();
    }

/* (non-Javadoc)
 * @see android.app.Activity#onCreateDialog(int)
 */
@Override
protected Dialog onCreateDialog(int id)
{
   Dialog dialog;

   switch (id)
   {
      case DATE_DIALOG:
         // Managed dialogs are built once per id and then reused. The date parsed here only seeds
         // the first showing.
         Calendar calendar = null;
         try
         {
            // If an expense has been entered and saved, use this date for the
            // dialog.
            String dateValue = dateButton.getText().toString();
            Date date = Expense.DATE_FORMAT.parse(dateValue);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
         } catch (ParseException e)
         {
            // A date hasn't been entered yet. Use the current date.
            calendar = Calendar.getInstance();
         }

         // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects.
         dialog = new DatePickerDialog(ExpenseActivity.this, dateSetListener, calendar.get(Calendar.YEAR), calendar
            .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
         break;
      case PAYMENT_DIALOG:
         dialog = createPaymentDialog();
         break;
      case CURRENCY_DIALOG:
         dialog = createCurrencyDialog();
         break;
      case DISCARD_DIALOG:
         dialog = createDiscardDialog();
         break;
      case DIALOG_ERROR:
         dialog = CrashReporter.getInstance().createErrorDialog(this);
         break;
      case DIALOG_DISK_FULL:
         dialog = CrashReporter.getInstance().createDiskFullDialog(this);
         break;
      default:
         dialog = null;
   }
   return dialog;
}

    /**
     * Save the expense and close the activity.
     * 
     * @param view
     *            The button which started this activity.
     */
    public void saveExpense(View view) {
        saveExpenseData();
    }

    private void saveExpenseData() {
        EditText editText = (EditText) findViewById(R.id.editExpenseAmount);
        String amountValue = editText.getText().toString();
        Button button = (Button) findViewById(R.id.editExpenseDateButton);
        String dateValue = button.getText().toString();
        button = (Button) findViewById(R.id.manageTagsButton);
        String tag = button.getText().toString();
        editText = (EditText) findViewById(R.id.editExpenseNotes);
        String notes = editText.getText().toString();
        try {

            // Written as !(x > 0) so that "NaN" is rejected along with zero and negative amounts.
            // Amount is checked before the tag.
            if (amountValue == null || amountValue.length() <= 0 || !(new Double(amountValue) > 0)) {
                // Amount is missing or not positive.
                Toast.makeText(this, "Amount must be greater than zero.", Toast.LENGTH_LONG).show();
            } else if (getString(R.string.select_tag_text).equals(tag)) {
                // No tag was selected.
                Toast.makeText(this, "Please select a tag.", Toast.LENGTH_LONG).show();
            } else {
                // A null expense means this screen was opened to add one.
                if (expense == null) {
                    // A new expense takes the amount as text, while an existing one is updated
                    // with the parsed double.
                    new Expense(ExpenseIt.selectedJob, paymentMethod, amountValue, dateValue, tag, notes, receiptFileName, currencyCode,
                        conversionRate).save(this);
                } else {
                    expense.setDetails(paymentMethod, Double.parseDouble(amountValue), dateValue, tag, notes, receiptFileName,
                        currencyCode, conversionRate);
                    expense.save(this);
                }
                Toast.makeText(this, "Successful Save!", Toast.LENGTH_LONG).show();
                // The screen closes only after a save succeeds. A validation message keeps it open
                // so the user can correct the input.
                finish();
            }
        } catch (ParseException e) {
            CrashReporter.getInstance().reportError(this, "Unable to save Expense.", e);
        } catch (NumberFormatException e) {
            // Text such as a lone decimal point is no amount.
            Toast.makeText(this, "Amount must be greater than zero.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * If any changes have been made, a dialog will be displayed to give the user an option
     * to discard changes. Otherwise the activity is closed.
     * 
     * @param view
     *            The button which started this activity.
     */
    public void cancel(View view) {
        boolean dataDiscarded = false;
        // The comparison below needs a stored expense, so it only applies when editing.
        if (expense == null) {
            // a new expense always asks before discarding.
            dataDiscarded = true;
        } else {
            EditText editText = (EditText) findViewById(R.id.editExpenseAmount);
            String amountValue = editText.getText().toString();
            Button button = (Button) findViewById(R.id.editExpenseDateButton);
            String dateValue = button.getText().toString();
            button = (Button) findViewById(R.id.manageTagsButton);
            String tag = button.getText().toString();
            editText = (EditText) findViewById(R.id.editExpenseNotes);
            String notes = editText.getText().toString();
            try {
                Expense testExpense = new Expense(ExpenseIt.selectedJob, paymentMethod, amountValue, dateValue, tag, notes, receiptFileName,
                    currencyCode, conversionRate);
                // Gives the test copy the stored id and job reference, so the two expenses differ
                // only in the values entered on this screen.
                testExpense.setId(expense.getId());
                testExpense.setJob(expense.getJob());
                dataDiscarded = !expense.equals(testExpense);
            } catch (ParseException e) {
                // treat unparsable input as unchanged
            }
        }
        // If the entered values could not be parsed, this stays false and the screen closes
        // without asking.
        if (dataDiscarded) {
            showDialog(DISCARD_DIALOG);
        } else {
            finish();
        }
    }

    /**
     * When the camera button is pressed this method sends the action intent so the camera
     * activity can take a picture.
     * 
     * @param view
     *            The button which started this activity.
     */
    public void takePicture(View view) {
        // Cleared before launching, so an error left from an earlier capture is not reported for
        // this one.
        cameraError = null;
        Intent cameraIntent = new Intent(getString(R.string.camera_action));
        // Passes the current receipt name, which is null when the expense has none yet.
        cameraIntent.putExtra(getString(R.string.receiptFileName), receiptFileName);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (MANAGE_TAGS_REQUEST):
                if (resultCode == Activity.RESULT_OK) {
                    tagsButton.setText(data.getStringExtra(getString(R.string.tag_data)));
                }
                break;
            // onResume runs after this method returns, and it redraws the receipt from
            // receiptFileName.
            case (CAMERA_REQUEST):
                if (resultCode == Activity.RESULT_CANCELED) {
                    // The camera activity reports any error through the static
                    // cameraError field; if it is set, show it to the user.
                    if (ExpenseActivity.cameraError != null) {
                        CrashReporter.getInstance().reportError(this, cameraError.getMessage(), cameraError.getCause());
                    } else {
                        if (data != null) {
                            receiptFileName = data.getStringExtra(getString(R.string.receiptFileName));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Display a dialog with options for the payment method. Called by the onClick handler
     * of the payment method image.
     * 
     * @param view
     *            The button which started this activity.
     */
    public void selectCreditOrCash(View view) {
        showDialog(PAYMENT_DIALOG);
    }

    private Dialog createCurrencyDialog() {
        // Set when the dialog is built. Because managed dialogs are reused, this happens only on
        // the first showing.
        currencyDialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.currency_picker, (ViewGroup) findViewById(R.id.editExpenseCurrencyPickerLayout));
        // Keep the conversion rate edit text box in a field so the listeners can reach it.
        conversionRateInput = (EditText) layout.findViewById(R.id.editExpenseConversionRateValue);
        Spinner currencySpinner = (Spinner) layout.findViewById(R.id.editExpenseCurrencyPickerSpinner);
        ArrayAdapter<ExchangeRate> adapter = new ArrayAdapter<ExchangeRate>(this, android.R.layout.simple_spinner_item, currencies);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(adapter);
        // Select the currency currently used for the expense.
        for (int i = 0; i < currencySpinner.getCount(); i++) {
            ExchangeRate currentCurrency = (ExchangeRate) currencySpinner.getItemAtPosition(i);
            // The expense's code is matched against each currency's name, ignoring case. With no
            // match, the spinner stays on its first entry.
            if (currencyCode.equalsIgnoreCase(currentCurrency.getName())) {
                currencySpinner.setSelection(i);
                break;
            }
        }
        currencySpinner.setOnItemSelectedListener(new CurrencySelectionListener(this));
        // The rate box is filled only when the dialog is built, so it shows the rate from the
        // first time it was opened.
        conversionRateInput.setText(ExchangeRate.RATE_FORMAT.format(conversionRate));

        builder = new AlertDialog.Builder(this);
        builder.setView(layout).setCancelable(true).setPositiveButton("Save", new ConversionRateDialogListener(this));

        return builder.create();
    }

    private Dialog createPaymentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.cash_credit, (ViewGroup) findViewById(R.id.cashCreditLayout));
        builder = new AlertDialog.Builder(this);
        builder.setView(layout).setMessage("Pick Payment Method").setCancelable(true);
        return builder.create();
    }

    private Dialog createDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure?").setMessage("If you continue, your changes will be discarded.").setCancelable(false)
            .setPositiveButton("Yes", new FinishOnClickListener(this)).setNegativeButton("No", new CancelDialogListener(this));
        return builder.create();
    }

    /**
     * Select the cash option from the payment methods dialog and close the dialog.
     * 
     * @param view
     */
    public void useCash(View view) {
        paymentMethodButton.setImageResource(R.drawable.cash_icon);
        // These payment strings are stored with the expense and passed to Expense.getIconResource,
        // so the two must agree.
        paymentMethod = "cash";
        dismissDialog(PAYMENT_DIALOG);
    }

    /**
     * Select the mastercard option from the payment methods dialog and close the dialog.
     * 
     * @param view
     */
    public void useMasterCard(View view) {
        paymentMethodButton.setImageResource(R.drawable.mastercard_icon);
        paymentMethod = "mastercard";
        dismissDialog(PAYMENT_DIALOG);
    }

    /**
     * Select the visa option from the payment methods dialog and close the dialog.
     * 
     * @param view
     */
    public void useVisa(View view) {
        paymentMethodButton.setImageResource(R.drawable.visa_icon);
        paymentMethod = "visa";
        dismissDialog(PAYMENT_DIALOG);
    }

    /**
     * Select the American Express option from the payment methods dialog and close the
     * dialog.
     * 
     * @param view
     */
    public void useAmericanExpress(View view) {
        paymentMethodButton.setImageResource(R.drawable.american_express_icon);
        paymentMethod = "american_express";
        dismissDialog(PAYMENT_DIALOG);
    }

    /**
     * Select the Discover option from the payment methods dialog and close the dialog.
     * 
     * @param view
     */
    public void useDiscover(View view) {
        paymentMethodButton.setImageResource(R.drawable.discover_icon);
        paymentMethod = "discover";
        dismissDialog(PAYMENT_DIALOG);
    }

    /**
     * Select the Other option from the payment methods dialog and close the dialog.
     * 
     * @param view
     */
    public void useOther(View view) {
        paymentMethodButton.setImageResource(R.drawable.other_icon);
        paymentMethod = "other";
        dismissDialog(PAYMENT_DIALOG);
    }

    /**
     * Capture the back button press and save the expense data.
     */
    @Override
    public void onBackPressed() {
        // Back goes through the same validation and save as the save button, so it only leaves the
        // screen after a successful save.
        saveExpenseData();
    }

    /**
     * Opens the tag management screen to pick a tag.
     * 
     * @param view
     *            The button which was pressed to start this activity.
     */
    public void manageTags(View view) {
        startActivityForResult(new Intent(getString(R.string.manage_tags_action)), MANAGE_TAGS_REQUEST);
    }
}
