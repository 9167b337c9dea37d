/*
 * A text field that, each time it loses focus, makes its bound MileageActivity recompute the
 * linked mileage values, passing the index given to bindActivity.
 */
package lorvonor.johnnie.expenseit.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class MileageEditText extends EditText {
	MileageActivity activity;
	int fieldIndex;

	public MileageEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Layout inflation uses this constructor.
	 */
	public MileageEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MileageEditText(Context context) {
		super(context);
	}

	public void bindActivity(MileageActivity activity, int index) {
		this.activity = activity;
		this.fieldIndex = index;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Only losing focus triggers a recompute, and nothing happens until bindActivity has run.
		if (!focused && activity != null) {
			activity.updateMileageValues(fieldIndex);
		}
	}
}
