/*
 * Launch screen that shows the app version, reports device details to the server and decides where
 * the user goes next. onCreate calls loadUIItem first, because that method assigns mContext, finds
 * every view the callbacks touch and ends in checkToken. With no token saved under "Login", the
 * login button is enabled and opens MembershipActivity. With a token, the version check either
 * blocks the app behind the shader panel, or enables login and, when a card ID is stored, opens
 * MenuActivity. A network failure shows a no-connection panel whose button opens Wi-Fi settings
 * and ends the process.
 */
package com.prisadex.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.prisadex.Model.CheckVersionRequest;
import com.prisadex.Model.CheckVersionResponse;
import com.prisadex.Model.DeviceInfoRequest;
import com.prisadex.Model.DeviceInfoResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.DeviceInfoInterface;
import com.prisadex.RetrofitInterfaces.VersionCheckerInterface;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

public class MainActivity extends AppCompatActivity {

        Button btLogin;
        VersionCheckerInterface versionCheckerInterface;
        DeviceInfoInterface deviceInfoInterface;
        Context mContext;
        ImageView logo;
        ConstraintLayout mainBackground, shader;
        private FirebaseAnalytics mFirebaseAnalytics;
        TextView version, newVerseTitle, newVerseDesc;
        Button newVersionBtn;
        Utility vibration;
        /**
         * Reused for every analytics event here; each put replaces that key's earlier value.
         */
        Bundle bundle = new Bundle();

        String cbID;
        String token;
        String getVersion;
        /**
         * Nothing shown assigns coffeeBeanID, so as the fallback for "cbID" it makes a missing key
         * read as null.
         */
        String coffeeBeanID;

        TextView deviceManufacturer, deviceAndroidVersion, deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loadUIItem();

        // Must follow loadUIItem, which sets mContext. These reads repeat the ones in checkToken;
        // token's fallback is its own field, already loaded from the same key there, so the result
        // does not change.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
        cbID = sharedPreferences.getString("cbID", coffeeBeanID);
        token = sharedPreferences.getString("tokens", token);

        // Runs whether or not a token exists; the version check, if any, was already queued by
        // checkToken.
        sendDeviceInformation();
    }

    public void loadUIItem() {
        //find id's via view
        btLogin = findViewById(R.id.btLogin);

        version = findViewById(R.id.appVersion);
        shader = findViewById(R.id.shader);
        newVersionBtn = findViewById(R.id.newVersionBtn);
        newVerseTitle = findViewById(R.id.newVerseTitle);
        newVerseDesc = findViewById(R.id.newVerseDesc);

        // The same literal is written again in sendDeviceInformation, but checkVersion sends the
        // value set here because it runs inside loadUIItem before that method, so a version change
        // needs both places.
        String version = "4.3.1";
        getVersion = version;
        this.version.setText(getString(R.string.versionInitial, getVersion));
        // Set before checkToken and before onCreate reads preferences through it; the click
        // listener also reads it later.
        mContext = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //btn behaviours
        btLogin.setEnabled(false);
        // The button starts disabled and stays so until checkToken finds no token or the version
        // check succeeds, so the user cannot move on before the check ends.
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MembershipActivity.class);
                startActivity(intent);
                Bungee.slideLeft(mContext);

                vibration = new Utility(mContext);
                vibration.vibratePhone();

                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Activity");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Onclick Login");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });
        //btn behaviours

        //background
        mainBackground = findViewById(R.id.mainBackground);
        mainBackground.setBackgroundResource(R.drawable.future_background);
        //logo
        logo = findViewById(R.id.logo);
        Glide.with(this).load(R.drawable.tosend_06_min).into(logo);

        // Called last so every view the version-check callbacks change has already been found.
        checkToken();
    }

    public void checkToken() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
        cbID = sharedPreferences.getString("cbID", coffeeBeanID);
        token = sharedPreferences.getString("tokens", token);

        // Only the denied case asks for permission. The start goes on whatever the answer, since
        // notifications are not needed to log in.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            // If permission is not granted, request permission from the user
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);

        }
        // Check the version if a session token exists
        if (token != null) {
            checkVersion();
        } else {
            btLogin.setEnabled(true);

        }
    }

    /**
     * Sends getVersion to the server; a false status means this version is refused, anything else
     * passes. Both outcomes and the failure path change the shared shader panel and newVersionBtn,
     * each setting its own click listener.
     */
    public void checkVersion() {
        versionCheckerInterface = APIClient3.getClient().create(VersionCheckerInterface.class);

        Call<CheckVersionResponse> checkVersionResponseCall = versionCheckerInterface.checkVersion(new CheckVersionRequest(
                getVersion));

        checkVersionResponseCall.enqueue(new Callback<CheckVersionResponse>() {
            @Override
            public void onResponse(Call<CheckVersionResponse> call, Response<CheckVersionResponse> response) {
                CheckVersionResponse versionReply = response.body();

                // A null body, such as on a non-2xx reply, takes the failure path below.
                if(versionReply != null){
                    // The server's message fills the panel, login stays disabled, and the panel
                    // button opens the app's store listing in whatever app handles the view
                    // intent.
                    if (versionReply.getStatus().equals(false)) {
                btLogin.setEnabled(false);
                shader.setVisibility(View.VISIBLE);
                newVerseTitle.setText(R.string.notice);
                newVerseDesc.setText(versionReply.getMessage());
                newVersionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.prisadex&hl=en&gl=US"));
                        startActivity(intent);
                    }
                });

            } else {

                btLogin.setEnabled(true);

                // With a token but no stored card ID the user stays here with login enabled;
                // otherwise the menu opens and the "Relog Session" event carries the card ID.
                if (cbID != null) {
                    Intent intent = new Intent(mContext, MenuActivity.class);
                    startActivity(intent);
                    Bungee.slideLeft(mContext);

                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, cbID);
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Activity");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Relog Session");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    Toast.makeText(mContext, "Welcome Back!", Toast.LENGTH_SHORT).show();
                }
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<CheckVersionResponse> call, Throwable t) {
                // t may be null here and is not read; the panel text comes from string resources,
                // not from the reply.
                btLogin.setEnabled(false);
                shader.setVisibility(View.VISIBLE);
                newVerseTitle.setText(R.string.no_internet_title);
                newVerseDesc.setText(R.string.no_internet_message);
                newVersionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);

                        // After opening Wi-Fi settings the activity finishes and System.exit(0)
                        // ends the process, so the next launch runs every check again from
                        // onCreate.
                        finish();
                        System.exit(0);
                    }
                });

            }
        });
    }

    /**
     * Reports app version, device model, manufacturer, Android release and network operator name,
     * with the second request field sent empty. The reply is only printed, so nothing on screen
     * depends on it.
     */
    public void sendDeviceInformation() {

        String version = "4.3.1";
        this.getVersion = version;
        String model = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;
        String androidVersion = android.os.Build.VERSION.RELEASE;
        TelephonyManager telephonyManager = ((TelephonyManager) getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE));
        String carrierName = telephonyManager.getNetworkOperatorName();

        deviceInfoInterface = APIClient3.getClient().create(DeviceInfoInterface.class);

        Call<DeviceInfoResponse> deviceInfoResponseCall = deviceInfoInterface.sendDeviceInfo(new DeviceInfoRequest(
                version,"",model,manufacturer,androidVersion,carrierName));

        deviceInfoResponseCall.enqueue(new Callback<DeviceInfoResponse>() {
            @Override
            public void onResponse(Call<DeviceInfoResponse> call, Response<DeviceInfoResponse> response) {
                // onResponse fires for any HTTP reply, error codes included, so "OK" only means
                // the server answered.
                System.out.println("OK");
            }

            @Override
            public void onFailure(Call<DeviceInfoResponse> call, Throwable t) {
                System.out.println("Not Ok");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, but this method still returns normally, so
        // the vibration and event below run as the screen closes.
        super.onBackPressed();

        vibration = new Utility(mContext);
        vibration.vibratePhone();

        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Back Pressed");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
