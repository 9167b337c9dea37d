/*
 * Edit text for money amounts: when it loses focus, it rewrites its content through
 * Expense.AMOUNT_FORMAT, so amounts always display in one format.
 */
package lorvonor.johnnie.expenseit.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import lorvonor.johnnie.expenseit.model.Expense;

public class CurrencyEditText extends EditText {

  public CurrencyEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public CurrencyEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CurrencyEditText(Context context) {
    super(context);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.EditText#onFocusChanged(boolean, int,
   * android.graphics.Rect)
   */
  @Override
  protected void onFocusChanged(boolean focused, int direction,
    Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    // Only losing focus triggers reformatting; text typed while focused is left as entered.
    if (!focused) {
      try {
        this.setText(Expense.AMOUNT_FORMAT.format(Double.parseDouble(this
          .getText().toString())));
      }
      catch (NumberFormatException nfe) {
        // Empty or non-numeric text is replaced by zero in the amount format instead of staying
        // invalid.
        this.setText(Expense.AMOUNT_FORMAT.format(0.0));
      }
    }
  }

}
