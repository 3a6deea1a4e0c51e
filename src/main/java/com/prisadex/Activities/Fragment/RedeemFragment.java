/*
 * Loads the reward log for the signed-in card and shows it as a list. onCreateView reads the card
 * ID from the "Login" preferences, starts a looping loading video, sets up the list and
 * pull-to-refresh, then calls getRedeemRewardsInfo, which the refresh gesture also calls. That
 * method enqueues a Retrofit request whose callbacks hide the loading layout and then either fill
 * the list through RedeemAdapter, show the empty-state layout, or show a toast. The callbacks use
 * the views and mContext set in onCreateView, so the request is started only after they are
 * assigned.
 */
package com.prisadex.Activities.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisadex.Activities.Adapter.RedeemAdapter;
import com.prisadex.Activities.Utility;
import com.prisadex.Model.CBRewardsInfoResponse;
import com.prisadex.Objects.CBRewardsInfoData;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.CBRewardsInfoInterface;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemFragment extends Fragment {

    public RedeemFragment() {
        // Required empty public constructor
    }
    private List<CBRewardsInfoData> rideItems;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    SharedPreferences loginSP;
    CBRewardsInfoInterface cbRewardsInfoInterface;
    private Context mContext;
    String cbID;
    String coffeeBeanID;
    ConstraintLayout loadingLayout;
    ConstraintLayout noRewards;
    LinearLayoutManager mLayoutManager;
    VideoView loadingUI;
    SwipeRefreshLayout swipeRefresh;
    private ImageView noUpcoming;
    private TextView tvHome;
    Utility vibration;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_redeem, container, false);
        // Falls back to coffeeBeanID when the "cbID" key is absent; the value becomes the cardID
        // query parameter of every request made here.
        cbID = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("cbID", coffeeBeanID);
        System.out.println("CBRM ID: " + cbID );
        // Kept in a field because the Retrofit callbacks use it for toasts and for the adapter
        // after this method has returned.
        mContext=getActivity();
        noRewards = view.findViewById(R.id.noRewards);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        loadingUI = view.findViewById(R.id.loadingUI);
        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps the clip playing for as long as the loading layout is visible,
                // however long the request takes.
                mp.setLooping(true);
                mp.start();
            }
        });

        // Raw resource id of the loading video
        Uri path = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.loading);
        loadingUI.setVideoURI(path);
        loadingUI.start();

        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        new LinearLayoutManager(getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        // This manager is set last, so it is the one the list keeps, and mLayoutManager holds a
        // reference to it.
        recyclerView.setLayoutManager(mLayoutManager);

        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            int Refreshcounter = 1;
            @Override
            public void onRefresh() {
                // The request is asynchronous, so this only starts it; the list and empty state
                // change later in the callback.
                getRedeemRewardsInfo();

                vibration = new Utility(mContext);
                vibration.vibratePhone();
                Refreshcounter++;

                // Stops the refresh spinner at once rather than when the response arrives, since
                // the call above returns before any data is in.
                swipeRefresh.setRefreshing(false);
            }
        });
        loginSP = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        getRedeemRewardsInfo();

        return view;
    }

    public void getRedeemRewardsInfo(){
        cbRewardsInfoInterface = APIClient3.getClient().create(CBRewardsInfoInterface.class);
        // The path is built by string concatenation, so a cbID of "12345" gives
        // "AppApi/RewardLogs?cardID=12345".
        Call<CBRewardsInfoResponse> call = cbRewardsInfoInterface.getCBRewardsInfo("AppApi/RewardLogs" + "?"+
                "cardID="+cbID);
        // enqueue runs the call off the main thread and delivers these callbacks on the Android
        // main thread, so they may touch views directly.
        call.enqueue(new Callback<CBRewardsInfoResponse>() {
            @Override
            public void onResponse(Call<CBRewardsInfoResponse> call, Response<CBRewardsInfoResponse> response) {
                CBRewardsInfoResponse LoginInfoResponse=response.body();
                // A successful or an error status hides the loading layout, as does a network
                // failure.
                if(response.isSuccessful()){
                    loadingLayout.setVisibility(View.INVISIBLE);
                    // A null or an empty array shows the empty state.
                    if (response.body().getCBRedeemInfoData() == null || response.body().getCBRedeemInfoData().length == 0){
                        noRewards.setVisibility(View.VISIBLE);
                    } else {
                        // Arrays.asList wraps the response array as a fixed-size list, and a fresh
                        // adapter replaces any earlier one on each refresh.
                        adapter = new RedeemAdapter(Arrays.asList(LoginInfoResponse.getCBRedeemInfoData()), mContext);
                        recyclerView.setAdapter(adapter);
                        noRewards.setVisibility(View.GONE);
                    }
                } else {
                    // Any non-success HTTP status is reported with the same no-connection message
                    // as a network failure.
                    loadingLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<CBRewardsInfoResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.INVISIBLE);
                Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }


}
