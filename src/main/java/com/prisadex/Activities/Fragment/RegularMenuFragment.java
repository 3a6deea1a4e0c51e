/*
 * Fetches the regular menu and lists it with RegularMenuAdapter. onCreateView reads the card ID
 * from the "Login" preferences, finds the spinner, empty-state layout and list, then enqueues the
 * request; the callback hides the spinner and either fills the list or shows the empty state. The
 * menu request carries no card ID, only a successful response changes the screen, and a network
 * failure shows an "Error" toast.
 */
package com.prisadex.Activities.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Activities.Adapter.RegularMenuAdapter;
import com.prisadex.Model.MenuInfoResponse;
import com.prisadex.Objects.CBRewardsInfoData;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient;
import com.prisadex.RetrofitInterfaces.MenuInfoInterface;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegularMenuFragment extends Fragment {

    private List<CBRewardsInfoData> regularItems;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    SharedPreferences loginSP;
    MenuInfoInterface menuInfoInterface;
    private Context mContext;
    String cbID;
    String coffeeBeanID;
    ConstraintLayout noRewards;
    private SpinKitView spin_kit;


    public RegularMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_regular_menu, container, false);
        cbID = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("cbID", coffeeBeanID);
        System.out.println("CBRM ID: " + cbID );
        // Set for the callback, which passes it to the adapter once the response arrives.
        mContext=getActivity();

        //Set all ids and classes here
        noRewards = view.findViewById(R.id.noRewards);
        spin_kit = view.findViewById(R.id.spin_kit);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Runs after every view the callback uses has been found, since the callback dereferences
        // spin_kit, noRewards and recyclerView.
        getRegularMenuInfo();

        loginSP = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);

        return view;
    }

    public void getRegularMenuInfo(){
        menuInfoInterface = APIClient.getClient().create(MenuInfoInterface.class);
        // The path is fixed, so every call asks for the same menu no matter which card is signed
        // in.
        Call<MenuInfoResponse> call = menuInfoInterface.getMenuInfo("Menu/GetMenuItem");
        call.enqueue(new Callback<MenuInfoResponse>() {
            @Override
            public void onResponse(Call<MenuInfoResponse> call, Response<MenuInfoResponse> response) {
                MenuInfoResponse menuInfoResponse = response.body();
                // An unsuccessful status has no else branch, so the spinner stays visible and
                // nothing else on screen changes.
                if(response.isSuccessful()){
                    Log.d("OnResponse", response.body().toString());

                    spin_kit.setVisibility(View.INVISIBLE);

                    // Only a null array counts as empty; an empty array still gets an adapter with
                    // no rows and hides the empty-state layout.
                    if (response.body().getMenuInfoData() == null){
                        noRewards.setVisibility(View.VISIBLE);
                    } else {
                        adapter = new RegularMenuAdapter(Arrays.asList(menuInfoResponse.getMenuInfoData()), mContext);
                        recyclerView.setAdapter(adapter);
                        noRewards.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(Call<MenuInfoResponse> call, Throwable t) {
                Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        });
    }

}
