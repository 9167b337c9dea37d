/*
 * Builds the rows of the Job list from a cursor of Jobs, showing id, name, total with currency
 * symbol, purpose and the client name only where it changes from the row above. getView does all
 * the work itself and reuses row views through a JobViewHolder tag, so newView and bindView are
 * left empty.
 */
package lorvonor.johnnie.expenseit;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import lorvonor.johnnie.expenseit.db.ClientDao;
import lorvonor.johnnie.expenseit.model.ExchangeRate;

class JobCursorAdapter extends CursorAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Its own reference to the cursor given at construction; getView moves it to read rows.
     */
    private Cursor cursor;

    public JobCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
    }

    public JobCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // do nothing, this won't be called
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Not used, getView builds the views
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JobViewHolder holder;

        // A new row is inflated and its views looked up once; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.job_list_item, null);

            holder = new JobViewHolder();
            holder.jobIdView = (TextView) convertView.findViewById(R.id.jobId);
            holder.jobNameView = (TextView) convertView.findViewById(R.id.jobName);
            holder.jobTotalView = (TextView) convertView.findViewById(R.id.jobTotal);
            holder.jobPurposeView = (TextView) convertView.findViewById(R.id.jobPurpose);
            holder.jobClientView = (TextView) convertView.findViewById(R.id.jobClientName);

            convertView.setTag(holder);
        } else {
            holder = (JobViewHolder) convertView.getTag();
        }

        String symbol = ExchangeRate.getDefaultSymbol();

        Long previousClientId = null;
        // Reads the row above first, then moves back, so the cursor ends on position. Row 0 has no
        // row above, so previousClientId stays null and its client name always shows. Example:
        // client ids 5, 5, 7 show the name on rows 0 and 2 only.
        if (position > 0) {
            cursor.moveToPosition(position - 1);
            previousClientId = cursor.getLong(cursor.getColumnIndex("CLIENT_ID"));
        }

        cursor.moveToPosition(position);
        Long clientId = cursor.getLong(cursor.getColumnIndex("CLIENT_ID"));
        // Show the client name only where it changes from the previous row
        boolean showClientName = !clientId.equals(previousClientId);

        holder.jobIdView.setText(cursor.getString(cursor.getColumnIndex("_id")));
        holder.jobNameView.setText(cursor.getString(cursor.getColumnIndex("NAME")));
        // The symbol is prefixed to the stored text, so $ and 12.50 give $12.50.
        holder.jobTotalView.setText(symbol + cursor.getString(cursor.getColumnIndex("TOTAL")));
        holder.jobPurposeView.setText(cursor.getString(cursor.getColumnIndex("PURPOSE")));
        if (showClientName) {
            holder.jobClientView.setText(ClientDao.getInstance().getClientName(clientId.longValue(), context));
            holder.jobClientView.setVisibility(TextView.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so repeated rows take no space for the client line; the
            // else is needed because a recycled view may still show it.
            holder.jobClientView.setVisibility(TextView.GONE);
        }
        return convertView;
    }
}
