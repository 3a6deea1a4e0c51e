/*
 * Shows each reward as a card with its value, name and required points, and lets the user claim it
 * through a popup. Binding reads the country code, phone number and cbID from SharedPreferences
 * into adapter fields. The card's claim button builds a dialog whose own claim button posts a
 * VoucherRequest with the reward ID and cbID through Retrofit. A "true" status records
 * voucherStatus 1 in the Login preferences, opens RewardsActivity with a slide transition,
 * vibrates and dismisses the dialog, while "false" shows the server's message. The dialog is kept
 * in a shared field so the nested click and network callbacks can dismiss it.
 */
package com.prisadex.Activities.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Activities.RewardsActivity;
import com.prisadex.Activities.Utility;
import com.prisadex.Model.VoucherRequest;
import com.prisadex.Model.VoucherResponse;
import com.prisadex.Objects.RewardInfoData;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.VoucherInfoInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

public class BeanAdapter extends RecyclerView.Adapter<BeanAdapter.ViewHolder>
{
    private Context mContext;
    /**
     * Holds the dialog most recently created by a claim click; the close and claim handlers
     * dismiss whatever this field refers to when they run, so a later click replaces the dialog
     * they act on.
     */
    AlertDialog alertDialog;
    List<RewardInfoData> rewardItems = new ArrayList<RewardInfoData>();
    VoucherInfoInterface voucherInfoInterface;
    /**
     * These are written on each bind and read later by the click handlers, so they hold the values
     * read at the most recent bind.
     */
    String cbID, coffeeBeanID, voucher, countryCode, phoneNumber;
    Utility vibration;

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView text_value;
        private TextView text_reward;
        private TextView value_title;
        private Button claimReward;
        private ConstraintLayout mainItem;

        public ViewHolder(View itemView)
        {
            super(itemView);
            text_value = itemView.findViewById(R.id.text_value);
            text_reward = itemView.findViewById(R.id.text_reward);
            value_title = itemView.findViewById(R.id.value_title);
            mainItem = itemView.findViewById(R.id.mainItem);
            claimReward = itemView.findViewById(R.id.claimReward);
        }
    }
    /**
     * Keeps the given list as passed in; getItemCount tolerates a null list by reporting no rows.
     */
    public BeanAdapter(List<RewardInfoData> rewardsInfoData, Context mContext)
    {
        this.rewardItems = rewardsInfoData;
        this.mContext = mContext;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(com.prisadex.R.layout.voucher_item, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        final RewardInfoData rewardItem  = rewardItems.get(position);
        // A reward value of 5 shows as "$5.00"; the ".00" is fixed text appended after the value.
        holder.text_value.setText("$"+rewardItem.getRewardValue()+".00");
        holder.text_reward.setText(rewardItem.getRewardName());
        // The condition string is parsed as a number, so non-numeric text throws
        // NumberFormatException; "1500" becomes 1500.0 and the grouping pattern formats it as
        // "1,500", giving "Required 1,500 Points".
        double price = Double.parseDouble(rewardItem.getCondition());
        DecimalFormat formatter = new DecimalFormat("#,###");
        String formattedPrice = formatter.format(price);
        holder.value_title.setText("Required " + formattedPrice + " Points");
        SharedPreferences preferences = mContext.getSharedPreferences("voucherCredential", Context.MODE_PRIVATE);
        // Missing keys fall back to the current values of the voucher and coffeeBeanID fields.
        countryCode = preferences.getString("countryCode", voucher);
        phoneNumber = preferences.getString("phoneNumber", voucher);
        SharedPreferences preferences2 = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
        cbID = preferences2.getString("cbID", coffeeBeanID);

        holder.claimReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Reward ID: " + rewardItem.getRewardID());
                System.out.println("Voucher Credential: "+ countryCode+""+phoneNumber);
                System.out.println("cbID: "+ cbID);
                // A fresh dialog view is inflated on every click, so each popup gets its own close
                // and claim buttons tied to this row's reward.
                final AlertDialog.Builder addPopup = new AlertDialog.Builder(mContext);
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View addMember = layoutInflater.inflate(R.layout.pop_up_voucher, null);

                addPopup.setView(addMember);
                final Button bt_close = addMember.findViewById(R.id.bt_close);
                bt_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        alertDialog.dismiss();
                    }
                });
                final Button bt_claim = addMember.findViewById(R.id.bt_claim);
                bt_claim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hiding the claim button stops repeated submissions while the request
                        // runs; it is shown again only in the branch for a non-success HTTP
                        // status.
                        bt_claim.setVisibility(View.GONE);
                        bt_close.setText("Close");
                        // The Retrofit service is created again on each claim from the client
                        // APIClient3 returns and stored in the field.
                        voucherInfoInterface = APIClient3.getClient().create(VoucherInfoInterface.class);
                        voucherInfoInterface.getVoucherInfo(new VoucherRequest(rewardItem.getRewardID(), cbID)).enqueue(new Callback<VoucherResponse>() {
                            @Override
                            public void onResponse(Call<VoucherResponse> call, Response<VoucherResponse> response) {
                                // The body is null on HTTP error responses, so it is only read
                                // inside the success check; an error status shows the failure
                                // toast and brings the claim button back.
                                VoucherResponse voucherResponse = response.body();
                                if (response.isSuccessful()){
                                    // A status other than "false" or "true" leaves the dialog open
                                    // with no message.
                                    if (voucherResponse.getStatus().equals("false")){
                                        Toast.makeText(mContext, voucherResponse.getMessage(), Toast.LENGTH_LONG).show();
                                    }else if (voucherResponse.getStatus().equals("true")){
                                        Intent returnRewards = new Intent(mContext, RewardsActivity.class);
                                        SharedPreferences preferences3 = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor voucherStatus = preferences3.edit();
                                        // The flag is written before RewardsActivity starts;
                                        // apply() saves it in the background.
                                        voucherStatus.putInt("voucherStatus", 1);
                                        voucherStatus.apply();
                                        mContext.startActivity(returnRewards);
                                        Bungee.slideLeft(mContext);
                                        vibration = new Utility(mContext);
                                        vibration.vibratePhone();
                                        alertDialog.dismiss();
                                        Log.d("OnResponse", response.body().toString());
                                    }
                                }else{
                                    bt_claim.setVisibility(View.VISIBLE);
                                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<VoucherResponse> call, Throwable t) {
                                Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
                // The dialog is created only after both buttons are wired and is stored in the
                // shared field those handlers dismiss; the transparent window background lets the
                // popup layout's own shape show through.
                alertDialog = addPopup.create();
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
            }
        });
    }
    @Override
    public int getItemCount()
    {
        // A null list reports zero rows instead of throwing.
        return rewardItems == null ? 0 : rewardItems.size();
    }

}
