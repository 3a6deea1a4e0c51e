/*
 * Shows the card's reward-log entries in a list backed by ClaimedAdapter, using the same
 * RewardLogs endpoint, with a looping video as the loading indicator. onCreateView reads the card
 * id from the "Login" preferences, starts the video from a raw resource, binds the list and the
 * swipe-to-refresh control, and then issues the first getClaimedRewardsInfo request. The request's
 * callback hides the loading layout in every outcome. It then chooses between the no-rewards panel
 * and a new adapter. Each swipe repeats the request and vibrates the phone through Utility.
 */
package com.prisadex.Activities.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisadex.Activities.Adapter.ClaimedAdapter;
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

public class ClaimedFragment extends Fragment {

    private Context mContext;
    private RecyclerView recyclerView;
    private List<CBRewardsInfoData> rideItems;
    private RecyclerView.Adapter adapter;
    SharedPreferences loginSP;
    CBRewardsInfoInterface cbRewardsInfoInterface;
    SwipeRefreshLayout swipeRefresh;
    String coffeeBeanID, cbID;
    ConstraintLayout noRewards,loadingLayout;
    VideoView loadingUI;
    Utility vibration;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_claimed, container, false);

        // A missing "cbID" key falls back to coffeeBeanID, which is never assigned here and so is
        // null.
        cbID = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE)
                .getString("cbID", coffeeBeanID);
        System.out.println("CBRM ID: " + cbID);

        // Must be set before the video path below, which calls mContext.getPackageName().
        mContext = getActivity();

        noRewards = v.findViewById(R.id.noRewards);

        loadingLayout = v.findViewById(R.id.loadingLayout);

        // loading UI
        loadingUI = v.findViewById(R.id.loadingUI);
        // Once the media is prepared, looping is turned on and playback starts, so the animation
        // repeats until loadingLayout is hidden.
        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });

        // The raw resource is addressed by its id inside an android.resource URI.
        String path = "android.resource://" + mContext.getPackageName() + "/" + R.raw.loading;
        Uri uri = Uri.parse(path);
        // Calling start() before preparation only marks playback as wanted; the video begins once
        // preparing finishes.
        loadingUI.setVideoURI(uri);
        loadingUI.start();

        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });

        recyclerView = v.findViewById(R.id.recyclerView);
        // The list's own size does not depend on its contents, so RecyclerView can skip relaying
        // itself out when the adapter changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        swipeRefresh = v.findViewById(R.id.swipeRefresh);

        // Each swipe starts a new request and a vibration. Earlier requests are not cancelled, so
        // whichever response arrives last sets the adapter.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            int Refreshcounter = 1;

            @Override
            public void onRefresh() {

                getClaimedRewardsInfo();
                vibration = new Utility(mContext);
                vibration.vibratePhone();
                Refreshcounter++;
                // The refresh indicator is cleared right after the request is queued, not when the
                // response arrives. loadingLayout is not shown again on a refresh.
                swipeRefresh.setRefreshing(false);
            }
        });

        // The first load runs only after every view its callback touches has been bound above.
        getClaimedRewardsInfo();

        // Preference file names are case-sensitive, so this "login" file is separate from the
        // "Login" file read for cbID.
        loginSP = getActivity().getSharedPreferences("login",Context.MODE_PRIVATE);

        return v;
    }


    public void getClaimedRewardsInfo() {

        cbRewardsInfoInterface = APIClient3.getClient().create(CBRewardsInfoInterface.class);
        // The card id is sent as the cardID query parameter of a path relative to the APIClient3
        // base URL.
        Call<CBRewardsInfoResponse> call = cbRewardsInfoInterface.getCBRewardsInfo("AppApi/RewardLogs?cardID=" + cbID);

        call.enqueue(new Callback<CBRewardsInfoResponse>() {
            @Override
            public void onResponse(Call<CBRewardsInfoResponse> call, Response<CBRewardsInfoResponse> response) {

                // Used only on the success path; Retrofit returns a null body for non-2xx
                // responses.
                CBRewardsInfoResponse responseBody = response.body();

                if(response.isSuccessful()) {
                    Log.d("OnResponse", response.body().toString());

                     // loadingLayout is hidden on a 2xx response, on an HTTP error and on a
                     // network failure.
                     loadingLayout.setVisibility(View.INVISIBLE);

                    // A null or an empty array shows the no-rewards view.
                    if(response.body().getCBRedeemInfoData() == null || response.body().getCBRedeemInfoData().length == 0) {

                        noRewards.setVisibility(View.VISIBLE);

                    } else {

                        // A new adapter replaces any earlier one, so a refresh shows only the
                        // latest response.
                        adapter = new ClaimedAdapter(Arrays.asList(responseBody.getCBRedeemInfoData()), mContext);
                        recyclerView.setAdapter(adapter);
                        noRewards.setVisibility(View.GONE);

                    }

                } else {
                    loadingLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<CBRewardsInfoResponse> call, Throwable t) {
                // No HTTP response arrived, for example because the connection failed; the toast
                // text is the same as for an HTTP error.
                loadingLayout.setVisibility(View.INVISIBLE);
                Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

}
