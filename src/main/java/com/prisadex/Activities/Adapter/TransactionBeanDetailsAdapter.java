/*
 * Shows a single bean transaction as one row: its remark and its bean amount with a sign taken
 * from the operation.
 */
package com.prisadex.Activities.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Model.GetBeanDetails;
import com.prisadex.R;

public class TransactionBeanDetailsAdapter extends RecyclerView.Adapter<TransactionBeanDetailsAdapter.ViewHolder> {

    /**
     * All rows read this one record; getItemCount fixes the row count at 1.
     */
    private GetBeanDetails getBeanDetails;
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

    public TransactionBeanDetailsAdapter(GetBeanDetails getBeanDetails, Context mContext) {
        this.getBeanDetails = getBeanDetails;
        this.mContext = mContext;
    }

    @Override
    public TransactionBeanDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View transactionItem = inflater.inflate(R.layout.transaction_details_item2, parent, false);
        ViewHolder viewHolder = new ViewHolder(transactionItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TransactionBeanDetailsAdapter.ViewHolder holder, int position) {
        holder.text_item.setText(getBeanDetails.remark);
        // Only the exact string "plus" gets "+"; any other operation is shown as a deduction, e.g.
        // beanAmount 20 with "plus" gives "+20", otherwise "-20".
        if (getBeanDetails.operation.equals("plus")) {
            holder.text_price.setText( "+" + getBeanDetails.beanAmount);
        } else {
            holder.text_price.setText("-" + getBeanDetails.beanAmount);
        }
    }

    @Override
    public int getItemCount() {
        // Always a single row, whatever the record holds.
        return 1;
    }
}
