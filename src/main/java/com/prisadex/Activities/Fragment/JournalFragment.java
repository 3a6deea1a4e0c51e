/*
 * Shows the card's transaction history in a list and pages through it with Load More and Load
 * Previous buttons. The page number lives in the field count. Each button click changes it, writes
 * it under "count" to the "login" preferences through loginSP, and calls loadMoreTransaction or
 * loadMoreTransaction2. Those read "count" back from the "Login" preferences, fall back to the
 * field, and request GetTransaction with a count parameter. getTransactionInfo fetches without
 * that parameter and serves both the first load and swipe refresh. Every successful fetch with
 * data installs a new MainTransactionAdapter, then adjusts the spinner, the empty panel and the
 * paging buttons.
 */
package com.prisadex.Activities.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisadex.Activities.Adapter.MainTransactionAdapter;
import com.prisadex.Activities.Utility;
import com.prisadex.Model.TransactionInfoResponse;
import com.prisadex.Objects.TransactionInfoData;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.TransactionInfoInterface;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.sql.Array;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JournalFragment extends Fragment{

    private RecyclerView recyclerView;
    private SpinKitView spin_kit;
    private TransactionInfoData[] transactionInfoData;
    ArrayList<TransactionInfoResponse> transactionInfoDataArrayList;
    private RecyclerView.Adapter adapter;
    Context mContext;
    TransactionInfoInterface transactionInfoInterface;
    SharedPreferences loginSP;
    LinearLayoutManager mLayoutManager;
    String coffeeBeanID, cbID;
    ConstraintLayout mainBackground,noHistory;
    Button loadMore,loadPrevious;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Current page, starting at 1; the buttons change it by one and only a refresh resets it.
     */
    int count = 1;
    Utility vibration;
    private FirebaseAnalytics mFirebaseAnalytics;
    TextView subTitle;
    /**
     * Reused for the analytics event logged in onCreateView.
     */
    Bundle bundle = new Bundle();
    LinearLayout buttonLayout, pagination;
    Array moreData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_journal, container, false);

        mFirebaseAnalytics =  FirebaseAnalytics.getInstance(getActivity());

        mContext = getActivity();

        // A missing key falls back to coffeeBeanID, which is never assigned here and so is null.
        cbID = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE)
                .getString("cbID", coffeeBeanID);

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Transaction Activity");
        // Logs a SELECT_CONTENT event tagged "Transaction Activity" each time the view is created.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Paging clicks write the page number through this "login" file; file names are
        // case-sensitive, so it differs from "Login".
        loginSP = getActivity().getSharedPreferences("login",Context.MODE_PRIVATE);

        // swipeRefresh refreshes every time the user swipe to update the data
        swipeRefresh = v.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            int Refreshcounter = 1;
            @Override
            public void onRefresh() {

                // A refresh always reloads the unpaged first page, so count goes back to page 1.
                count = 1;
                getTransactionInfo();
                Refreshcounter++;

                // The indicator is cleared as soon as the request is queued, before its response
                // arrives.
                swipeRefresh.setRefreshing(false);
            }
        });

        spin_kit = v.findViewById(R.id.spin_kit);
        // Visible from the start until the first response; the paging click handlers turn it on
        // again for later fetches.
        spin_kit.setVisibility(View.VISIBLE);

        noHistory = v.findViewById(R.id.noHistory);
        noHistory.setVisibility(View.GONE);

        recyclerView = v.findViewById(R.id.recycler_view);
        // The list's size does not follow its contents, so adapter swaps need no relayout of the
        // RecyclerView itself.
        recyclerView.setHasFixedSize(true);


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mLayoutManager = new LinearLayoutManager(getContext());

        mLayoutManager = new LinearLayoutManager(getContext());
        // This manager replaces the one set above and is the one the list keeps.
        recyclerView.setLayoutManager(mLayoutManager);

        subTitle = v.findViewById(R.id.subTitle);
        // Hidden until a fetch returns data. The paging buttons likewise stay hidden until
        // getTransactionInfo sees at least 10 rows.
        subTitle.setVisibility(View.GONE);

        buttonLayout = v.findViewById(R.id.buttonLayout);
        buttonLayout.setVisibility(View.GONE);

        loadMore = v.findViewById(R.id.loadMore);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: from page 1 a click makes count 2, and loadMoreTransaction requests
                // "&count=2".
                count = count + 1;
                vibration = new Utility(mContext);
                vibration.vibratePhone();

                SharedPreferences.Editor editor = loginSP.edit();
                editor.putInt("count", count);
                editor.apply();

                // Load Previous is shown and re-enabled whenever paging forward, which undoes its
                // hiding at page 1.
                loadPrevious.setEnabled(true);
                loadPrevious.setVisibility(View.VISIBLE);
                loadMoreTransaction();
                // The spinner is shown after the request is queued; the success path hides it
                // again.
                spin_kit.setVisibility(View.VISIBLE);
            }
        });

        loadPrevious = v.findViewById(R.id.loadPrevious);
        loadPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // There is no lower bound here; Load Previous is hidden whenever page 1 is shown.
               count = count -1;
               vibration = new Utility(mContext);
               vibration.vibratePhone();

                SharedPreferences.Editor editor = loginSP.edit();
                editor.putInt("count", count);
                editor.apply();

                // Paging back always leaves a page after this one.
                loadMore.setVisibility(View.VISIBLE);
                // Example: from page 2 a click makes count 1, so loadMoreTransaction2 requests
                // "&count=1" and, on success, hides Load Previous.
                loadMoreTransaction2();
                spin_kit.setVisibility(View.VISIBLE);
            }
        });

        getTransactionInfo();

        return v;
    }


    /**
     * Sends no count parameter, so the server's default page comes back; the field count is not
     * read here.
     */
    public void getTransactionInfo() {

        transactionInfoInterface = APIClient3.getClient().create(TransactionInfoInterface.class);
        Call<TransactionInfoResponse> call = transactionInfoInterface.getTransactionInfo("AppApi/GetTransaction?cardID=" + cbID);

        call.enqueue(new Callback<TransactionInfoResponse>() {
            @Override
            public void onResponse(Call<TransactionInfoResponse> call, Response<TransactionInfoResponse> response) {

                TransactionInfoResponse responseBody = response.body();

                if(response.isSuccessful()) {
                    Log.d("OnResponse", response.body().toString());

                    spin_kit.setVisibility(View.INVISIBLE);

                    // A null array shows the no-history panel. An empty array goes to the else
                    // branch and gets an adapter with no rows.
                    if(response.body().getTransactionData() == null) {

                        spin_kit.setVisibility(View.INVISIBLE);
                        noHistory.setVisibility(View.VISIBLE);

                    }
                    else
                    {
                        adapter = new MainTransactionAdapter(Arrays.asList(responseBody.getTransactionData()), mContext);
                        recyclerView.setAdapter(adapter);
                        spin_kit.setVisibility(View.INVISIBLE);
                        noHistory.setVisibility(View.GONE);

                        subTitle.setVisibility(View.VISIBLE);

                        // Worked case: 10 rows show the button row with Load More only. With 9
                        // rows buttonLayout stays hidden, so there is no way to page.
                        int itemCount = (response.body().getTransactionData().length);
                        if(itemCount >= 10) {
                            buttonLayout.setVisibility(View.VISIBLE);
                            // This is page 1: there is a next page but no previous one.
                            loadMore.setVisibility(View.VISIBLE);
                            loadPrevious.setVisibility(View.GONE);
                        }

                       }

                }

            }

            @Override
            public void onFailure(Call<TransactionInfoResponse> call, Throwable t) {
                // Only a toast is shown; the spinner and buttons keep their current visibility.
                Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();

            }
        });

    }

    public void loadMoreTransaction() {

        // This local count shadows the field and is the page sent with the request. It comes from
        // "Login", or from the field when that file holds no "count".
        int count = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE)
                .getInt("count", this.count);

        loginSP = getActivity().getSharedPreferences("login",Context.MODE_PRIVATE);

        transactionInfoInterface = APIClient3.getClient().create(TransactionInfoInterface.class);
        // The page number travels as the count query parameter after the card id.
        Call<TransactionInfoResponse> call = transactionInfoInterface.getTransactionInfo("AppApi/GetTransaction?cardID=" + cbID +
                "&count=" + count);

        call.enqueue(new Callback<TransactionInfoResponse>() {
            @Override
            public void onResponse(Call<TransactionInfoResponse> call, Response<TransactionInfoResponse> response) {

                TransactionInfoResponse responseBody = response.body();

                if(response.isSuccessful()) {
                    Log.d("OnResponse", response.body().toString());

                    spin_kit.setVisibility(View.INVISIBLE);

                    if(response.body().getTransactionData() == null) {

                        spin_kit.setVisibility(View.INVISIBLE);
                        noHistory.setVisibility(View.VISIBLE);


                    }
                    else
                    {


                        // The new page replaces the previous one in the list rather than being
                        // appended.
                        adapter = new MainTransactionAdapter(Arrays.asList(responseBody.getTransactionData()), mContext);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        spin_kit.setVisibility(View.INVISIBLE);
                        noHistory.setVisibility(View.GONE);
                        subTitle.setVisibility(View.VISIBLE);


                        int checkDataIfNull = response.body().getTransactionData().length;
                        // A page of 0 or 1 rows is treated as the last, so Load More is hidden
                        // until the user pages back or refreshes.
                        if(checkDataIfNull <= 1) {

                            loadMore.setVisibility(View.GONE);
                        }

                    }

                    adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(Call<TransactionInfoResponse> call, Throwable t) {
                // The click handler has already changed and saved count, so after a failure it
                // stays at the new page.
                Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Backs the Load Previous button. It differs from loadMoreTransaction only in how it sets the
     * buttons after a successful response.
     */
    public void loadMoreTransaction2() {

        // As in loadMoreTransaction, a local count shadows the field; the count == 1 test below
        // reads this local value.
        int count = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE)
                .getInt("count", this.count);

        loginSP = getActivity().getSharedPreferences("login",Context.MODE_PRIVATE);

        transactionInfoInterface = APIClient3.getClient().create(TransactionInfoInterface.class);
        Call<TransactionInfoResponse> call = transactionInfoInterface.getTransactionInfo("AppApi/GetTransaction?cardID=" + cbID +
                "&count=" + count);

        call.enqueue(new Callback<TransactionInfoResponse>() {
            @Override
            public void onResponse(Call<TransactionInfoResponse> call, Response<TransactionInfoResponse> response) {

                TransactionInfoResponse responseBody = response.body();

                if(response.isSuccessful()) {
                    Log.d("OnResponse", response.body().toString());

                    spin_kit.setVisibility(View.INVISIBLE);

                    if(response.body().getTransactionData() == null) {

                        spin_kit.setVisibility(View.INVISIBLE);
                        noHistory.setVisibility(View.VISIBLE);


                    }
                    else
                    {


                        // Replaces the current page in the list with the earlier one.
                        adapter = new MainTransactionAdapter(Arrays.asList(responseBody.getTransactionData()), mContext);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        spin_kit.setVisibility(View.INVISIBLE);
                        noHistory.setVisibility(View.GONE);

                        subTitle.setVisibility(View.VISIBLE);

                        // Any non-empty page makes the button row visible; Load More was already
                        // made visible by the click handler.
                        int itemCount = response.body().getTransactionData().length;
                        if(itemCount >= 1) {
                            buttonLayout.setVisibility(View.VISIBLE);
                        }

                        // If the count (page) is 1, set the loadPrevious button invisible
                        if(count == 1) {
                            // Load More shows it again.
                            loadPrevious.setVisibility(View.GONE);
                            loadPrevious.setEnabled(false);
                        }
                    }

                    adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(Call<TransactionInfoResponse> call, Throwable t) {
                // On failure the buttons keep the state the click set, so Load More stays visible
                // and count keeps its decremented value.
                Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
            }
        });

    }

}
