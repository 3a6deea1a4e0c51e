/*
 * Lists voucher records and decides, from each record's status, whether its date line and amount
 * appear. Binding strips a fixed prefix from the result text, parses the rest as a yyyy-MM-dd date
 * and reformats it as day, short month and year. If parsing fails, it shows the stripped raw text
 * instead. A final status check shows the holder, date and amount only for status 0 and hides them
 * for any other status, so the visibility set inside the date branches only survives for status 0.
 */
package com.prisadex.Activities.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Objects.CBRewardsInfoData;
import com.prisadex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClaimedAdapter extends RecyclerView.Adapter<ClaimedAdapter.ViewHolder>
{
    private List<CBRewardsInfoData> claimedItems;
    private Context mContext;
    public CardView cvItem;

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView rewards_id;
        public TextView rewards_value;
        public TextView rewards_expiry;
        public TextView rewards_amount;
        public ConstraintLayout itemHolder;

        public ViewHolder(View v)
        {
            super(v);
            itemHolder = v.findViewById(R.id.itemHolder);
            rewards_id = v.findViewById(R.id.rewards_id);
            rewards_value = v.findViewById(R.id.rewards_value);
            rewards_expiry = v.findViewById(R.id.rewards_expiry);
            rewards_amount = v.findViewById(R.id.rewards_amount);
        }
    }

    public ClaimedAdapter(List<CBRewardsInfoData> myDataSet, Context mContext)
    {
        this.claimedItems = myDataSet;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.used_voucher_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CBRewardsInfoData data = claimedItems.get(position);
       // Status 1 rows strip "Created at" from the result; every other status strips "Claimed at"
       // instead.
       if (data.getStatus() == 1){
           String str = data.getResult().replaceAll("Created at", "");
           SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
           try {
               // parse reads a date from the start of the string and ignores any text after it;
               // with an English locale, a result that parses as 2021-03-04 is shown as "04 Mar
               // 2021".
               Date date = simpleDateFormat.parse(str);
               SimpleDateFormat sdf = new SimpleDateFormat("dd LLL yyyy");
               sdf.format(date);
               String strDate = sdf.format(date).replaceAll("Created at", "");

               holder.rewards_expiry.setText(strDate);
               System.out.println("Check this str: " + strDate);
           } catch (ParseException e) {
               e.printStackTrace();
               String str1 = data.getResult().replaceAll("Created at", "");
               holder.rewards_expiry.setText(str1);
               System.out.println("Check this str: " + str1);

           }
           holder.rewards_expiry.setVisibility(View.GONE);
           System.out.println("Parse String 1: " + str);
       }  else{

           String str = data.getResult().replaceAll("Claimed at", "");
           SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
           try {
               Date date = simpleDateFormat.parse(str);
               SimpleDateFormat sdf = new SimpleDateFormat("dd LLL yyyy");
               sdf.format(date);
               String strDate = sdf.format(date).replaceAll("Created at", "");

               // The line break places the date on its own line under the "Used on:" label.
               holder.rewards_expiry.setText("Used on: \n"+strDate);
           } catch (ParseException e) {
               e.printStackTrace();
               String str1 = data.getResult().replaceAll("Created at", "");
               holder.rewards_expiry.setText(str1);
               System.out.println("Check this str: " + str1);
           }
           holder.rewards_expiry.setVisibility(View.VISIBLE);
           System.out.println("Parse String 2: " + str);
       }
        holder.rewards_value.setText(data.getRewardName());
        String rewardStr = String.valueOf(data.getRewardValue());
        // The ID, name and amount are set for every row, even those hidden by the status check
        // below.
        holder.rewards_id.setText("Rewards ID: "+data.getID());
        holder.rewards_amount.setText("$"+rewardStr+".00");

        // This check runs last and so decides the final visibility: a status 1 row, or a status
        // such as 2 that took the else branch, ends with holder, date and amount hidden.
        if (data.getStatus() == 0){
            holder.itemHolder.setVisibility(View.VISIBLE);
            holder.rewards_expiry.setVisibility(View.VISIBLE);
            holder.rewards_amount.setVisibility(View.VISIBLE);

        } else{
            holder.itemHolder.setVisibility(View.GONE);
            holder.rewards_expiry.setVisibility(View.GONE);
            holder.rewards_amount.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return claimedItems.size();
    }
}
