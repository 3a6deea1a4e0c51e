/*
 * Shows a list of transactions as cards that expand and collapse, where each item's open flag
 * decides which layout a bind produces. Binding an open row requests the transaction's details by
 * document number. For the "Beans" and "Expire" document types a second request on the same number
 * follows, and the nested list gets a details adapter chosen by that type. Each reply that reaches
 * the save step writes the row's date, points, amount, number, type and bean fields into the
 * "Login" preferences, so the stored values belong to whichever reply arrived last. Closed rows
 * hide the nested list and summary views and make no requests.
 */
package com.prisadex.Activities.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisadex.Activities.Utility;
import com.prisadex.Model.GetBeanDetailsResponse;
import com.prisadex.Model.GetExpiredBeanDetailsResponse;
import com.prisadex.Model.TransactionDetailsInfoResponse;
import com.prisadex.Objects.TransactionInfoData;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.GetBeanDetailsInterface;
import com.prisadex.RetrofitInterfaces.GetExpiredBeanDetailsInterface;
import com.prisadex.RetrofitInterfaces.TransactionDetailsInfoInterface;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the list reference passed in and uses the context for Glide, for building details
 * adapters, for preferences and for toasts.
 */
public class MainTransactionAdapter extends RecyclerView.Adapter<MainTransactionAdapter.ViewHolder> {

    /**
     * The isOpen flag on each item is the only expanded or collapsed state; binds read it and the
     * card click flips it.
     */
    private List<TransactionInfoData> transactionItems;
    private Context mContext;
    /**
     * A new Utility replaces this on every card click, only to vibrate.
     */
    Utility vibration;
    AlertDialog alertDialog;

    /**
     * These fields are shared by all rows and overwritten on every bind. Their values at any
     * moment come from the last row bound, so each reply sets them from its own row before saving.
     */
    String arrayDate;
    String beanPoints;
    String purchasePrice;
    String docNO;
    String docType;
    /**
     * For "Beans" these four hold the reply's amount, created date, operation and remark. For
     * "Expire" the date is empty and the operation is "minus". Other types set them to null.
     */
    String BeanFix;
    String BeanFixDate;
    String PlusOrMinus;
    String Desc;

    /**
     * These are recreated from APIClient3 on every open bind and every reply, so they carry no
     * state between rows.
     */
    TransactionDetailsInfoInterface transactionDetailsInfoInterface;
    GetBeanDetailsInterface getBeanDetailsInterface;
    GetExpiredBeanDetailsInterface getExpiredBeanDetailsInterface;


    /**
     * The list may be null; getItemCount then reports zero rows.
     */
    public MainTransactionAdapter(List<TransactionInfoData> transactionItems, Context mContext) {
        this.transactionItems = transactionItems;
        this.mContext = mContext;
    }

    /**
     * Looks up the row's views once per inflated journal_item, so binds only change text and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text_date;
        private TextView text_beans;
        private TextView text_amount;
        private TextView text_final_price;
        private TextView text_total;

        private RelativeLayout horizontal_line;
        private RelativeLayout horizontal_line2;

        private RecyclerView recyclerView;
        private TextView receiptNo;

        private TextView beanDesc;
        public ImageView img3;
        private CardView card;

        public ViewHolder(View itemView)
        {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            // Change card background programmatically
            card.setBackgroundResource(R.drawable.white_points_rewards2);
            text_date = itemView.findViewById(R.id.text_date);
            img3 = itemView.findViewById(R.id.img3);
            text_amount = itemView.findViewById(R.id.text_amount);
            horizontal_line = itemView.findViewById(R.id.horizontal_line);
            horizontal_line2 = itemView.findViewById(R.id.horizontal_line2);
            // The nested list of detail lines is only filled once a detail reply for this row
            // arrives.
            recyclerView = itemView.findViewById(R.id.recycler_view);
            text_final_price = itemView.findViewById(R.id.text_final_price);
            text_beans = itemView.findViewById(R.id.text_beans);
            text_total = itemView.findViewById(R.id.text_total);

            beanDesc = itemView.findViewById(R.id.beanDesc);
            receiptNo = itemView.findViewById(R.id.receiptNo);
        }
    }

    /**
     * Inflating with attachToRoot false lets the RecyclerView attach the row itself while still
     * using the parent's layout params.
     */
    @Override
    public MainTransactionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.journal_item, parent, false);
        return new MainTransactionAdapter.ViewHolder(itemView);
    }

    /**
     * Sets visibility from the open flag, starts the detail requests for open rows, and fills the
     * date, title, receipt number, net price and bean count. It also sets the click toggle and
     * finally overwrites the shared row fields from this row.
     */
    @Override
    public void onBindViewHolder(MainTransactionAdapter.ViewHolder holder, final int position) {
        final TransactionInfoData data = transactionItems.get(position);
        // The callbacks read selectItem, while data feeds the text set synchronously below.
        final TransactionInfoData selectItem = transactionItems.get(holder.getAdapterPosition());

        // Open rows show the up icon and the detail views, then fetch details on every bind,
        // including each rebind caused by notifyDataSetChanged.
        if (data.isOpen()) {
            Glide.with(mContext).load(R.drawable.icon_button_up).into(holder.img3);
            holder.horizontal_line.setVisibility(View.VISIBLE);
            holder.horizontal_line2.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.VISIBLE);

            holder.text_final_price.setVisibility(View.VISIBLE);
            holder.text_final_price.setVisibility(View.VISIBLE);
            holder.text_total.setVisibility(View.VISIBLE);
            holder.receiptNo.setVisibility(View.VISIBLE);

            transactionDetailsInfoInterface = APIClient3.getClient().create(TransactionDetailsInfoInterface.class);
            // The path is built by appending the document number, so it resolves against whatever
            // base URL APIClient3's client holds.
            Call<TransactionDetailsInfoResponse> call = transactionDetailsInfoInterface.getTransactionDetailsInfo("AppApi/GetTransactionDetail?docNo=" + selectItem.getDocNo());
            call.enqueue(new Callback<TransactionDetailsInfoResponse>() {
                @Override
                public void onResponse(Call<TransactionDetailsInfoResponse> call, final Response<TransactionDetailsInfoResponse> response) {

                    final TransactionDetailsInfoResponse info = response.body();
                    // On a non-2xx reply nothing is stored and the nested list is left as it was.
                    if (response.isSuccessful()) {
                        // Set before the type split so the purchase branch saves this type, since
                        // that branch does not assign it again.
                        docType = selectItem.getDocType();
                        // The type string picks the path. "Beans" fetches bean details and
                        // "Expire" fetches expired beans. Any other type shows the line items of
                        // this first reply.
                        if (selectItem.getDocType().equals("Beans")) {

                            getBeanDetailsInterface = APIClient3.getClient().create(GetBeanDetailsInterface.class);
                            Call<GetBeanDetailsResponse> beanCall = getBeanDetailsInterface.getBeanDetails("AppApi/GetBeanDetails?logNo=" + selectItem.getDocNo());
                            beanCall.enqueue(new Callback<GetBeanDetailsResponse>() {
                                @Override
                                public void onResponse(Call<GetBeanDetailsResponse> beanCall, final Response<GetBeanDetailsResponse> beanResponse) {

                                    // A null body with a successful call goes to the "No Data"
                                    // branch below.
                                    GetBeanDetailsResponse beanResponseHere = beanResponse.body();
                                    if (beanResponseHere != null) {
                                        BeanFix = beanResponseHere.getBeanDetails().beanAmount;
                                        BeanFixDate = beanResponseHere.getBeanDetails().createdDate;
                                        PlusOrMinus = beanResponseHere.getBeanDetails().operation;
                                        Desc = beanResponseHere.getBeanDetails().remark;

                                        // The adapter is built from the reply before the recycling
                                        // check, so the preferences are saved even when the row is
                                        // no longer shown.
                                        TransactionBeanDetailsAdapter adapter = new TransactionBeanDetailsAdapter(beanResponseHere.getBeanDetails(), mContext);

                                        docNO = selectItem.getDocNo();
                                        arrayDate = selectItem.getDocDate();
                                        beanPoints = String.valueOf(selectItem.getBean());
                                        purchasePrice = String.valueOf(selectItem.getAmount());
                                        docType = selectItem.getDocType();

                                        // This saves the most recently opened row's values under
                                        // the "Login" preferences file. "docNO" and "documentNO"
                                        // hold the same value.
                                        SharedPreferences pref3 = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor3 = pref3.edit();
                                        editor3.putString("arrayDate", arrayDate);
                                        editor3.putString("docNO", docNO);
                                        editor3.putString("beanPoints", beanPoints);
                                        editor3.putString("purchasePrice", purchasePrice);
                                        editor3.putString("documentNO", docNO);
                                        editor3.putString("docType", docType);
                                        editor3.putString("BeanFix", BeanFix);
                                        editor3.putString("BeanFixDate", BeanFixDate);
                                        editor3.putString("PlusOrMinus", PlusOrMinus);
                                        editor3.putString("Desc", Desc);
                                        // apply() commits to memory at once and writes to disk in
                                        // the background, so a later read in this process sees the
                                        // new values.
                                        editor3.apply();

                                        // The holder may have been recycled for another row by the
                                        // time the reply arrives; that row fetches its own details.
                                        if (holder.getAdapterPosition() != position) {
                                            return;
                                        }
                                        // The layout manager and adapter are replaced on every
                                        // reply, so reopening a row rebuilds its nested list from
                                        // the fresh reply.
                                        holder.recyclerView.setHasFixedSize(false);
                                        holder.recyclerView.setFocusable(false);
                                        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                                        holder.recyclerView.setAdapter(adapter);

                                    } else {
                                        // These placeholders only stay in the fields. Nothing is
                                        // saved and the nested list is not changed in this case.
                                        BeanFix = "No Data";
                                        BeanFixDate = "No Data";
                                        PlusOrMinus = "No Data";
                                        Desc = "No Data";
                                    }
                                }
                                @Override
                                public void onFailure(Call<GetBeanDetailsResponse> call, Throwable t) {
                                    // A failed bean request only prints to standard output; the
                                    // row stays expanded with no lines.
                                    System.out.println("No Internet");
                                }

                            });
                        } else if (selectItem.getDocType().equals("Expire")) {
                            getExpiredBeanDetailsInterface = APIClient3.getClient().create(GetExpiredBeanDetailsInterface.class);
                            Call<GetExpiredBeanDetailsResponse> expiredBeanCall = getExpiredBeanDetailsInterface.getExpiredBeanDetails("AppApi/GetExpiredBeans?logNo=" + selectItem.getDocNo());
                            expiredBeanCall.enqueue(new Callback<GetExpiredBeanDetailsResponse>() {
                                @Override
                                public void onResponse(Call<GetExpiredBeanDetailsResponse> expiredCall, Response<GetExpiredBeanDetailsResponse> expiredBeanResponse) {

                                    GetExpiredBeanDetailsResponse expiredBeanResponseHere = expiredBeanResponse.body();
                                    // A null body leaves the fields, preferences and nested list
                                    // untouched.
                                    if (expiredBeanResponseHere == null) {
                                        return;
                                    }

                                    BeanFix = expiredBeanResponseHere.getExpiredBeanDetails().beanAmount;
                                    // An expired entry gets an empty date and a fixed "minus"
                                    // operation; only its amount and remark come from the reply.
                                    BeanFixDate = "";
                                    PlusOrMinus = "minus";
                                    Desc = expiredBeanResponseHere.getExpiredBeanDetails().remark;

                                    TransactionExpiredBeanDetailsAdapter adapter = new TransactionExpiredBeanDetailsAdapter(expiredBeanResponseHere.getExpiredBeanDetails(), mContext);
                                    docNO = selectItem.getDocNo();
                                    arrayDate = selectItem.getDocDate();
                                    beanPoints = String.valueOf(selectItem.getBean());
                                    purchasePrice = String.valueOf(selectItem.getAmount());
                                    docType = selectItem.getDocType();
                                    SharedPreferences pref3 = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor3 = pref3.edit();
                                    editor3.putString("arrayDate", arrayDate);
                                    editor3.putString("docNO", docNO);
                                    editor3.putString("beanPoints", beanPoints);
                                    editor3.putString("purchasePrice", purchasePrice);
                                    editor3.putString("documentNO", docNO);
                                    editor3.putString("docType", docType);
                                    editor3.putString("BeanFix", BeanFix);
                                    editor3.putString("BeanFixDate", BeanFixDate);
                                    editor3.putString("PlusOrMinus", PlusOrMinus);
                                    editor3.putString("Desc", Desc);
                                    editor3.apply();

                                    // Same recycling check as the bean path: the row bound to this
                                    // holder now loads its own details.
                                    if (holder.getAdapterPosition() != position) {
                                        return;
                                    }
                                    holder.recyclerView.setHasFixedSize(false);
                                    holder.recyclerView.setFocusable(false);
                                    holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                                    holder.recyclerView.setAdapter(adapter);
                                }
                                // A failed expired-beans request is ignored, so the row stays
                                // expanded with no lines and no message.
                                @Override
                                public void onFailure(Call<GetExpiredBeanDetailsResponse> call, Throwable t) {

                                }

                            });
                        } else
                            {
                                // The main response is used without a null check in this branch.
                                // A purchase has no bean adjustment, so no bean fields are saved
                                // with it.
                                TransactionDetailsAdapter adapter = new TransactionDetailsAdapter(Arrays.asList(info.getTransactionDetailsData()), mContext);
                                docNO = selectItem.getDocNo();
                                arrayDate = selectItem.getDocDate();
                                beanPoints = String.valueOf(selectItem.getBean());
                                purchasePrice = String.valueOf(selectItem.getAmount());
                                // Passing null to putString removes the key, so a later reader
                                // finds no bean values left over from an earlier bean row.
                                BeanFix = null;
                                BeanFixDate = null;
                                PlusOrMinus = null;
                                Desc = null;

                                SharedPreferences pref3 = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor3 = pref3.edit();
                                editor3.putString("arrayDate", arrayDate);
                                editor3.putString("docNO", docNO);
                                editor3.putString("beanPoints", beanPoints);
                                editor3.putString("purchasePrice", purchasePrice);
                                editor3.putString("documentNO", docNO);
                                // docType here is the value set at the start of this reply.
                                editor3.putString("docType", docType);
                                editor3.putString("BeanFix", BeanFix);
                                editor3.putString("BeanFixDate", BeanFixDate);
                                editor3.putString("PlusOrMinus", PlusOrMinus);
                                editor3.putString("Desc", Desc);
                                editor3.apply();

                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                holder.recyclerView.setHasFixedSize(false);
                                holder.recyclerView.setFocusable(false);
                                holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                                holder.recyclerView.setAdapter(adapter);
                            }
                    }
                }

                @Override
                public void onFailure(Call<TransactionDetailsInfoResponse> call, Throwable t) {
                    // Only a failure of the first request shows a message; for bean and expired
                    // rows this comes before any second request is made.
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
                }

            });

            } else {
            // A closed row shows the dropdown icon and hides the detail views. Its nested list
            // keeps its old adapter while hidden.
            Glide.with(mContext).load(R.drawable.test_dropdown).into(holder.img3);
            holder.horizontal_line.setVisibility(View.GONE);
            holder.horizontal_line2.setVisibility(View.GONE);
            holder.recyclerView.setVisibility(View.GONE);
            holder.text_final_price.setVisibility(View.GONE);
            holder.text_final_price.setVisibility(View.GONE);
            holder.text_total.setVisibility(View.GONE);
            holder.receiptNo.setVisibility(View.GONE);
         }



        // Toggle expanded state on card click
        holder.card.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Flips the flag of the item at the position captured at bind time, then rebinds
                // all rows. Every open row that gets rebound fetches its details again.
                if (transactionItems.get(position).isOpen()) {
                    transactionItems.get(position).setOpen(false);
                    vibration = new Utility(mContext);
                    vibration.vibratePhone();
                    notifyDataSetChanged();


                } else {
                    transactionItems.get(position).setOpen(true);
                    vibration = new Utility(mContext);
                    vibration.vibratePhone();
                    notifyDataSetChanged();

                }
            }
        });

        // format date from year-month-day to day month-name year
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Turns a yyyy-MM-dd value into the day without a leading zero, the short standalone month
        // name in the default locale, and a four-digit year.
        try {
            // parse(String) reads only a leading match, so a value with text after the date, such
            // as a time part, still parses.
            Date theDate = simpleDateFormat.parse(data.getDocDate());
            SimpleDateFormat formatter = new SimpleDateFormat("d LLL yyyy");
            formatter.format(theDate);
            holder.text_date.setText(formatter.format(theDate));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.text_date.setText(data.getDocDate());
        } catch (java.text.ParseException e) {
            e.printStackTrace();
            holder.text_date.setText(data.getDocDate());
        }

        // set title data
        if (data.getAmount() == 0.00) {
            if (data.getDocType().equals("Beans")) {
                holder.text_amount.setText("Bean Adjustment");
                holder.text_amount.setTextSize(20);
            } else{
                holder.text_amount.setText("Bean Expired");
                holder.text_amount.setTextSize(20);
            }
        } else {
            // Otherwise the net amount is shown with two decimals, e.g. 12.5 becomes "$12.50". The
            // separator follows the default locale.
            holder.text_amount.setText("$" + String.format("%.2f", data.getNetAmount()));
        }

        holder.receiptNo.setText("#"+selectItem.getDocNo());


        // The net price is set even on closed rows, where this view is hidden.
        holder.text_final_price.setText("$"+String.format("%.2f", selectItem.getNetAmount()));
        holder.text_beans.setText(String.valueOf(selectItem.getBean()));

        // These are overwritten on each bind, so they reflect the last row bound; a reply sets
        // them again from its own row before saving.
        arrayDate = data.getDocDate();
        beanPoints = String.valueOf(data.getBean());
        purchasePrice = String.valueOf(data.getAmount());

        // String.valueOf turns a null type into the text "null" rather than null.
        docType = String.valueOf(data.getDocType());


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (transactionItems == null) {
            return 0;
        }
        return transactionItems.size();
    }
}
