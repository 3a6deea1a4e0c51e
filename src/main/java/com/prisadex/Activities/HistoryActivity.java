/*
 * Shows a customer card's bean points. It reads the stored card id, requests the bean history for
 * that card, and fills four summary totals plus two RecyclerView tables, one for bean batches and
 * one for redemptions. A looping loading video plays in a container that is hidden once a
 * successful reply with a body arrives. loadingLayout acts as a message panel: it starts hidden
 * and appears with a text and a confirm button when the server reports no data or the call fails.
 * That button closes the screen.
 */
package com.prisadex.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Model.BeanHistoryResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.BeanHistoryInterface;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

public class HistoryActivity extends AppCompatActivity {

    Context mContext;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView, redeemTableData;
    HistoryAdapter adapter;
    RedeemPointsAdapter redeemPointsAdapter;
    BeanHistoryInterface beanHistoryInterface;
    ConstraintLayout loadingContainer;
    TextView exitDesc, availablePoints_tv, accumulated_tv, redeemed_tv, adjustment_tv;
    Button confirmExitBtn, bt_back;
    VideoView loadingUI;
    ConstraintLayout noDataOutside, loadingLayout;
    /**
     * This is the card id taken from the Login preferences and put into the history query.
     */
    String CBID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        SharedPreferences prefs = getSharedPreferences("Login", MODE_PRIVATE);
        // The fallback is the field's current value, which is still null here, so a missing key
        // leaves CBID null.
        CBID = prefs.getString("cbID",CBID);

        bt_back = findViewById(R.id.previous_btn);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Runs a slide-right transition for the screen being closed.
                Bungee.slideRight(HistoryActivity.this);
            }
        });

        availablePoints_tv = findViewById(R.id.availablePoints_tv);
        accumulated_tv = findViewById(R.id.accumulated_tv);
        redeemed_tv = findViewById(R.id.redeemed_tv);
        adjustment_tv = findViewById(R.id.adjustment_tv);
        noDataOutside = findViewById(R.id.noDataOutside);
        loadingLayout = findViewById(R.id.loadingLayout);
        loadingContainer = findViewById(R.id.beanHistoryLoadingContainer);
        confirmExitBtn = findViewById(R.id.confirmExitBtn);
        exitDesc = findViewById(R.id.exitDesc);
        loadingUI = findViewById(R.id.loadingUI);
        recyclerView = findViewById(R.id.tableData);
        // Neither table's own size depends on how many rows its adapter holds, so adapter changes
        // need no relayout of the table itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        redeemTableData = findViewById(R.id.redeemTableData);
        redeemTableData.setHasFixedSize(true);
        redeemTableData.setLayoutManager(new LinearLayoutManager(this));

        // The panel starts hidden; it appears only on the no-data and failure paths.
        loadingLayout.setVisibility(View.GONE);

        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });

        // Plays the same bundled loading video by its resource id; the prepared listener set just
        // above makes it loop.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loading);
        loadingUI.setVideoURI(uri);
        loadingUI.start();

        // This call comes last because its callbacks write to views that must already be bound.
        getHistoryInfo();

    }

    public void getHistoryInfo() {

        beanHistoryInterface = APIClient3.getClient().create(BeanHistoryInterface.class);
        // The whole relative path goes to the call, with the card id appended as the
        // CustomerCardID query value. An id of 12345 yields
        // AppApi/BeanHistory?CustomerCardID=12345.
        Call<BeanHistoryResponse> call = beanHistoryInterface.getBeanHistory("AppApi/BeanHistory?CustomerCardID=" + CBID);
        call.enqueue(new Callback<BeanHistoryResponse>() {
            @Override
            public void onResponse(Call<BeanHistoryResponse> call, Response<BeanHistoryResponse> response) {
                BeanHistoryResponse postResponse = response.body();

                if(response.isSuccessful()){
                    if(postResponse != null) {
                        // Any successful reply with a body ends the loading state, whatever its
                        // status says.
                        loadingContainer.setVisibility(View.GONE);
                        if (postResponse.getStatus()) {
                            // With no batches, the table is swapped for the empty-data view, but
                            // the totals below are still filled.
                            if (postResponse.getBean_history() == null) {
                                recyclerView.setVisibility(View.GONE);
                                noDataOutside.setVisibility(View.VISIBLE);
                            } else {
                                // Arrays.asList wraps the response array as a fixed-size list
                                // without copying it; the first-expiry data goes to the adapter
                                // alongside it.
                                adapter = new HistoryAdapter(mContext, Arrays.asList(postResponse.getBean_history()), postResponse.getFirst_expiry());
                                recyclerView.setAdapter(adapter);
                            }

                            // String.valueOf turns each numeric total into its display text.
                            availablePoints_tv.setText(String.valueOf(postResponse.getCurrent_points()));
                            accumulated_tv.setText(String.valueOf(postResponse.getTotal_accumulated()));
                            redeemed_tv.setText(String.valueOf(postResponse.getTotal_redeemed()));
                            adjustment_tv.setText(String.valueOf(postResponse.getBonus_adjustment()));

                            // Arrays.asList needs a non-null array; a card that never redeemed
                            // may come without redeem history, and its table stays empty.
                            if (postResponse.getRedeem_history() != null) {
                                redeemPointsAdapter = new RedeemPointsAdapter(mContext, Arrays.asList(postResponse.getRedeem_history()));
                                redeemTableData.setAdapter(redeemPointsAdapter);
                            }
                        } else {
                            // A false status shows the panel with the no-data text. The panel's
                            // button is wired only here, so it closes the screen only after this
                            // branch has run.
                            loadingLayout.setVisibility(View.VISIBLE);
                            exitDesc.setText(R.string.noDataPass);
                            confirmExitBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingLayout.setVisibility(View.GONE);
                                    // Sets the same no-data text again just before the screen
                                    // finishes.
                                    exitDesc.setText(R.string.noDataPass);
                                    finish();
                                }
                            });
                        }
                    }

                    else {
                        // A successful reply with no body only hides the loader; the totals and
                        // tables keep their layout defaults.
                        loadingContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<BeanHistoryResponse> call, Throwable t) {
                // A call that never completed shows the connection message on the same panel.
                loadingLayout.setVisibility(View.VISIBLE);
                exitDesc.setText(R.string.no_internet_message_2);
                confirmExitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel text goes back to the no-data string before the screen closes.
                        exitDesc.setText(R.string.noDataPass);
                        loadingLayout.setVisibility(View.GONE);
                        finish();
                    }
                });
            }

        });

    }

}
