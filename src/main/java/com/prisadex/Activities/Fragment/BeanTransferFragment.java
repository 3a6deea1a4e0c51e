/*
 * Lists the reward-log entries for the card id saved under "cbID" in the "Login" preferences.
 * onCreateView binds the spinner, the no-rewards panel and the list, and reads that id.
 * getRedeemRewardsInfo then sends the RewardLogs request through the APIClient3 Retrofit client.
 * In its callback it hides the spinner and either shows the empty panel or installs a
 * RedeemAdapter. getRedeemRewardsInfo relies on the view fields and cbID set in onCreateView, so
 * it must run after that method.
 */
package com.prisadex.Activities.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeanTransferFragment extends Fragment{

    private Context mContext;
    private SpinKitView spin_kit;
    private RecyclerView recyclerView;
    private ImageView noUpcoming;
    private List<CBRewardsInfoData> rideItems;
    private RecyclerView.Adapter adapter;
    private TextView tvHome;
    SharedPreferences loginSP;
    CBRewardsInfoInterface cbRewardsInfoInterface;
    LinearLayoutManager mLayoutManager;
    SwipeRefreshLayout swipeRefresh;
    String coffeeBeanID, cbID;
    ConstraintLayout noRewards;
    Utility vibration;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the journal layout's views: its noHistory panel serves as the no-rewards view.
        View v = inflater.inflate(R.layout.fragment_journal, container, false);

        // Held in a field because the network callbacks below run after onCreateView returns and
        // use it for toasts and the adapter.
        mContext = getActivity();

        // The default, coffeeBeanID, is a field this class never assigns, so a missing key yields
        // null.
        cbID = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE)
                .getString("cbID", coffeeBeanID);

        spin_kit = v.findViewById(R.id.spin_kit);
        noRewards = v.findViewById(R.id.noHistory);
        recyclerView = v.findViewById(R.id.recycler_view);
        // Rows are laid out only once a layout manager is set; the adapter is attached later, in
        // the response callback.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return v;
    }

    public void getRedeemRewardsInfo() {

        cbRewardsInfoInterface = APIClient3.getClient().create(CBRewardsInfoInterface.class);
        // The card id is appended to the relative path as a query string; a null cbID becomes the
        // literal text "null".
        Call<CBRewardsInfoResponse> call = cbRewardsInfoInterface.getCBRewardsInfo("AppApi/RewardLogs?cardID=" + cbID);

        // enqueue returns at once. Retrofit on Android delivers onResponse or onFailure on the
        // main thread, so the views can be touched there.
        call.enqueue(new Callback<CBRewardsInfoResponse>() {
            @Override
            public void onResponse(Call<CBRewardsInfoResponse> call, Response<CBRewardsInfoResponse> response) {

                // responseBody is used only on the success path, because Retrofit gives a null
                // body for non-2xx responses.
                CBRewardsInfoResponse responseBody = response.body();

                // A non-2xx response hides the spinner and shows the same toast as a transport
                // failure.
                if(response.isSuccessful()) {
                    Log.d("OnResponse", response.body().toString());

                    spin_kit.setVisibility(View.INVISIBLE);

                    // A missing or an empty data array shows the empty-rewards view.
                    if(response.body().getCBRedeemInfoData() == null || response.body().getCBRedeemInfoData().length == 0) {
                        noRewards.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Arrays.asList wraps the response array as a fixed-size list. Each
                        // response gets a new adapter rather than an update to the old one.
                        adapter = new RedeemAdapter(Arrays.asList(responseBody.getCBRedeemInfoData()), mContext);
                        recyclerView.setAdapter(adapter);
                        noRewards.setVisibility(View.GONE);
                    }

                } else {
                    spin_kit.setVisibility(View.INVISIBLE);
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<CBRewardsInfoResponse> call, Throwable t) {
                // Called when no HTTP response arrived, for example when the request could not
                // connect or the body could not be converted.
                spin_kit.setVisibility(View.INVISIBLE);
                Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

}
