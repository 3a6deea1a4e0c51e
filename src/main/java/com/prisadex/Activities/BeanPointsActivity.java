/*
 * Runs the loyalty home screen: the card's point balance and progress ring, its rewards,
 * promotions, local weather with a matching background video, and a QR redemption flow. onCreate
 * reads the card id and token from the "Login" preferences, binds every view in loadUIItem, then
 * starts independent Retrofit, location and weather calls whose callbacks fill the views as each
 * reply lands; a swipe refresh repeats most of them. Each location fix is reverse-geocoded into a
 * place label and saved to "Login", where getCurrentWeather later reads the coordinates. A scan
 * first asks the server what a code is worth, and only a Yes tap makes sendQR submit the same
 * stored text. Analytics steps all add keys to one shared Bundle field.
 */
package com.prisadex.Activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.prisadex.Activities.Adapter.BeanAdapter;
import com.prisadex.Activities.Adapter.PromotionsAdapter;
import com.prisadex.Activities.Adapter.SliderAdapter;
import com.prisadex.Activities.More.MoreActivity;
import com.prisadex.ActivitiesV2.QRScannerActivity;
import com.prisadex.ActivitiesV2.TestActivity;
import com.prisadex.Model.BeanHistoryResponse;
import com.prisadex.Model.CheckPasswordRequest;
import com.prisadex.Model.CheckPasswordResponse;
import com.prisadex.Model.DeviceInfoRequest;
import com.prisadex.Model.DeviceInfoResponse;
import com.prisadex.Model.PromotionsInfoResponse;
import com.prisadex.Model.RewardInfoResponse;
import com.prisadex.Model.ScanCodeRequest;
import com.prisadex.Model.ScanCodeResponse;
import com.prisadex.Model.ScanInfoRequest;
import com.prisadex.Model.ScanInfoResponse;
import com.prisadex.Model.SendFirebaseTokenRequest;
import com.prisadex.Model.SendFirebaseTokenResponse;
import com.prisadex.Model.UserInfoResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.BeanHistoryInterface;
import com.prisadex.RetrofitInterfaces.CheckPassInterface;
import com.prisadex.RetrofitInterfaces.DeviceInfoInterface;
import com.prisadex.RetrofitInterfaces.FirebaseTokenInterface;
import com.prisadex.RetrofitInterfaces.PromotionsInfoInterface;
import com.prisadex.RetrofitInterfaces.RewardInfoInterface;
import com.prisadex.RetrofitInterfaces.ScanCodeInterfaces;
import com.prisadex.RetrofitInterfaces.ScanInfoInterfaces;
import com.prisadex.RetrofitInterfaces.UserInfoInterface;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.prisadex.Model.OpenWeatherMapHelper;
import com.prisadex.Model.callback.CurrentWeatherCallback;
import com.prisadex.Model.CurrentWeather;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Its view fields are assigned in loadUIItem, so any method that touches a view synchronously must
 * run after that call in onCreate; the network and location callbacks update the same fields
 * later, when their replies arrive.
 */
public class BeanPointsActivity extends AppCompatActivity {

    /**
     * Log tag for the Firebase token messages and the weather logs below.
     */
    public static final String TAG = "BeanPointsActivity";
    VideoView videoview;
    SliderView sliderView;
    TextView customerName, countryLabel, weatherTemp, weatherLabel, staticTitle, dynamicTitle, dynamicCurrentPoint, dynamicRequiredPoint;
    ImageView bean_img, stroke, weatherIcon, typeDrinks;
    TextView icon_subTitle, text_point, text_rewards;
    ConstraintLayout loadingLayout, loadingLayout2, noRewards, noPromotions, locationConst, shade, afterScan;
    VideoView loadingUI;
    Intent intent1;
    Utility vibration;
    /**
     * cbID is the card id sent with the card-specific requests and written back to "Login" on
     * every tab tap; token is read from preferences and only passed on to the order screen.
     */
    String cbID, token, coffeeBeanID;
    LocationManager locationManager;
    /**
     * Holds the GPS provider state from the most recent CheckGpsStatus call.
     */
    boolean GpsStatus;
    /**
     * Last fix from getCurrentLocation; both start at 0.0, which is what getCurrentWeather falls
     * back to before any coordinates have been saved.
     */
    double latitude, longitude;
    Button btnProceed, btnCancel, scanRewardBtn, infoBtn, afterScanNo, afterScanYes;
    ConstraintLayout mainBackground;
    /**
     * Set by both getPromotionsInfo and getRewardsInfo, so it only refers to whichever adapter was
     * created last; each RecyclerView keeps its own adapter once set.
     */
    private RecyclerView.Adapter adapter;
    UserInfoInterface userInfoInterface;
    CheckPassInterface checkPassInterface;
    RewardInfoInterface rewardInfoInterface;
    PromotionsInfoInterface promotionsInfoInterface;
    BeanHistoryInterface beanHistoryInterface;
    DeviceInfoInterface deviceInfoInterface;
    FirebaseTokenInterface firebaseTokenInterface;
    ScanCodeInterfaces scanCodeInterfaces;
    private RecyclerView recyclerView;
    Context mContext;
    NestedScrollView scrollView;
    private RecyclerView recycler_view_promotions;
    private antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator circularProgress, circularProgress2;
    BottomNavigationView navBar;

    ScanInfoInterfaces scanInfoInterfaces;
    /**
     * Holds the last scanned contents between the lookup in barLauncher and the later sendQR call
     * that redeems them.
     */
    String qr_scan_text;
    /**
     * FCM registration token obtained in onCreate; it is posted to the server together with cbID.
     */
    public String token1;
    private static final int REQUEST_LOCATION = 1;
    int flag = 0;

    Button afterScanOk;
    TextView loadingTitle;
    TextView loadingMsg;

    //QR Scan
    ActivityResultLauncher<ScanOptions> barLauncher = registerForActivityResult(new ScanContract(), result -> {
        // The scanner returns null contents when it closes without reading a code, which leads to
        // the error dialog at the bottom instead of a server request.
        if (result.getContents() != null) {
            // Both overlays go up before the request so the result panel is already on screen;
            // every exit path below hides them again through Yes, No or Ok.
            loadingLayout.setVisibility(View.VISIBLE);
            afterScan.setVisibility(View.VISIBLE);
            // Kept in a field because sendQR reads it later, only after the user confirms with
            // Yes.
            qr_scan_text = result.getContents();
            scanInfoInterfaces = APIClient3.getClient().create(ScanInfoInterfaces.class);
            // This lookup only asks what the code is worth for this card; nothing is redeemed
            // until sendQR runs.
            Call<ScanInfoResponse> responseCall4 = scanInfoInterfaces.postScanInfo(new ScanInfoRequest(cbID, qr_scan_text));
            responseCall4.enqueue(new Callback<ScanInfoResponse>() {
                @Override
                public void onResponse(Call<ScanInfoResponse> call, Response<ScanInfoResponse> response) {
                    ScanInfoResponse infoResponse = response.body();
                    if (response.isSuccessful()) {
                        if (infoResponse != null) {
                            System.out.println("What is the status: " + infoResponse.getStatus());
                            System.out.println("$5");
                            System.out.println("This is the name: " + infoResponse.getName());
                            // A status equal to true shows the reward name with the required and
                            // current points and offers Yes and No; any other status takes the
                            // else branch and shows the server's message instead.
                            if (infoResponse.getStatus().equals(true)) {
                                dynamicTitle.setText(infoResponse.getName());
                                dynamicRequiredPoint.setText("Required Points: " + infoResponse.getRequiredPoints());
                                dynamicCurrentPoint.setText("Your Points: " + infoResponse.getCustomerPoints());

                                // setOnClickListener replaces the earlier listener, so repeated
                                // scans do not stack handlers on Yes and No.
                                afterScanYes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        shade.setVisibility(View.GONE);
                                        loadingLayout.setVisibility(View.GONE);
                                        afterScan.setVisibility(View.GONE);
                                        // Redemption happens only here, after the panel closes;
                                        // sendQR reports the outcome as a toast rather than in
                                        // this panel.
                                        sendQR();
                                    }
                                });

                                afterScanNo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        shade.setVisibility(View.GONE);
                                        loadingLayout.setVisibility(View.GONE);
                                        afterScan.setVisibility(View.GONE);
                                    }
                                });

                            } else {
                                // The panel becomes a message box: the server message takes the
                                // required-points line, the current-points line hides, and a
                                // single Ok replaces Yes and No.
                                dynamicTitle.setText(infoResponse.getName());
                                dynamicRequiredPoint.setText(infoResponse.getMessage());
                                dynamicCurrentPoint.setVisibility(View.GONE);
                                afterScanYes.setVisibility(View.GONE);
                                afterScanNo.setVisibility(View.GONE);
                                afterScanOk.setVisibility(View.VISIBLE);
                                // Ok restores the points line and the Yes and No buttons before
                                // closing, so the next successful lookup opens the panel in its
                                // normal layout.
                                afterScanOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dynamicCurrentPoint.setVisibility(View.VISIBLE);
                                        afterScanYes.setVisibility(View.VISIBLE);
                                        afterScanNo.setVisibility(View.VISIBLE);
                                        shade.setVisibility(View.GONE);
                                        loadingLayout.setVisibility(View.GONE);
                                        afterScan.setVisibility(View.GONE);
                                        afterScanOk.setVisibility(View.GONE);
                                    }
                                });
                            }
                        } else {
                            // A 2xx reply with an empty body gets the same Ok-only layout with No
                            // Data in both text lines.
                            dynamicTitle.setText("No Data");
                            dynamicRequiredPoint.setText("No Data");
                            dynamicCurrentPoint.setVisibility(View.GONE);
                            afterScanYes.setVisibility(View.GONE);
                            afterScanNo.setVisibility(View.GONE);
                            afterScanOk.setVisibility(View.VISIBLE);
                            afterScanOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dynamicCurrentPoint.setVisibility(View.VISIBLE);
                                    afterScanYes.setVisibility(View.VISIBLE);
                                    afterScanNo.setVisibility(View.VISIBLE);
                                    shade.setVisibility(View.GONE);
                                    loadingLayout.setVisibility(View.GONE);
                                    afterScan.setVisibility(View.GONE);
                                    afterScanOk.setVisibility(View.GONE);
                                }
                            });
                        }

                    } else {
                        // Retrofit leaves body() null for non-2xx replies, which is why this
                        // branch shows No Data without reading infoResponse.
                        dynamicTitle.setText("No Data");
                        dynamicRequiredPoint.setText("No Data");
                        dynamicCurrentPoint.setVisibility(View.GONE);
                        afterScanYes.setVisibility(View.GONE);
                        afterScanNo.setVisibility(View.GONE);
                        afterScanOk.setVisibility(View.VISIBLE);
                        afterScanOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                dynamicCurrentPoint.setVisibility(View.VISIBLE);
                                afterScanYes.setVisibility(View.VISIBLE);
                                afterScanNo.setVisibility(View.VISIBLE);
                                shade.setVisibility(View.GONE);
                                loadingLayout.setVisibility(View.GONE);
                                afterScan.setVisibility(View.GONE);
                                afterScanOk.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<ScanInfoResponse> call, Throwable t) {
                    // On a network failure the static title is changed rather than the dynamic
                    // one. Its Ok button puts the layout's title back for later scans.
                    staticTitle.setText("No Internet Connection!");
                    // The message goes into the required-points line, which the next successful
                    // lookup overwrites.
                    dynamicRequiredPoint.setText("Please make sure you are connected to the internet");
                    dynamicCurrentPoint.setVisibility(View.GONE);
                    afterScanYes.setVisibility(View.GONE);
                    afterScanNo.setVisibility(View.GONE);
                    afterScanOk.setVisibility(View.VISIBLE);
                    afterScanOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dynamicCurrentPoint.setVisibility(View.VISIBLE);
                            afterScanYes.setVisibility(View.VISIBLE);
                            afterScanNo.setVisibility(View.VISIBLE);
                            shade.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            afterScan.setVisibility(View.GONE);
                            afterScanOk.setVisibility(View.GONE);
                            staticTitle.setText("Redeem this voucher?");
                        }
                    });
                }
            });

        } else {
            // Reached when the scanner returns no contents, including a cancelled scan; no request
            // is sent and the overlays are left as they were.
            AlertDialog.Builder alert = new AlertDialog.Builder(BeanPointsActivity.this);
            alert.setTitle("Error!");
            alert.setMessage("Missing Data! Please contact support for assistance!");
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    });
    /**
     * Passed to requestPermissions in checkPermission and compared in onRequestPermissionsResult,
     * so both places must keep using this same constant.
     */
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 1;

    //Swipe-Refresh
    SwipeRefreshLayout swipeRefresh;

    //Progress Bar
    int beanPoints, remainder;

    //Bottom Navigation Bar
    SharedPreferences loginSP;

    //Firebase
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * One Bundle reused by every analytics step in this class; keys put earlier stay in it and go
     * out again with later logEvent calls until a step overwrites them.
     */
    Bundle bundle = new Bundle();


    // Request the notification permission if it is not granted and no rationale is needed
    private void askNotificationPermission () {
        // When the system says a rationale should be shown, this method requests nothing and
        // displays no explanation either.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started; the callback ignores whether the permission was granted.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before any findViewById call, here or in the helpers called
        // below.
        setContentView(R.layout.activity_new_bean);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mContext = this;
        // The fallback values are the fields coffeeBeanID and token, which hold null at this
        // point, so a missing key leaves cbID or token null and the requests below send that
        // value.
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cbID = sharedPreferences.getString("cbID", coffeeBeanID);
        token = sharedPreferences.getString("tokens", token);

        // This first event carries only CONTENT_TYPE; later steps add more keys to the same
        // bundle.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Verification Activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // Safe to run before loadUIItem because it reads no views, only cbID, which was loaded
        // just above.
        sendDeviceInformation();

        scanRewardBtn = findViewById(R.id.scanRewardBtn);
        scanRewardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is handled by the barLauncher lambda at the top of the class;
                // QRScannerActivity replaces the library's default capture screen.
                ScanOptions options = new ScanOptions();
                options.setPrompt("Volume up to flash on");
                options.setBeepEnabled(true);
                options.setOrientationLocked(true);
                options.setCaptureActivity(QRScannerActivity.class);
                barLauncher.launch(options);
                vibration = new Utility(mContext);
                // The vibration fires right after the scanner is launched, not when a code is
                // read.
                vibration.vibratePhone();

            }
        });

        // Must come before CheckGpsStatus, which synchronously shows or hides locationConst and
        // shade and wires btnProceed and btnCancel, all assigned by loadUIItem.
        loadUIItem();
        // Only attaches the swipe listener; nothing is fetched by this call.
        refreshPage();
        // With permission already granted, checkPermission calls getCurrentLocation itself and the
        // call two lines down starts another one-shot request.
        checkPermission();
        getBeanPointsInfo();
        getPromotionsInfo();
        // Runs before any fix from this launch arrives, so it uses the coordinates saved by an
        // earlier fix, or 0.0 on the very first run.
        getCurrentWeather();
        getCurrentLocation();
        // CheckGpsStatus requests the weather again in both of its branches.
        CheckGpsStatus();
        navigationMenu();
        // Can open TestActivity on top of this screen when the server reports that no password is
        // set for the card.
        getCustomerInfo();


        // The installation id is only logged; the local variable token inside the callback shadows
        // the field, so the token read from preferences stays unchanged.
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult();

                // Log the token
                String msg = getString(R.string.msg_token_fmt, token);
                Log.d(TAG, msg);
            }
        });


        // The FCM token is stored in token1 and posted to the server with cbID; every outcome is
        // only printed and nothing is retried.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        token1 = task.getResult();

                        //send token to server
                        firebaseTokenInterface = APIClient3.getClient().create(FirebaseTokenInterface.class);
                        Call<SendFirebaseTokenResponse> responseCall1 = firebaseTokenInterface.sendFirebaseToken(new SendFirebaseTokenRequest(cbID, token1));
                        responseCall1.enqueue(new Callback<SendFirebaseTokenResponse>() {
                            @Override
                            public void onResponse(Call<SendFirebaseTokenResponse> call, Response<SendFirebaseTokenResponse> response) {
                                SendFirebaseTokenResponse fcmTokenResponse = response.body();
                                if (response.isSuccessful()){
                                    if (fcmTokenResponse != null ){
                                        String getStatus = fcmTokenResponse.getStatus();
                                        // The status is compared with the text "true"; any other
                                        // value is printed as not sent.
                                        if (getStatus.equals("true")){
                                            System.out.println("Token: " + token1 + "CBID: " + cbID + ". Token Sent");

                                        }
                                        else {
                                            System.out.println("Token: " + token1 + "CBID: " + cbID + ". Token Not Send. Error!");

                                        }
                                    }
                                    else {
                                        System.out.println("Token: " + token1 + "CBID: " + cbID + ". Token Missing. Error!");

                                    }
                                }
                                else {
                                    System.out.println("Token: " + token1 + "CBID: " + cbID + ". No Response from Server. Error!");

                                }
                            }

                            @Override
                            public void onFailure(Call<SendFirebaseTokenResponse> call, Throwable t) {
                                System.out.println("Token: " + token1 + "CBID: " + cbID + ". No Internet Connection. Error!");

                            }
                        });
                        // Log the token
                        String msg = getString(R.string.msg_token_fmt, token1);
                        Log.d(TAG, msg);
                    }
                });
        // Turns on automatic FCM token generation for the app.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // Assigned at the end of onCreate but read only inside the navigation listener, which
        // cannot fire before onCreate returns.
        loginSP = getSharedPreferences("Login", MODE_PRIVATE);

    }

    /**
     * Each pull reruns the points, permission, location, promotions and weather steps; the
     * customer password check, the device report, the GPS check and the FCM token are not
     * repeated.
     */
    public void refreshPage() {
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            int RefreshCounter = 1;
            @Override
            public void onRefresh() {
                vibration = new Utility(mContext);
                vibration.vibratePhone();
                getBeanPointsInfo();
                RefreshCounter++;
                // The spinner is cleared at once; the requests started above and below finish
                // later in their own callbacks, so it does not wait for them.
                swipeRefresh.setRefreshing(false);
                checkPermission();
                getCurrentLocation();
                getPromotionsInfo();
                // Runs before the location callbacks of this pull arrive, so it reads the
                // coordinates saved by the previous fix.
                getCurrentWeather();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Refresh: Bean Points Info");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Refresh: Promotions");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Refresh: Current Location");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Refresh: Current Weather");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "BeanPoints Activity");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });
    }

    /**
     * Binds every view field the rest of the class uses and sets the startup state: both loading
     * overlays and the looping background video visible, the scan panel and its Ok button hidden.
     */
    public void loadUIItem() {
        videoview = findViewById(R.id.videoview);
        sliderView = findViewById(R.id.image_slider);
        bean_img = findViewById(R.id.bean_img);
        icon_subTitle = findViewById(R.id.icon_subTitle);
        loadingLayout = findViewById(R.id.loadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout2 = findViewById(R.id.loadingLayout2);
        loadingLayout2.setVisibility(View.VISIBLE);
        loadingTitle = findViewById(R.id.loadingTitle);
        loadingMsg = findViewById(R.id.loadingMsg);
        loadingUI = findViewById(R.id.loadingUI);
        // Looping is switched on in onPrepared because the MediaPlayer only exists once the video
        // has been prepared.
        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.temp_bg);
        loadingUI.setVideoURI(uri);
        loadingUI.start();
        loadingUI.setVisibility(View.VISIBLE);
        noRewards = findViewById(R.id.noRewards);
        noPromotions = findViewById(R.id.noPromotions);
        shade = findViewById(R.id.shade);
        locationConst = findViewById(R.id.locationConst);
        mainBackground = findViewById(R.id.mainBackground);
        mainBackground.setBackgroundResource(R.drawable.future_background);
        text_point = findViewById(R.id.text_point);
        text_rewards = findViewById(R.id.text_voucher);
        weatherIcon = findViewById(R.id.weatherIcon);
        customerName = findViewById(R.id.customerName);
        countryLabel = findViewById(R.id.countryLabel);
        weatherLabel = findViewById(R.id.weatherLabel);
        weatherTemp = findViewById(R.id.weatherTemp);
        stroke = findViewById(R.id.stroke);
        circularProgress = findViewById(R.id.circularProgress);
        circularProgress2 = findViewById(R.id.circularProgress2);

        btnProceed = findViewById(R.id.btnProceed);
        btnCancel = findViewById(R.id.btnCancel);

        typeDrinks = findViewById(R.id.typeDrinks);
        recyclerView = findViewById(R.id.recycler_view);

        recyclerView = findViewById(R.id.recycler_view);
        // Declares that item changes never alter the RecyclerView's own size, so it can skip
        // relaying itself out when the list changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recycler_view_promotions = findViewById(R.id.recycler_view_promotions);
        recycler_view_promotions.setHasFixedSize(true);
        // Promotions scroll horizontally; the rewards list above uses the default vertical
        // orientation.
        recycler_view_promotions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        scrollView = findViewById(R.id.scrollView);
        afterScan = findViewById(R.id.afterScan);
        // The scan result panel starts hidden; only a scan result in barLauncher shows it.
        afterScan.setVisibility(View.GONE);
        staticTitle = findViewById(R.id.staticTitle);
        dynamicTitle = findViewById(R.id.dynamicTitle);
        dynamicRequiredPoint = findViewById(R.id.dynamicRequiredPoint);
        dynamicCurrentPoint = findViewById(R.id.dynamicCurrentPoint);
        afterScanNo = findViewById(R.id.afterScanNo);
        afterScanYes = findViewById(R.id.afterScanYes);
        afterScanOk = findViewById(R.id.afterScanOk);
        // Ok stays hidden by default; only the error outcomes of a scan lookup show it, and its
        // own click hides it again.
        afterScanOk.setVisibility(View.GONE);
        loadingLayout2 = findViewById(R.id.loadingLayout2);
    }

    /**
     * Redeems the code stored in qr_scan_text for this card; it depends on a prior scan having
     * filled that field.
     */
    public void sendQR() {
        scanCodeInterfaces = APIClient3.getClient().create(ScanCodeInterfaces.class);
        Call<ScanCodeResponse> responseCall3 = scanCodeInterfaces.postScanCode(new ScanCodeRequest(cbID, qr_scan_text));

        responseCall3.enqueue(new Callback<ScanCodeResponse>() {

            @Override
            public void onResponse(Call<ScanCodeResponse> call, Response<ScanCodeResponse> response) {
                ScanCodeResponse receivedData = response.body();
                // A null body, as on a non-2xx reply, shows nothing; only a parsed reply's message
                // is toasted.
                if (receivedData != null) {
                    Toast.makeText(mContext, receivedData.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ScanCodeResponse> call, Throwable t) {
                Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the card's name, balance and employee flag, saves some of them in the
     * "voucherCredential" preferences, and for non-employees draws the progress ring and then
     * chains getRewardsInfo.
     */
    public void getBeanPointsInfo() {

        userInfoInterface = APIClient3.getClient().create(UserInfoInterface.class);
        // The interface receives the whole relative path, with the card id appended as the cardID
        // query value.
        Call<UserInfoResponse> responseCall1 = userInfoInterface.getUserInfo("AppApi/GetInfo?cardID=" + cbID);

        responseCall1.enqueue(new Callback<UserInfoResponse>() {

            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                UserInfoResponse userInfoResponse = response.body();
                if (response.isSuccessful()) {
                    Log.d("OnResponse", response.body().toString());
                    // Any 2xx reply hides the loading overlay; the promotions and rewards replies
                    // hide it too, so whichever lands first clears it.
                    loadingLayout.setVisibility(View.INVISIBLE);
                    customerName.setText("Hello " + userInfoResponse.getData().getFullName() + "!");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, cbID);
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Bean Points API Status: " + userInfoResponse.getMessage());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Customer Name: " + userInfoResponse.getData().getFullName());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Customer Points: " + String.valueOf(userInfoResponse.getData().getBean()));
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Successfully execute Bean Points API");

                    //Shared Preference
                    SharedPreferences sp = mContext.getSharedPreferences("voucherCredential", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // These two values are this response's points and their remainder toward the
                    // next thousand, which the fields below are given only further down.
                    editor.putInt("cbtlPoints", userInfoResponse.getData().getBean());
                    editor.putInt("remainder", userInfoResponse.getData().getBean() % 1000);
                    editor.putString("countryCode", String.valueOf(userInfoResponse.getData().getCountryCode()));
                    editor.putString("phoneNumber", String.valueOf(userInfoResponse.getData().getPhoneNumber()));
                    editor.apply();

                    // Employees get a greyed bean icon and the employee label, keep the no-rewards
                    // panel visible, and skip both the progress ring and the rewards request.
                    if (userInfoResponse.getData().getIsEmployee().equals(true)) {
                        beanPoints = userInfoResponse.getData().getBean();
                        text_point.setText(String.valueOf(beanPoints));
                        text_point.setTextColor(Color.GRAY);
                        noRewards.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(R.drawable.greyed_bean_icon_2).into(bean_img);
                        icon_subTitle.setText("CB Employee");
                        icon_subTitle.setTextColor(Color.GRAY);
                    } else {
                        beanPoints = userInfoResponse.getData().getBean();
                        text_point.setText(String.valueOf(beanPoints));
                        // Progress within the current thousand: 2350 points gives 2350 % 1000 =
                        // 350, drawn as 350 of a 1000 maximum; an exact multiple such as 3000
                        // shows an empty ring.
                        remainder = beanPoints % 1000;
                        circularProgress2.setMaxProgress(1000);
                        circularProgress2.setCurrentProgress(remainder);
                        // This is the only place getRewardsInfo is called, so rewards load only
                        // after a non-employee balance has arrived.
                        getRewardsInfo();
                        noRewards.setVisibility(View.GONE);
                        Glide.with(mContext).load(R.drawable.new_bean_icon).into(bean_img);
                        icon_subTitle.setText("My Bean Points");
                        icon_subTitle.setTextColor(ContextCompat.getColor(mContext, R.color.cbPurple));
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                // On failure the loading overlay doubles as an error banner: its title and message
                // switch to the error text and switch back after the delay.
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout2.setVisibility(View.VISIBLE);
                afterScan.setVisibility(View.GONE);
                loadingTitle.setText(R.string.error);
                loadingMsg.setText("No Internet Connection. \n Please make sure your device are connected to the internet");
                // new Handler() binds to the looper of the calling thread; the Runnable hides both
                // overlays and the loading video after 3000 ms and restores the loading and
                // pleaseWait strings so later loads read normally.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //Do something after 3000ms
                        loadingLayout.setVisibility(View.GONE);
                        loadingLayout2.setVisibility(View.GONE);
                        loadingUI.setVisibility(View.GONE);
                        afterScan.setVisibility(View.GONE);
                        loadingTitle.setText(R.string.loading);
                        loadingMsg.setText(R.string.pleaseWait);

                    }
                }, 3000);
            }
        });
    }

    /**
     * Asks the server whether this card already has a password; a status of "false" opens
     * TestActivity, and any other status is only printed.
     */
    public void getCustomerInfo() {
        checkPassInterface = APIClient3.getClient().create(CheckPassInterface.class);
        Call<CheckPasswordResponse> responseCall = checkPassInterface.checkPass(new CheckPasswordRequest(cbID));
        responseCall.enqueue(new Callback<CheckPasswordResponse>() {
            @Override
            public void onResponse(Call<CheckPasswordResponse> call, Response<CheckPasswordResponse> response) {
                CheckPasswordResponse checkPasswordResponse = response.body();
                if (response.isSuccessful()) {
                    if (checkPasswordResponse != null) {
                        String status = checkPasswordResponse.getStatus();
                        if (status.equals("false")) {
                            Intent intent = new Intent(BeanPointsActivity.this, TestActivity.class);
                            startActivity(intent);
                        }
                        else {
                            System.out.print("Password already set");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckPasswordResponse> call, Throwable t) {
                // Same error-banner sequence as the balance request: error text now, overlays
                // hidden and texts restored after 3000 ms.
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout2.setVisibility(View.VISIBLE);
                afterScan.setVisibility(View.GONE);
                loadingTitle.setText(R.string.error);
                loadingMsg.setText("No Internet Connection. \n Please make sure your device are connected to the internet");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //Do something after 3000ms
                        loadingLayout.setVisibility(View.GONE);
                        loadingLayout2.setVisibility(View.GONE);
                        loadingUI.setVisibility(View.GONE);
                        afterScan.setVisibility(View.GONE);
                        loadingTitle.setText(R.string.loading);
                        loadingMsg.setText(R.string.pleaseWait);

                    }
                }, 3000);
            }
        });
    }

    /**
     * Promotions use a fixed path with no card id; the same data feeds both the auto-cycling
     * slider and the horizontal list.
     */
    public void getPromotionsInfo() {
        promotionsInfoInterface = APIClient3.getClient().create(PromotionsInfoInterface.class);
        Call<PromotionsInfoResponse> responseCall = promotionsInfoInterface.getPromotionsInfo("AppApi/GetPromotions");
        responseCall.enqueue(new Callback<PromotionsInfoResponse>() {
            @Override
            public void onResponse(Call<PromotionsInfoResponse> call, Response<PromotionsInfoResponse> response) {
                PromotionsInfoResponse promotionsInfoResponse = response.body();
                if (response.isSuccessful()) {
                    // Hidden on any 2xx reply, even when the body turns out to be null.
                    loadingLayout.setVisibility(View.INVISIBLE);
                    if (promotionsInfoResponse != null) {
                        // Null data shows the no-promotions panel and changes neither adapter, so
                        // the slider and the list keep whatever an earlier load put in them.
                        if (promotionsInfoResponse.getPromotionsInfoData() == null) {
                            noPromotions.setVisibility(View.VISIBLE);
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, cbID);
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Promotions API Status: " + promotionsInfoResponse.getMessage());
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Promotion Date: " + promotionsInfoResponse.getPromotionsInfoData());
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Successfully execute Promotions API, but there is promotions");
                        } else {
                            noPromotions.setVisibility(View.GONE);
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, cbID);
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Promotions API Status: " + promotionsInfoResponse.getMessage());
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Promotion Data: " + promotionsInfoResponse.getPromotionsInfoData());
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Successfully execute Promotions API");

                            // Both adapters wrap the same array through Arrays.asList, a
                            // fixed-size list backed by that array.
                            SliderAdapter sliderAdapter = new SliderAdapter(Arrays.asList(promotionsInfoResponse.getPromotionsInfoData()), mContext);
                            sliderView.setSliderAdapter(sliderAdapter);
                            sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
                            sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                            // Auto-cycling is started again on every load that returns data.
                            sliderView.startAutoCycle();

                            // The adapter field is overwritten here and in getRewardsInfo; the
                            // promotions list keeps this adapter regardless of later assignments
                            // to the field.
                            adapter = new PromotionsAdapter(Arrays.asList(promotionsInfoResponse.getPromotionsInfoData()), mContext);
                            recycler_view_promotions.setAdapter(adapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PromotionsInfoResponse> call, Throwable t) {
                // A network failure only shows a toast; the slider, list and no-promotions panel
                // keep their current state.
                Toast.makeText(BeanPointsActivity.this, "No internet connection!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the card's bean rewards into the vertical list; it runs only after a non-employee
     * balance has loaded.
     */
    public void getRewardsInfo() {
        rewardInfoInterface = APIClient3.getClient().create(RewardInfoInterface.class);
        Call<RewardInfoResponse> responseCall2 = rewardInfoInterface.getRewardInfo("AppApi/GetBeanRewards?cardID=" + cbID);
        responseCall2.enqueue(new Callback<RewardInfoResponse>() {
            @Override
            public void onResponse(Call<RewardInfoResponse> call, Response<RewardInfoResponse> response) {
                RewardInfoResponse rewardInfoResponse = response.body();
                if (response.isSuccessful()) {
                    Log.d("OnResponse", response.body().toString());
                    loadingLayout.setVisibility(View.INVISIBLE);
                    // Null reward data shows the no-rewards panel; the list keeps any adapter set
                    // by an earlier call.
                    if (response.body().getRewardInfoData() == null) {
                        noRewards.setVisibility(View.VISIBLE);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, cbID);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rewards API Status: " + rewardInfoResponse.getMessage());
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rewards Data: " + rewardInfoResponse.getRewardInfoData());
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Successfully execute Rewards API, but reward is empty");
                    } else {
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, cbID);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rewards API Status: " + rewardInfoResponse.getMessage());
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rewards Data: " + rewardInfoResponse.getRewardInfoData());
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Successfully execute Rewards API");
                        adapter = new BeanAdapter(Arrays.asList(rewardInfoResponse.getRewardInfoData()), mContext);
                        recyclerView.setAdapter(adapter);
                        // The panel is hidden only after the new adapter is attached, so the list
                        // is never shown empty in between.
                        noRewards.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<RewardInfoResponse> call, Throwable t) {
                Toast.makeText(BeanPointsActivity.this, "No internet connection!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads whether the GPS provider is on at this moment; weather is requested either way, and
     * when GPS is off the location panel and the shade ask the user to turn it on.
     */
    public void CheckGpsStatus() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (GpsStatus == true) {
            getCurrentWeather();
            locationConst.setVisibility(View.GONE);
            shade.setVisibility(View.GONE);
        } else {
            getCurrentWeather();
            locationConst.setVisibility(View.VISIBLE);
            shade.setVisibility(View.VISIBLE);
            btnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Proceed opens the system location settings and closes the panel at once; GPS
                    // is not checked again until CheckGpsStatus runs once more.
                    intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent1);
                    locationConst.setVisibility(View.GONE);
                    shade.setVisibility(View.GONE);
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel requests the weather with whatever coordinates are saved and closes
                    // the panel.
                    getCurrentWeather();
                    locationConst.setVisibility(View.GONE);
                    shade.setVisibility(View.GONE);
                }
            });
        }
    }

    public void checkPermission() {
        // Only fine location is checked and requested here; when it is already granted, location
        // is fetched straight away.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The request code has to match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(BeanPointsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION_PERMISSION);
        } else {
            getCurrentLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionGranted = 0;
        // Only REQUEST_CODE_LOCATION_PERMISSION is handled. Any other code, and an empty result
        // array from a cancelled request, does nothing.
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            if (grantResults.length > 0) {
                // Index 0 is the only entry read, since this request asks for just one permission.
                if (grantResults[permissionGranted] == PackageManager.PERMISSION_GRANTED) {
                    // On grant, location is fetched and the system location settings open as well,
                    // so the user lands on that screen right after allowing.
                    getCurrentLocation();
                    intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent1);
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Location Permission Granted");
                    Toast.makeText(BeanPointsActivity.this, "Permission Granted!", Toast.LENGTH_LONG).show();
                } else {
                    // On denial the GPS check runs, which requests weather with the saved or zero
                    // coordinates and may show the location panel.
                    CheckGpsStatus();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Location Permission Denied");
                    Toast.makeText(BeanPointsActivity.this, "Permission Denied!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Starts a high-accuracy location request that removes itself on its first callback, so each
     * call yields at most one fix; it returns without requesting when neither fine nor coarse
     * location is granted.
     */
    public void getCurrentLocation() {
        final LocationRequest locationRequest = new LocationRequest();
        // Interval 1000 ms and fastest interval 3000 ms; since updates are removed after the first
        // delivery, only that first delivery is ever used.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.getFusedLocationProviderClient(BeanPointsActivity.this).requestLocationUpdates(locationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Removing the callback first makes it one-shot; every call of getCurrentLocation
                // registers a fresh one.
                LocationServices.getFusedLocationProviderClient(BeanPointsActivity.this)
                        .removeLocationUpdates(this);
                if (locationResult != null && locationResult.getLocations().size() > 0) {
                    // The locations are ordered oldest to newest, so the last index is the
                    // freshest fix: with three locations, index 2 is used.
                    int latestLocationIndex = locationResult.getLocations().size() - 1;
                    latitude = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                    longitude = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                    List<Address> addresses = null;

                    // The callback runs on the main looper, so reverse geocoding runs there too;
                    // an IOException leaves addresses null, and a null or empty list both show a
                    // fixed city name.
                    Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                    try {
                        // Asks for at most one address, so only index 0 is ever read.
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println("Check e from Weather: " + e);
                    }
                    System.out.println("Check weather: " + addresses);
                    if (addresses != null) {
                        if (addresses.size() > 0) {
                            // The sub-admin area of the first match becomes the place label; the
                            // printed fields below go only to the console.
                            countryLabel.setText(addresses.get(0).getSubAdminArea());
                            System.out.println("TEST FETCH LOCALITY: " + addresses.get(0).getLocality());
                            System.out.println("TEST FETCH ADDRESS: " + addresses.get(0).getAddressLine(0));
                            System.out.println("TEST FETCH ADMIN AREA: " + addresses.get(0).getAdminArea());
                            System.out.println("TEST FETCH FEATURE NAME: " + addresses.get(0).getFeatureName());
                            System.out.println("TEST FETCH PREMISES: " + addresses.get(0).getPremises());
                            System.out.println("TEST FETCH SUB ADMIN: " + addresses.get(0).getSubAdminArea());
                            System.out.println("TEST FETCH SUB LOCALITY: " + addresses.get(0).getSubLocality());
                        } else {
                            countryLabel.setText("Bandar Seri Begawan");
                        }
                    } else {
                        countryLabel.setText("Bandar Seri Begawan");
                    }

                    //Shared Preference
                    SharedPreferences sp = mContext.getSharedPreferences("Login", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("latitude", String.valueOf(latitude));
                    editor.putString("longitude", String.valueOf(longitude));
                    editor.apply();

                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Location lan: " + latitude);
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Location long: " + longitude);
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Fetch current Location data");
                    System.out.println("Current Location:" + "Lat: " + latitude + " Long: " + longitude);

                } else {
                    // A null or empty result shows the location panel but not the shade.
                    locationConst.setVisibility(View.VISIBLE);
                }
            }
        }, Looper.getMainLooper());
    }

    /**
     * Reads the saved coordinates, asks OpenWeatherMap for current conditions in metric units,
     * then sets the temperature, label, icon and a looping background video from the reply.
     */
    public void getCurrentWeather() {
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Fetch current weather data");
        SharedPreferences sp = mContext.getSharedPreferences("Login", MODE_PRIVATE);
        // Falls back to the latitude and longitude fields when nothing is saved; those hold 0.0
        // until a fix arrives, giving the coordinates 0.0, 0.0.
        String finalLatitude = sp.getString("latitude", String.valueOf(latitude));
        String finalLongitude = sp.getString("longitude", String.valueOf(longitude));
        System.out.println("Current coordinates: " + finalLatitude + " " + finalLongitude);
        // The API key comes from the string resources.
        OpenWeatherMapHelper helper = new OpenWeatherMapHelper(getString(R.string.OPEN_WEATHER_MAP_API_KEY));
        // Metric units return Celsius, matching the degree-Celsius sign appended to the
        // temperature below.
        helper.setUnits("metric");
        helper.setLang("en");

        // Double.valueOf parses the saved strings; they were written by String.valueOf of a
        // double, so they parse back to the same values.
        helper.getCurrentWeatherByGeoCoordinates(Double.valueOf(finalLatitude), Double.valueOf(finalLongitude), new CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                Log.v(TAG, "Coordinates: " + currentWeather.getCoord().getLat() + ", " + currentWeather.getCoord().getLon() + "\n"
                        + "Weather Description: " + currentWeather.getWeather().get(0).getDescription() + "\n"
                        + "Temperature: " + currentWeather.getMain().getTempMax() + "\n"
                        + "Wind Speed: " + currentWeather.getWind().getSpeed() + "\n"
                        + "City, Country: " + currentWeather.getName() + ", " + currentWeather.getSys().getCountry());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Weather Coordinates: " + currentWeather.getCoord().getLat() + ", " + currentWeather.getCoord().getLon());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Weather Descriptions: " + currentWeather.getWeather().get(0).getDescription());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Weather Temperature: " + currentWeather.getMain().getTemp());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Weather Wind Speed: " + currentWeather.getWind().getSpeed());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Weather Country: " + currentWeather.getName() + ", " + currentWeather.getSys().getCountry());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Weather Icon: https://openweathermap.org/img/wn/" + currentWeather.getWeather().get(0).getIcon() + ".png");

                // Rounds the maximum temperature to one decimal: 27.46 becomes 274.6, Math.round
                // gives 275, and dividing by 10 gives 27.5, shown as 27.5 with the Celsius sign.
                double virtual_temp = currentWeather.getMain().getTempMax();
                virtual_temp = Math.round(virtual_temp * 10);
                virtual_temp = virtual_temp / 10;

                weatherTemp.setText(String.valueOf(virtual_temp + "\u2103"));

                String weatherStatus = currentWeather.getWeather().get(0).getMain();
                // Capitalises only the first letter and lowercases the rest: a main value of
                // clouds or CLOUDS both become Clouds.
                weatherStatus = weatherStatus.substring(0, 1).toUpperCase() + weatherStatus.substring(1).toLowerCase();

                if (weatherLabel.getText().toString().equals("Broken clouds")) {
                    weatherLabel.setText("Cloudy");
                } else {
                    weatherLabel.setText(weatherStatus);
                }

                Handler handler = new Handler();

                //Thunderstorm
                if (currentWeather.getWeather().get(0).getId() >= 200 && currentWeather.getWeather().get(0).getId() <= 232) {
                    Glide.with(mContext).load(R.drawable.new_icon_thunderstorm).into(weatherIcon);
                    Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.temp_thunderstorm);
                    videoview.setVideoURI(uri);
                    videoview.start();
                    // The prepared listener loops the background video; every branch sets the same
                    // kind of listener.
                    videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.setLooping(true);
                            mp.start();
                        }
                    });
                    System.out.println("Weather: Thunderstorm");
                }
                //Drizzle
                else if (currentWeather.getWeather().get(0).getId() >= 300 && currentWeather.getWeather().get(0).getId() <= 321) {
                    Glide.with(mContext).load(R.drawable.new_icon_rain).into(weatherIcon);
                    Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.temp_rain);
                    videoview.setVideoURI(uri);
                    videoview.start();
                    videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.setLooping(true);
                            mp.start();
                        }
                    });
                    System.out.println(" Weather:Drizzle");
                }
                //Rain
                else if (currentWeather.getWeather().get(0).getId() >= 500 && currentWeather.getWeather().get(0).getId() <= 531) {
                    Glide.with(mContext).load(R.drawable.new_icon_rain).into(weatherIcon);
                    Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.temp_rain);
                    videoview.setVideoURI(uri);
                    videoview.start();
                    videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.setLooping(true);
                            mp.start();
                        }
                    });
                    System.out.println("Weather: Rain");
                }
                //Clear
                else if (currentWeather.getWeather().get(0).getId() == 800) {
                    Glide.with(mContext).load(R.drawable.new_icon_sunny).into(weatherIcon);
                    Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.temp_sunny);
                    videoview.setVideoURI(uri);
                    videoview.start();
                    videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.setLooping(true);
                            mp.start();
                        }
                    });
                    System.out.println("Weather: Clear");
                }
                //Clouds
                else {
                    Glide.with(mContext).load(R.drawable.new_icon_clouds).into(weatherIcon);
                    Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.temp_clouds);
                    videoview.setVideoURI(uri);
                    videoview.start();
                    videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.setLooping(true);
                            mp.start();
                        }
                    });
                    System.out.println("Weather: Clouds");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Failures are only logged; the temperature, label, icon and video keep their
                // previous state.
                Log.v(TAG, String.valueOf(throwable.getMessage()));
            }
        });

    }

    /**
     * Reads the current balance from the history endpoint and redraws the number and ring with the
     * same modulo-1000 rule as getBeanPointsInfo, without touching the employee styling.
     */
    public void getHistoryInfo() {
        beanHistoryInterface = APIClient3.getClient().create(BeanHistoryInterface.class);
        Call<BeanHistoryResponse> responseCall = beanHistoryInterface.getBeanHistory("AppApi/BeanHistory?CustomerCardID=" + cbID);
        responseCall.enqueue(new Callback<BeanHistoryResponse>() {
            @Override
            public void onResponse(Call<BeanHistoryResponse> call, Response<BeanHistoryResponse> response) {
                BeanHistoryResponse historyResponse = response.body();
                if (response.isSuccessful() && historyResponse != null) {
                    // A false status shows a toast and leaves the displayed balance unchanged.
                    if (historyResponse.getStatus()) {
                        text_point.setText(String.valueOf(historyResponse.getCurrent_points()));
                        beanPoints = historyResponse.getCurrent_points();
                        remainder = beanPoints % 1000;
                        circularProgress2.setMaxProgress(1000);
                        circularProgress2.setCurrentProgress(remainder);

                    } else {
                        Toast.makeText(mContext, "No Data Passed", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BeanHistoryResponse> call, Throwable t) {
                Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reports the device model, manufacturer, Android release, network operator name and a fixed
     * version string for this card; the reply is only printed.
     */
    public void sendDeviceInformation() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String android_os = android.os.Build.VERSION.RELEASE;
        TelephonyManager manager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = manager.getNetworkOperatorName();
        String version = "20.1.1";

        deviceInfoInterface = APIClient3.getClient().create(DeviceInfoInterface.class);
        Call<DeviceInfoResponse> responseCall1 = deviceInfoInterface.sendDeviceInfo(new DeviceInfoRequest(version, cbID, model, manufacturer, android_os, carrier));
        responseCall1.enqueue(new Callback<DeviceInfoResponse>() {
            @Override
            public void onResponse(Call<DeviceInfoResponse> call, Response<DeviceInfoResponse> response) {
                System.out.println("OK");
            }

            @Override
            public void onFailure(Call<DeviceInfoResponse> call, Throwable t) {
                System.out.println("Not Ok");
            }
        });
    }

    /**
     * Every tab saves cbID to "Login" before starting its screen so that screen can read it; the
     * points tab starts a new instance of this same activity.
     */
    public void navigationMenu() {
        // A local variable, separate from the navBar field, which stays unassigned.
        BottomNavigationView navBar = findViewById(R.id.bottom_navigation);
        navBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_more:
                        // Each tab swaps its icon to the active variant when tapped.
                        item.setIcon(R.drawable.nav_more);
                        Intent subActivity = new Intent(mContext,
                                MoreActivity.class);
                        SharedPreferences.Editor editor = loginSP.edit();
                        editor.putString("cbID", cbID);
                        editor.apply();
                        mContext.startActivity(subActivity);
                        // Runs the slide-left transition for the activity that was just started.
                        Bungee.slideLeft(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        break;
                    case R.id.nav_order:
                        item.setIcon(R.drawable.nav_menu_active);
                        Intent subActivity1 = new Intent(mContext,
                                MenuActivity.class);
                        SharedPreferences.Editor editor1 = loginSP.edit();
                        editor1.putString("cbID", cbID);
                        // Only the order screen is also given the token.
                        editor1.putString("tokens", token);
                        editor1.apply();
                        mContext.startActivity(subActivity1);
                        Bungee.slideLeft(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        break;
                    case R.id.nav_points:
                        item.setIcon(R.drawable.nav_bean_active);
                        Intent subActivity2 = new Intent(mContext,
                                BeanPointsActivity.class);
                        SharedPreferences.Editor editor2 = loginSP.edit();
                        editor2.putString("cbID", cbID);
                        editor2.apply();
                        mContext.startActivity(subActivity2);
                        Bungee.slideLeft(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        break;
                    case R.id.nav_rewards:
                        item.setIcon(R.drawable.nva_rewards_active);
                        Intent subActivity3 = new Intent(mContext,
                                RewardsActivity.class);
                        SharedPreferences.Editor editor3 = loginSP.edit();
                        editor3.putString("cbID", cbID);
                        // The rewards screen is opened with voucherStatus reset to 0.
                        editor3.putInt("voucherStatus", 0);
                        editor3.apply();
                        mContext.startActivity(subActivity3);
                        Bungee.slideLeft(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        break;
                }
                // Returning false tells BottomNavigationView not to show the tapped item as
                // selected, so the highlight stays where it was.
                return false;
            }
        });
    }

}
