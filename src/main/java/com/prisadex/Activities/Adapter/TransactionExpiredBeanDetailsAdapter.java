/*
 * Shows a single expired-bean record as one row: its remark and its bean amount, always with a
 * minus sign. It uses the same row layout as the other transaction detail adapters and never reads
 * mContext.
 */
package com.prisadex.Activities.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Model.GetExpiredBeanDetails;
import com.prisadex.R;

public class TransactionExpiredBeanDetailsAdapter extends RecyclerView.Adapter<TransactionExpiredBeanDetailsAdapter.ViewHolder> {

    /**
     * All rows read this one record; getItemCount fixes the row count at 1.
     */
    private GetExpiredBeanDetails getExpiredBeanDetails;
    private Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text_item;
        private TextView text_price;
        private TextView text_final_price;

        public ViewHolder(View itemView){
            super(itemView);
            text_item = itemView.findViewById(R.id.text_item);
            text_price = itemView.findViewById(R.id.text_price);
            text_final_price = itemView.findViewById(R.id.text_final_price);
        }
    }

    public TransactionExpiredBeanDetailsAdapter(GetExpiredBeanDetails getExpiredBeanDetails, Context mContext) {
        this.getExpiredBeanDetails = getExpiredBeanDetails;
        this.mContext = mContext;
    }

    @Override
    public TransactionExpiredBeanDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View transactionItem = inflater.inflate(R.layout.transaction_details_item2, parent, false);
        ViewHolder viewHolder = new ViewHolder(transactionItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TransactionExpiredBeanDetailsAdapter.ViewHolder holder, int position) {
        holder.text_item.setText(getExpiredBeanDetails.remark);
        // The sign is fixed, with no operation check, so beanAmount 15 shows as "-15".
        holder.text_price.setText( "-" + getExpiredBeanDetails.beanAmount);
    }

    @Override
    public int getItemCount() {
        // Always a single row, whatever the record holds.
        return 1;
    }
}
