/*
 * Turns a list of bean history entries into RecyclerView rows. It inflates one history_item_layout
 * per row and writes each entry's batch, bean count and expiry date into it. The row count is the
 * list's size. The ViewHolder caches each row's text views, so binding only sets text and colours.
 * The card-level first-expiry data given to the constructor is held in a field alongside the
 * context.
 */
package com.prisadex.Activities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Model.BeanHistoryData;
import com.prisadex.Model.FirstExpiryData;
import com.prisadex.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    Context context;
    List<BeanHistoryData> bean_history_data;
    FirstExpiryData firstExpiryData;

    /**
     * The list must be non-null, since getItemCount reads its size.
     */
    public HistoryAdapter(Context context, List<BeanHistoryData> bean_history_data, FirstExpiryData firstExpiryData) {
        this.context = context;
        this.bean_history_data = bean_history_data;
        this.firstExpiryData = firstExpiryData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row the parent's layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if(bean_history_data != null && bean_history_data.size() > 0) {
            holder.noData.setVisibility(View.GONE);
            // RecyclerView only binds positions below getItemCount, so this index always names an
            // existing entry.
            BeanHistoryData data = bean_history_data.get(position);
            holder.batch_tv.setText(data.getBatch());
            holder.beans_tv.setText(String.valueOf(data.getBeans()));
            // The status column shows the entry's expiry date, drawn in blue.
            holder.status_tv.setText(data.getExpiryDate());
            holder.status_tv.setTextColor(Color.parseColor("#0000FF"));
        }
        else {
            holder.batch_tv.setVisibility(View.GONE);
            holder.batch_tv.setText("0");
            holder.beans_tv.setVisibility(View.GONE);
            holder.beans_tv.setText("0");
            holder.status_tv.setVisibility(View.GONE);
            holder.status_tv.setText("0");
            holder.noData.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return bean_history_data.size();
    }


    /**
     * Looks up the four text views once per inflated row, so recycled rows reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView batch_tv, beans_tv, status_tv, noData;

        public ViewHolder(View itemView) {
            super(itemView);

            batch_tv = itemView.findViewById(R.id.batch_tv);
            beans_tv = itemView.findViewById(R.id.beans_tv);
            status_tv = itemView.findViewById(R.id.status_tv);
            noData = itemView.findViewById(R.id.noData);

        }
    }


}
