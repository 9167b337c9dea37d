/*
 * Builds each row of the expense list by looking up the Expense in activity.expenses, keyed by the
 * adapter's item at that position. Rows are grouped by a key that depends on
 * activity.sortPreference: the formatted date for either date sort, the tag for TAG_SORT, and the
 * payment type otherwise. A group header appears only on the first row of each run of equal keys.
 * Because headerFor compares each row with the one above, adapter order must match the sort. Under
 * PAYMENT_METHOD_SORT the payment icon moves from the row into the header.
 */
package lorvonor.johnnie.expenseit.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.expenseit.model.Expense;

class ExpenseListAdapter extends ArrayAdapter {

	final ListExpensesActivity activity;

	ExpenseListAdapter(final ListExpensesActivity aActivity) {
		super(aActivity, R.layout.expense_list_item);
		activity = aActivity;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// A recycled row is reused as is; otherwise a new one is inflated without attaching it, as
		// the list attaches rows itself.
		View row = convertView;

		if (null == row) {
			final LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.expense_list_item, parent, false);
		}

		// getItem returns the stored item, which is used as the key into activity.expenses rather
		// than as the expense itself.
		final Expense expense = activity.expenses.get(getItem(position));

		final TextView dateText = (TextView) row.findViewById(R.id.header);
		final ImageView paymentMethodImage = (ImageView) row
				.findViewById(R.id.headerIcon);
		// A null tag means this row continues the group above, so the header text and its icon are
		// both hidden.
		final String dateTag = headerFor(position);
		if (null != dateTag) {
			// Only the payment-method sort puts an icon in the header, since there the header text
			// is the payment type.
			if (ListExpensesActivity.PAYMENT_METHOD_SORT.equals(activity.sortPreference)) {
				paymentMethodImage.setImageResource(Expense
						.getIconResource(expense.getPaymentType()));
				paymentMethodImage.setVisibility(View.VISIBLE);
			} else {
				paymentMethodImage.setVisibility(View.GONE);
			}
			dateText.setText(dateTag);
			dateText.setVisibility(View.VISIBLE);
		} else {
			dateText.setVisibility(View.GONE);
			paymentMethodImage.setVisibility(View.GONE);
		}

		final TextView tagPaymentMethodText = (TextView) row
				.findViewById(R.id.secondaryItem);
		// Secondary text is the tag for the date sorts and the formatted date for the tag and
		// payment sorts.
		tagPaymentMethodText.setText(textFor(false, position));

		final TextView amountText = (TextView) row
				.findViewById(R.id.expenseAmount);
		amountText.setText(expense.getDisplayAmount());

		final ImageView iconImage = (ImageView) row
				.findViewById(R.id.paymentIcon);
		// The row icon is the inverse of the header icon: hidden under the payment sort, shown for
		// every other sort.
		if (ListExpensesActivity.PAYMENT_METHOD_SORT.equals(activity.sortPreference)) {
			iconImage.setVisibility(View.GONE);
		} else {
			iconImage.setImageResource(Expense.getIconResource(expense
					.getPaymentType()));
			iconImage.setVisibility(View.VISIBLE);
		}

		final TextView notesText = (TextView) row
				.findViewById(R.id.expenseNotes);
		// Empty or whitespace-only notes hide the notes view; both branches set visibility, so a
		// recycled row never keeps stale notes.
		if (0 == expense.getNotes().trim().length()) {
			notesText.setVisibility(View.GONE);
		} else {
			notesText.setText(expense.getNotes());
			notesText.setVisibility(View.VISIBLE);
		}

		return row;
	}

	/**
	 * Returns null when the row shares its group key with the row above. For example, rows keyed
	 * A, A, B get headers A, null, B.
	 */
	private String headerFor(final int position) {
		final String curDate = textFor(true, position);
		final String prevDate = (position > 0) ? textFor(true, position - 1)
				: null;

		// Position 0 always gets a header because prevDate is null there and the first condition
		// is false.
		return (0 < position) && curDate.equals(prevDate) ? null : curDate;
	}

	/**
	 * Any sortPreference other than the two date labels and TAG_SORT falls through to payment type
	 * as the primary text.
	 */
	private String textFor(final boolean primary, final int position) {
		final String primaryText;
		final String secondaryText;
		if (ExpenseItListActivity.DATE_ASCENDING_LABEL.equals(activity.sortPreference)
				|| ExpenseItListActivity.DATE_DESCENDING_LABEL.equals(activity.sortPreference)) {
			primaryText = activity.expenses.get(getItem(position))
					.getFormattedDate();
			secondaryText = activity.expenses.get(getItem(position)).getTag();
		} else if (ListExpensesActivity.TAG_SORT.equals(activity.sortPreference)) {
			primaryText = activity.expenses.get(getItem(position)).getTag();
			secondaryText = activity.expenses.get(getItem(position))
					.getFormattedDate();
		} else {
			primaryText = activity.expenses.get(getItem(position))
					.getPaymentType();
			secondaryText = activity.expenses.get(getItem(position))
					.getFormattedDate();
		}

		return (primary) ? primaryText : secondaryText;
	}

}
