/*
 * Shows reward vouchers in a list, one row per CBRewardsInfoData, and can pop a voucher-success
 * dialog driven by a stored flag. The flag check runs inside the holder constructor, so it happens
 * when RecyclerView inflates new rows, not on each bind. It reads and rewrites the "voucherStatus"
 * int in the "Login" preferences. Binding then fills rows whose status is 1 and collapses every
 * other row, so each item keeps its list position even when it shows nothing. The dialog's OK
 * button moves to RewardsActivity.
 */
package com.prisadex.Activities.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisadex.Activities.RewardsActivity;
import com.prisadex.Activities.Utility;
import com.prisadex.Objects.CBRewardsInfoData;
import com.prisadex.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import spencerstudios.com.bungeelib.Bungee;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ViewHolder> {

    ArrayList<Integer> redeemArray = new ArrayList<>();

    /**
     * Kept by reference; getItemCount reads its size on each call, so later changes to the passed
     * list need a notify call on this adapter before they show.
     */
    private List<CBRewardsInfoData> redeemItems;
    private Context mContext;

    private int coffeeBeanID;
    private int voucherStatus;
    private Utility vibration;

    /**
     * Holds the last dialog built by a holder constructor; the OK listener reaches the dialog
     * through this field.
     */
    private AlertDialog alertDialog;

    public CardView cvItem;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemHolder;
        public TextView rewards_value;
        public TextView rewards_amount;
        public TextView rewards_id;
        public TextView rewards_expiry;

        public SwipeRefreshLayout swipeRefresh;

        /**
         * Each holder creation also reads the stored voucher status; the first holder that finds 1
         * shows the success dialog and clears the status, so the dialog shows once per claim.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            // Pop up dialog box (TESTING)
            SharedPreferences pref = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
            // A missing key falls back to coffeeBeanID, which this class never assigns, so the
            // fallback is 0 and takes the else branch.
            voucherStatus = pref.getInt("voucherStatus", coffeeBeanID);
            System.out.println("TEST ID: " + voucherStatus);
            if (voucherStatus == 1) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A null parent is passed because the view goes into the dialog through setView,
                // not into a view group here.
                View v = inflater.inflate(R.layout.pop_up_voucher_success, null);
                dialogBuilder.setView(v);
                Button ok = v.findViewById(R.id.bt_okay);
                // The status is cleared as the pop-up shows, so later holders do not show it again.
                SharedPreferences.Editor shown = pref.edit();
                shown.putInt("voucherStatus", 0);
                shown.apply();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK writes 0 again, opens RewardsActivity with a slide-left transition,
                        // vibrates the phone, then closes the dialog.
                        Intent intent = new Intent(mContext, RewardsActivity.class);
                        SharedPreferences pref = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("voucherStatus", 0);
                        editor.apply();
                        mContext.startActivity(intent);

                        Bungee.slideLeft(mContext);

                        vibration = new Utility(mContext);
                        vibration.vibratePhone();

                        // alertDialog is the field assigned below, before any click can happen.
                        alertDialog.dismiss();
                    }
                });
                alertDialog = dialogBuilder.create();
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
                // A transparent window background lets only the inflated layout's own background
                // show, not the default dialog frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

            } else {
                // Reset voucher status
                SharedPreferences pref2 = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("voucherStatus", 0);
                editor2.apply();
            }

            swipeRefresh = itemView.findViewById(R.id.swipeRefresh);

            itemHolder = itemView.findViewById(R.id.itemHolder);
            rewards_value = itemView.findViewById(R.id.rewards_value);
            rewards_id = itemView.findViewById(R.id.rewards_id);
            rewards_amount = itemView.findViewById(R.id.rewards_amount);
            rewards_expiry = itemView.findViewById(R.id.rewards_expiry);
        }
    }

    /**
     * The holder constructor reads preferences and builds the dialog through mContext, so it must
     * be set before any holder exists; this constructor is the only place that sets it.
     */
    public RedeemAdapter(List<CBRewardsInfoData> redeemItems, Context mContext) {
        this.redeemItems = redeemItems;
        this.mContext = mContext;
    }

    @Override
    public RedeemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View redeemItem = inflater.inflate(R.layout.available_voucher_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(redeemItem);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RedeemAdapter.ViewHolder holder, final int position) {

        final CBRewardsInfoData items = redeemItems.get(position);

        String sDate1 = items.getExpireDate();

        // Only status 1 is shown. Any other status hides the row container and all four texts, and
        // a recycled holder is made visible again here when it next binds a status 1 item.
        if (items.getStatus() == 1) {
            DateFormat f1 = new SimpleDateFormat("yyyy-MM-dd");

            try {
                // The stored date must be yyyy-MM-dd; it is shown as two-digit day, short month
                // name in the default locale, and four-digit year, below a "Valid until:" line.
                Date d = f1.parse(sDate1);
                SimpleDateFormat f2 = new SimpleDateFormat("dd LLL yyyy");
                String formattedDate = f2.format(d);
                holder.rewards_expiry.setText("Valid until: \n" + f2.format(d));
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure the raw stored string is shown instead, so the row still has
                // an expiry text.
                holder.rewards_expiry.setText(items.getExpireDate());
            }

            DateFormat f3 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date d = f3.parse(sDate1);
                SimpleDateFormat f2 = new SimpleDateFormat("yyyyMMdd");
                String expiryDate = f2.format(d);
                System.out.println("Expiry date: " + expiryDate);
                String currentDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
                System.out.println("Current date: " + currentDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            String value = String.valueOf(items.getRewardValue());
            holder.rewards_value.setText(String.valueOf(items.getRewardName()));
            // The value gets a fixed ".00" suffix, so a reward value of 5 shows as "$5.00".
            holder.rewards_amount.setText("$" + value + ".00");
            holder.rewards_id.setText("Rewards ID : " + items.getID());
            holder.itemHolder.setVisibility(View.VISIBLE);

            holder.rewards_value.setVisibility(View.VISIBLE);
            holder.rewards_expiry.setVisibility(View.VISIBLE);
            holder.rewards_amount.setVisibility(View.VISIBLE);
            holder.rewards_id.setVisibility(View.VISIBLE);

        } else {
            // Hiding with GONE instead of removing the item keeps getItemCount equal to the list
            // size, so positions still match redeemItems.
            holder.itemHolder.setVisibility(View.GONE);

            holder.rewards_value.setVisibility(View.GONE);
            holder.rewards_id.setVisibility(View.GONE);
            holder.rewards_amount.setVisibility(View.GONE);
            holder.rewards_expiry.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return redeemItems.size();
    }

}
