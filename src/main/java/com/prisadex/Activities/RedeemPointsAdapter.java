/*
 * Fills a RecyclerView with redeem-history entries, one row each, showing the entry's date and
 * reward value. The adapter keeps the list it is given and binds a row by its position. A null
 * list counts as zero rows, so nothing is bound.
 */
package com.prisadex.Activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Model.RedeemHistoryData;
import com.prisadex.R;

import java.util.List;

public class RedeemPointsAdapter extends RecyclerView.Adapter<RedeemPointsAdapter.ViewHolder> {

    Context context;
    List<RedeemHistoryData> redeemHistoryData;

    public RedeemPointsAdapter(Context context, List<RedeemHistoryData> redeemHistoryData) {
        this.context = context;
        this.redeemHistoryData = redeemHistoryData;
    }

    @NonNull
    @Override
    public RedeemPointsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.redeem_points_item_layout,parent,false);
        return new RedeemPointsAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RedeemPointsAdapter.ViewHolder holder, int position) {

        // Skips binding when the list is null or empty.
        if (redeemHistoryData != null && redeemHistoryData.size() > 0){
            RedeemHistoryData data = redeemHistoryData.get(position);

            holder.date_tv.setText(data.getDate());
            // String.valueOf turns the reward value into text; an int passed directly to setText
            // would be read as a string resource id.
            holder.redeemPoints_tv.setText(String.valueOf(data.getRewardValue()));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the RecyclerView never asks to bind a row.
        return redeemHistoryData == null ? 0 : redeemHistoryData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView date_tv, redeemPoints_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            date_tv = itemView.findViewById(R.id.date_tv);
            redeemPoints_tv = itemView.findViewById(R.id.redeemPoints_tv);
        }
    }
}
