package com.prisadex.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisadex.Activities.Fragment.ClaimedFragment;
import com.prisadex.Activities.Fragment.RedeemFragment;
import com.prisadex.Activities.More.MoreActivity;
import com.prisadex.Model.ScanCodeRequest;
import com.prisadex.Model.ScanCodeResponse;
import com.prisadex.Model.ScanInfoRequest;
import com.prisadex.Model.ScanInfoResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.ScanCodeInterfaces;
import com.prisadex.RetrofitInterfaces.ScanInfoInterfaces;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

// this class is used for displaying vouchers available for redemption
public class RewardsActivity extends AppCompatActivity {

    //Bundle for FA
    Bundle bundle = new Bundle();

    //Vibration for button
    Utility vibration;

    //Id to find cbID
    String id;

    //string for qr scan text
    String qr_scan_text;

    //constant layout before scan
    ConstraintLayout mainBackground;
    ConstraintLayout loadingLayout;
    TextView staticTitle;

    //constant layout after scan
    ConstraintLayout afterScan;

    //Dynamic textviews
    TextView dynamicTitle;
    TextView dynamicRequiredPoint;
    TextView dynamicCurrentPoint;

    //Dynamic buttons
    Button afterScanNo;
    Button afterScanYes;
    Button afterScanOk;

    //Dynamic strings
    String voucherStatus;

    //string for cardID
    String cbID;
    String coffeeBeanID;
    String token;

    //Calling interface for scan info and scan code
    ScanInfoInterfaces scanInfoInterfaces;
    ScanCodeInterfaces scanCodeInterfaces;

    //Saving shared preferences
    //Shared preferences to save login details in local
    SharedPreferences loginSP;

    //fragment manager to display tabs
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    //Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    //Standard context
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rewards);

        //method for loading UI item
        loadUIItem();

        //navigation menu method
        navigationMenu();

        //getting cbID and token from previous menu
        SharedPreferences sharedPrefs = getSharedPreferences(
                "Login", Context.MODE_PRIVATE);
        // coffeeBeanID is never assigned before this read, so a missing "cbID" key leaves cbID
        // null and that null goes into both scan requests.
        cbID = sharedPrefs.getString("cbID", coffeeBeanID);
        // The default is the token field itself, which is still null here, so an absent "tokens"
        // entry yields null.
        token = sharedPrefs.getString("tokens", token);

        //---- Fragments ----//
        // [START instantiate_fragments]
        //Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //Standard context
        mContext = this;

        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.Tabs);
        mViewPager.addOnPageChangeListener(new
                TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new
                TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // getTabAt only returns non-null once the pager adapter has been attached and produced two
        // tabs; calling this before setAdapter would throw.
        tabLayout.getTabAt(0).setIcon(R.drawable.icon_available_voucher);
        tabLayout.getTabAt(1).setIcon(R.drawable.icon_used_voucher);
        // [END instantiate_fragments]

        //on create contents for FA
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Rewards Activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Iterate over all tabs and set the title text size
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        // Digs into TabLayout's internal child views by position; the text size change stops
        // working silently if that view hierarchy changes shape.
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTextSize(12);
                }
            }
        }

        // Must be set before any bottom navigation click, since every branch of the listener
        // writes through loginSP.
        loginSP = getSharedPreferences("Login", MODE_PRIVATE);
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        //tabs
        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Positions 0 and 1 are the only valid ones because getCount returns 2; any other
            // index returns null despite the NonNull annotation.
            switch (i) {
                case 0:
                    return new RedeemFragment();
                case 1:
                    return new ClaimedFragment();
            }
            return null;

        }

        //total tabs
        @Override
        public int getCount() {
            // Has to stay equal to the number of cases in getItem and getPageTitle and to the two
            // tabs given icons in onCreate.
            return 2;
        }

        //tabs title
        @Nullable
        @Override
        public CharSequence getPageTitle(int i) {
            switch (i){
                case 0:
                    return "Available Vouchers";
                case 1:
                    return "Used vouchers";
            }
            return null;
        }

        public SectionsPagerAdapter(FragmentManager fm) {
            // Uses the one-argument FragmentPagerAdapter constructor; the adapter stays bound to
            // the fragment manager passed in from onCreate.
            super(fm);
        }
    }

    //method to load UI item
    public void loadUIItem(){
        // calling id for main background
        mainBackground = findViewById(R.id.mainBackground);
        mainBackground.setBackgroundResource(R.drawable.future_background);

        //calling id for loading layout
        loadingLayout = findViewById(R.id.loadingLayout);
        // The overlay and the after-scan panel start hidden and are shown only once a scan returns
        // contents.
        loadingLayout.setVisibility(View.GONE);

        //calling id for after scan layout
        afterScan = findViewById(R.id.afterScan);
        afterScan.setVisibility(View.GONE);

        //calling id for static text
        staticTitle = findViewById(R.id.staticTitle);

        //calling id for dynamic textviews
        dynamicTitle = findViewById(R.id.dynamicTitle);
        dynamicRequiredPoint = findViewById(R.id.dynamicRequiredPoint);
        dynamicCurrentPoint = findViewById(R.id.dynamicCurrentPoint);

        //calling id for dynamic button
        afterScanNo = findViewById(R.id.afterScanNo);
        afterScanYes = findViewById(R.id.afterScanYes);
        afterScanOk = findViewById(R.id.afterScanOk);
        // The Ok button is shown only for a failed or negative info lookup and hidden again
        // whenever that panel closes.
        afterScanOk.setVisibility(View.GONE);
    }

    //Calling scan info
    ActivityResultLauncher<ScanOptions> barLauncher = registerForActivityResult(new ScanContract(), result->{
        // A null result means the scanner was cancelled or returned nothing, which leads to the
        // error dialog in the else branch.
        if(result.getContents() != null){

            loadingLayout.setVisibility(View.VISIBLE);
            afterScan.setVisibility(View.VISIBLE);

            //saving qr scan result as string
            qr_scan_text = result.getContents();

            //calling scan info interfaces for info checking
            scanInfoInterfaces = APIClient3.getClient().create(ScanInfoInterfaces.class);
            // Only asks for voucher details; the redemption itself is sent by sendQR once the user
            // confirms with Yes.
            scanInfoInterfaces.postScanInfo(new ScanInfoRequest(cbID, qr_scan_text)).enqueue(new Callback<ScanInfoResponse>() {
                @Override
                public void onResponse(Call<ScanInfoResponse> call, Response<ScanInfoResponse> response) {
                    ScanInfoResponse getScanInfoResponse = response.body();
                    //no body on an error response
                    if(getScanInfoResponse == null){
                        loadingLayout.setVisibility(View.GONE);
                        afterScan.setVisibility(View.GONE);
                        return;
                    }
                    //checking if status is true or not
                    if(getScanInfoResponse.getStatus().equals(true)){

                        //Placing text into corresponding textview
                        dynamicTitle.setText(getScanInfoResponse.getName());
                        dynamicRequiredPoint.setText("Required Points: "+getScanInfoResponse.getRequiredPoints());
                        dynamicCurrentPoint.setText("Your Points: "+ getScanInfoResponse.getCustomerPoints());

                        //Yes button click
                        afterScanYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingLayout.setVisibility(View.GONE);
                                afterScan.setVisibility(View.GONE);
                                // The overlay is hidden before the request starts, and the only
                                // feedback the user gets afterwards is a toast.
                                sendQR();
                            }
                        });
                        //No button click
                        afterScanNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingLayout.setVisibility(View.GONE);
                                afterScan.setVisibility(View.GONE);
                            }
                        });

                    }else{
                        //Placing dynamic textiew
                        dynamicTitle.setText(getScanInfoResponse.getName());
                        dynamicRequiredPoint.setText(getScanInfoResponse.getMessage());
                        //Visibilty gone dynamic text view
                        dynamicCurrentPoint.setVisibility(View.GONE);
                        //Visibility gone dynamic buttins
                        afterScanYes.setVisibility(View.GONE);
                        afterScanNo.setVisibility(View.GONE);
                        //Visibility show dynamic button
                        afterScanOk.setVisibility(View.VISIBLE);
                        afterScanOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //show the gone views
                                dynamicCurrentPoint.setVisibility(View.VISIBLE);
                                afterScanYes.setVisibility(View.VISIBLE);
                                afterScanNo.setVisibility(View.VISIBLE);

                                //gone the show views
                                loadingLayout.setVisibility(View.GONE);
                                afterScan.setVisibility(View.GONE);
                                afterScanOk.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                //On failure if no internet connection
                @Override
                public void onFailure(Call<ScanInfoResponse> call, Throwable t) {
                    // This writes over staticTitle; its Ok handler puts the heading back for the
                    // next scan.
                    staticTitle.setText("No Internet Connection!");
                    dynamicRequiredPoint.setText("Please make sure you are connected to the internet");

                    //Visibilty gone dynamic text view
                    dynamicCurrentPoint.setVisibility(View.GONE);
                    //Visibility gone dynamic buttins
                    afterScanYes.setVisibility(View.GONE);
                    afterScanNo.setVisibility(View.GONE);
                    //Visibility show dynamic button
                    afterScanOk.setVisibility(View.VISIBLE);
                    //ok button click
                    afterScanOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //show the gone views
                            dynamicCurrentPoint.setVisibility(View.VISIBLE);
                            afterScanYes.setVisibility(View.VISIBLE);
                            afterScanNo.setVisibility(View.VISIBLE);

                            staticTitle.setText("Redeem this voucher?");

                            //gone the show views
                            loadingLayout.setVisibility(View.GONE);
                            afterScan.setVisibility(View.GONE);
                            afterScanOk.setVisibility(View.GONE);
                        }
                    });
                }
            });

        }else {
            //If scan fails
            AlertDialog.Builder builder = new AlertDialog.Builder(RewardsActivity.this);
            builder.setTitle("Error!");
            builder.setMessage("Missing Data! Please contact support for assistance");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    });

    //Calling doing qr code scanning action after click on yes button
    public void sendQR(){

        //Calling interface for scan code
        scanCodeInterfaces = APIClient3.getClient().create(ScanCodeInterfaces.class);
        // Reuses cbID and the stored scan text, so it must run only after a scan has filled
        // qr_scan_text.
        scanCodeInterfaces.postScanCode(new ScanCodeRequest(cbID, qr_scan_text)).enqueue(new Callback<ScanCodeResponse>() {
            @Override
            public void onResponse(Call<ScanCodeResponse> call, Response<ScanCodeResponse> response) {
                ScanCodeResponse getScanResultResponse = response.body();
                // A missing body, such as on an HTTP error, shows the same toast as a failure.
                if(getScanResultResponse != null){
                    Toast.makeText(mContext, getScanResultResponse.getMessage(),Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(mContext, "No internet connection",Toast.LENGTH_LONG).show();
                }
            }
            //If not connected to Internet
            @Override
            public void onFailure(Call<ScanCodeResponse> call, Throwable t) {
                Toast.makeText(mContext, "No internet connection",Toast.LENGTH_LONG).show();
            }
        });

    }

    //navigation menu method
    public void navigationMenu(){
        // bottom navigation menu
        BottomNavigationView navigationMenu = findViewById(R.id.bottom_navigation);

        // click even and icon for navigation menu
        navigationMenu.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.nav_rewards:
                                // Selecting rewards while already on rewards still starts a fresh
                                // RewardsActivity on top of this one.
                                item.setIcon(R.drawable.nva_rewards_active);
                                Intent rewardsLink = new Intent(RewardsActivity.this.mContext, RewardsActivity.class);
                                SharedPreferences.Editor editor = loginSP.edit();
                                editor.putString("cbID", cbID);
                                // Only the rewards branch resets voucherStatus to 0 before
                                // navigating.
                                editor.putInt("voucherStatus",0);
                                editor.apply();
                                mContext.startActivity(rewardsLink);
                                Bungee.slideLeft(mContext);
                                // call the vibration method
                                vibration = new Utility(mContext);
                                vibration.vibratePhone();
                                break;
                            case R.id.nav_points:
                                item.setIcon(R.drawable.nav_bean_active);
                                Intent pointLink = new Intent(RewardsActivity.this.mContext, BeanPointsActivity.class);
                                SharedPreferences.Editor editor1 = loginSP.edit();
                                editor1.putString("cbID", cbID);
                                editor1.apply();
                                mContext.startActivity(pointLink);
                                Bungee.slideLeft(mContext);
                                // call the vibration method
                                vibration = new Utility(mContext);
                                vibration.vibratePhone();
                                break;
                            case R.id.nav_order:
                                item.setIcon(R.drawable.nav_menu_active);
                                Intent menuLink = new Intent(RewardsActivity.this.mContext, MenuActivity.class);
                                SharedPreferences.Editor editor2 = loginSP.edit();
                                editor2.putString("cbID", cbID);
                                // Only the order branch passes the token along; the other
                                // destinations get just cbID.
                                editor2.putString("tokens",token);
                                editor2.apply();
                                mContext.startActivity(menuLink);
                                Bungee.slideLeft(mContext);
                                // call the vibration method
                                vibration = new Utility(mContext);
                                vibration.vibratePhone();
                                break;
                            case R.id.nav_more:
                                item.setIcon(R.drawable.nav_more);
                                Intent backLink = new Intent(RewardsActivity.this.mContext, MoreActivity.class);
                                SharedPreferences.Editor editor3 = loginSP.edit();
                                editor3.putString("cbID", cbID);
                                editor3.apply();
                                mContext.startActivity(backLink);
                                Bungee.slideLeft(mContext);
                                // call the vibration method
                                vibration = new Utility(mContext);
                                vibration.vibratePhone();
                                break;
                        }
                        // Returning false keeps the bottom navigation from marking the tapped item
                        // as selected.
                        return false;
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so the slide animation runs once the activity has started finishing.
        Bungee.slideRight(mContext);
        vibration = new Utility(mContext);
        vibration.vibratePhone();
    }

}
