package com.prisadex.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisadex.Activities.Adapter.MainTransactionAdapter;
import com.prisadex.Model.TransactionInfoResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.TransactionInfoInterface;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

//This class is for renders recent transaction made through the app
public class TransactionActivity extends AppCompatActivity {

    //Bundle for FA
    Bundle bundle = new Bundle();

    //Calling transaction interfce
    TransactionInfoInterface transactionInfoInterface;

    //Standard context for recycler view
    Context mContext;

    //Shared preferences to save login details in local
    SharedPreferences loginSP;

    //Constant layout
    ConstraintLayout mainBackground;
    ConstraintLayout loadingLayout;
    VideoView loadingUI;

    Button loadPrevious;
    Button loadMore;
    ConstraintLayout paginationBox;
    ConstraintLayout noHistory;

    //String for cbID, and page No
    String cbID;
    String coffeeBeanID;
    String token;
    String pageNo;

    //recycler view
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;

    //swipe down to refresh
    SwipeRefreshLayout swipeRefresh;

    //previous button
    Button backBtn;

    //Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    //vibration
    Utility vibration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal);

        //Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //Standard context for recycler view
        mContext = this;

        //getting cbID from login page
        //Shared preferences to save cbID and token in local

        SharedPreferences sharedPrefs = getSharedPreferences(
                "Login", Context.MODE_PRIVATE);

        // As in the rewards screen, coffeeBeanID is unassigned, so a missing key makes cbID null
        // and Log.d below receives null.
        cbID = sharedPrefs.getString("cbID", coffeeBeanID);
        token = sharedPrefs.getString("tokens", token);

        //on create contents for FA
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Transaction Activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // The name here is lowercase "login", a different preferences file from the "Login" file
        // read above.
        loginSP = getSharedPreferences("login", MODE_PRIVATE);
        //method for loading UI item
        loadUIItem();
        //method fpr doing transaction info action
        getTransactionInfo();

        //previous button
        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // close the activity then exit
                finish();
                Bungee.slideRight(mContext);
            }
        });
    }


    //method for loading UI item
    public void loadUIItem(){
        // Written only here; the request never sends it and it is only logged.
        pageNo = "0";

        //swipe down
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Incremented on each refresh but never read.
            int Refreshcounter = 1;
            @Override
            public void onRefresh() {
                getTransactionInfo();
                Refreshcounter++;
                // The spinner is dismissed right away instead of after the response arrives.
                swipeRefresh.setRefreshing(false);
            }
        });

        //calling id for loading
        loadingLayout = findViewById(R.id.loadingLayout);
        loadingUI = findViewById(R.id.loadingUI);
        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps the loading video running until loadingLayout is hidden in the
                // response handler.
                mp.setLooping(true);
                mp.start();
            }
        });

        // android.resource URI built from the package name and the raw resource id of the loading
        // clip.
        Uri video = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.loadinggif);
        loadingUI.setVideoURI(video);
        loadingUI.start();

        //calling id for pagination b utton
        loadPrevious = findViewById(R.id.loadPrevious);
        loadMore = findViewById(R.id.loadMore);

        //calling id for pagination layout
        paginationBox = findViewById(R.id.paginationBox);
        noHistory = findViewById(R.id.noHistory);

        //Get main background ui
        mainBackground = findViewById(R.id.mainBackground);
        mainBackground.setBackgroundResource(R.drawable.future_background);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLayoutManager = new LinearLayoutManager((this));
        // The second assignment replaces the first manager and the one set on the line above, so
        // only this instance stays attached.
        mLayoutManager = new LinearLayoutManager((this));
        recyclerView.setLayoutManager(mLayoutManager);

        // back btn
        backBtn = findViewById(R.id.previous_btn);
    }

    public void getTransactionInfo(){
        // Log.d throws on a null message, so a null cbID crashes here before any request is made.
        Log.d("getTransactionInfo", cbID);
        Log.d("getTransactionInfo", pageNo);
        transactionInfoInterface = APIClient3.getClient().create(TransactionInfoInterface.class);
        // The relative path goes through APIClient3's base URL; cbID is appended as-is with no URL
        // encoding.
        transactionInfoInterface.getTransactionInfo("AppApi/GetTransaction?cardID="+cbID).enqueue(new Callback<TransactionInfoResponse>() {
            @Override
            public void onResponse(Call<TransactionInfoResponse> call, Response<TransactionInfoResponse> response) {

                //setting edited response into string
                TransactionInfoResponse histories = response.body();

                // When the response is not successful the loading overlay is hidden and a toast is
                // shown.
                if (response.isSuccessful()) {
                    if(histories != null) {
                        // Check if user's sales history is empty
                        if (histories.getStatus().equals(false)) {
                            // Display message about empty purchase history
                            loadingLayout.setVisibility(View.INVISIBLE);
                            noHistory.setVisibility(View.VISIBLE);
                        } else {
                            if (histories.getTransactionData() == null) {
                                // Display message about empty purchase history
                                loadingLayout.setVisibility(View.INVISIBLE);
                                noHistory.setVisibility(View.VISIBLE);
                            } else {
                                // Populate history into recyclerview
                                adapter = new MainTransactionAdapter(Arrays.asList(histories.getTransactionData()), mContext);
                                recyclerView.setAdapter(adapter);

                                //Set View
                                loadingLayout.setVisibility(View.GONE);
                                noHistory.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        // Display message about sever responce
                        Log.d("getTransactionInfo", "Couldn't load journal");
                        loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(mContext, "Couldn't load journal. Please retry.", Toast.LENGTH_LONG).show();
                    }
                }else {
                    // Display message on sever responce
                    Log.d("getTransactionInfo", "Database connection failed");
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(mContext, "There seems to be a temporary issue. We're working on resolving it. Please try again soon.", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<TransactionInfoResponse> call, Throwable t) {
                // Display message on no internet connection
                Log.d("getTransactionInfo", "No internet connection");
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(mContext, "You seem to be offline. Please connect to Wi-Fi or mobile data and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
