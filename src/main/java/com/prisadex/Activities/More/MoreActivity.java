/*
 * Shows the "more" screen: links to profile, journal, inbox, expiry, FAQ, privacy and terms, an
 * unread-message badge, the app version, sign-out and the bottom navigation bar. onCreate finds
 * the views in loadUiItem, installs the bottom bar, starts the badge request in notificationData,
 * then reads the card ID and token from the "Login" preferences and wires the buttons. Most
 * buttons and tabs write cbID, and some the token, back to "Login" before starting the next
 * screen. Sign-out starts a logout request, clears both keys and returns to MainActivity. cbID,
 * token, loginSP and mContext are shared by every handler and callback.
 */
package com.prisadex.Activities.More;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisadex.Activities.BeanPointsActivity;
import com.prisadex.Activities.FaqActivity;
import com.prisadex.Activities.HistoryActivity;
import com.prisadex.Activities.InboxActivity;
import com.prisadex.Activities.MainActivity;
import com.prisadex.Activities.MenuActivity;
import com.prisadex.Activities.NewProfileActivity;
import com.prisadex.Activities.PrivacyPolicyActivity;
import com.prisadex.Activities.RewardsActivity;
import com.prisadex.Activities.TermsActivity;
import com.prisadex.Activities.TransactionActivity;
import com.prisadex.Activities.Utility;
import com.prisadex.Model.InboxNotificationData;
import com.prisadex.Model.InboxNotificationRequest;
import com.prisadex.Model.InboxNotificationResponse;
import com.prisadex.Model.LogoutRequest;
import com.prisadex.Model.LogoutResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.InboxNotificationInterface;
import com.prisadex.RetrofitInterfaces.LogoutInfoInterface;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

public class MoreActivity extends AppCompatActivity {
    Button goToProfile, goToJournal, goToInbox, goToBeansExpiry, goToPrivacy, goToTerms, goToFaq, signOutButton;
    ConstraintLayout notificationBadgeContainer, mainBackground, loadingLayout;
    String cbID, token, getVersion;
    Utility vibration;
    Context mContext;
    LogoutInfoInterface logoutInfoInterface;
    SharedPreferences latestLoginSP, loginSP;
    BottomNavigationView bottomNavigationView;
    InboxNotificationInterface inboxNotificationInterface;
    TextView versionNum, notificationBadgeValue;
    String cardID;
    VideoView loadingVideo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        // loadUiItem must come first, because the callback started by notificationData writes to
        // the badge views it looks up.
        loadUiItem();
        navigationMenu();
        // notificationData reads cbID from the preferences itself, so it needs nothing from the
        // lines below; its callback runs only after onCreate returns, by which time mContext is
        // set for its toasts.
        notificationData();

        // Sign-in data is read from "Login", and the handlers below write the ID back into "Login"
        // for the screens they open.
        loginSP = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Both fields point at the same preferences file, so writes through loginSP are seen by
        // reads through latestLoginSP.
        latestLoginSP = getSharedPreferences("Login", Context.MODE_PRIVATE);

        // The default is the value notificationData just read, so both reads agree when the key
        // exists.
        cbID = latestLoginSP.getString("cbID", cbID);
        token = latestLoginSP.getString("tokens", token);

        mContext = MoreActivity.this;

        // Fixed in code, so the label below shows "v4.3.1" until this string is changed.
        getVersion = "4.3.1";
        System.out.println("This is version number" + getVersion);
        versionNum.setText(String.format("v%s", getVersion));

        goToProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewProfileActivity.class);
                // apply updates the in-memory preferences at once and writes to disk later, so a
                // read made right after apply already sees the new values.
                SharedPreferences.Editor editor = loginSP.edit();
                editor.putString("cbID", cbID);
                editor.putString("tokens", token);
                editor.apply();
                mContext.startActivity(intent);
                Bungee.slideLeft(mContext);
            }
        });

        goToJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The journal and inbox screens get only cbID; the token is also written for the
                // profile and expiry screens and for the Order tab.
                Intent intent = new Intent(mContext, TransactionActivity.class);
                SharedPreferences.Editor editor = loginSP.edit();
                editor.putString("cbID", cbID);
                editor.apply();
                mContext.startActivity(intent);
                Bungee.slideLeft(mContext);
            }
        });

        goToInbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, InboxActivity.class);
                SharedPreferences.Editor editor = loginSP.edit();
                editor.putString("cbID", cbID);
                editor.apply();
                mContext.startActivity(intent);
                Bungee.slideLeft(mContext);
            }
        });

        goToBeansExpiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HistoryActivity.class);
                SharedPreferences.Editor editor = loginSP.edit();
                editor.putString("cbID", cbID);
                editor.putString("tokens", token);
                editor.apply();
                mContext.startActivity(intent);
                Bungee.slideLeft(mContext);
            }
        });

        goToFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The FAQ, privacy and terms screens are opened without touching the preferences.
                Intent intent = new Intent(mContext, FaqActivity.class);
                mContext.startActivity(intent);
                Bungee.slideLeft(mContext);
            }
        });

        goToPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
                mContext.startActivity(intent);
                Bungee.slideLeft(mContext);
            }
        });

        goToTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TermsActivity.class);
                mContext.startActivity(intent);
                Bungee.slideLeft(mContext);
            }
        });

        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the loading overlay; only the logout callback's onResponse hides it again.
                loadingLayout.setVisibility(View.VISIBLE);
                // logoutSession reads cbID and token from the preferences before it returns, so
                // the request carries the old values even though the keys are cleared just below.
                logoutSession();
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                // If a MainActivity is already in the back stack, CLEAR_TOP closes every activity
                // above it before it is shown.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Putting null is the same as removing the key, so later reads of "cbID" and
                // "tokens" fall back to their defaults.
                editor.putString("cbID", null);
                editor.putString("tokens", null);
                editor.apply();
                mContext.startActivity(intent);
                Bungee.slideLeft(mContext);
                // The logout request keeps running after this screen finishes; the sign-out does
                // not wait for its result.
                finish();
                vibration = new Utility(mContext);
                vibration.vibratePhone();
            }
        });
    }

    /**
     * Looks up every view the handlers and callbacks use, so it has to run after setContentView,
     * or findViewById returns null.
     */
    public void loadUiItem() {
        mainBackground = findViewById(R.id.mainBackground);
        mainBackground.setBackgroundResource(R.drawable.future_background);
        goToProfile = findViewById(R.id.go_to_profile);
        goToJournal = findViewById(R.id.go_to_journal);
        goToInbox = findViewById(R.id.go_to_inbox);
        goToBeansExpiry = findViewById(R.id.go_to_beans_expiry);
        goToPrivacy = findViewById(R.id.go_to_privacy);
        goToTerms = findViewById(R.id.go_to_terms);
        goToFaq = findViewById(R.id.go_to_faq);
        signOutButton = findViewById(R.id.sign_out_btn);
        versionNum = findViewById(R.id.versionNum);
        notificationBadgeContainer = findViewById(R.id.notificationBadgeContainer);
        notificationBadgeValue = findViewById(R.id.notificationBadgeValue);
        loadingLayout = findViewById(R.id.loadingLayout);
        // Hidden until sign-out shows it.
        loadingLayout.setVisibility(View.GONE);
        loadingVideo = findViewById(R.id.loadingVideo);
        loadingVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });

        // Raw resource id of the loading video
        Uri path = Uri.parse("android.resource://" + MoreActivity.this.getPackageName() + "/" + R.raw.loading);
        loadingVideo.setVideoURI(path);
        // The video starts here and loops once prepared, but it is seen only while loadingLayout
        // is visible.
        loadingVideo.start();
    }

    public void notificationData() {
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Reads the ID directly rather than from the field, because onCreate calls this before it
        // reads the preferences itself.
        cbID = sharedPreferences.getString("cbID", cbID);

        // Drops the first five characters, so "ABCDE12345" becomes "12345"; a cbID shorter than
        // five characters throws StringIndexOutOfBoundsException and a null one throws
        // NullPointerException.
        cardID = cbID.substring(5);

        inboxNotificationInterface = APIClient3.getClient().create(InboxNotificationInterface.class);
        Call<InboxNotificationResponse> call = inboxNotificationInterface.getInboxNotification(new InboxNotificationRequest(cardID));
        call.enqueue(new Callback<InboxNotificationResponse>() {
            @Override
            public void onResponse(Call<InboxNotificationResponse> call, Response<InboxNotificationResponse> response) {
                InboxNotificationResponse inboxNotificationResponse = response.body();
                // Counts entries of type "msg" whose date_read is the empty string; other types
                // never count, and the count becomes the badge text.
                int notificationValue = 0;
                if (response.isSuccessful()) {
                    if (inboxNotificationResponse != null) {
                        InboxNotificationData[] result = inboxNotificationResponse.getInboxNotificationData();
                        // For example, two "msg" entries with empty date_read and one with a date
                        // give a count of 2, a visible badge and the text "2".
                        for (InboxNotificationData data : result) {
                            String getRead = data.getDate_read();
                            String Type = data.getType();
                            System.out.println("Check getRead: " + getRead);
                            System.out.println("Check Type: " + Type);
                            if (Type.equals("msg") && getRead.equals("")) {
                                // Set visible on each match; the check after the loop hides it
                                // again when nothing matched.
                                notificationBadgeContainer.setVisibility(View.VISIBLE);
                                notificationValue = notificationValue + 1;
                            }
                        }
                        // With no match the badge is hidden, though its text is still set to "0".
                        if (notificationValue == 0) {
                            notificationBadgeContainer.setVisibility(View.GONE);
                        }
                        notificationBadgeValue.setText(String.valueOf(notificationValue));
                    } else {
                        // A successful status with a null body is treated like a failed status,
                        // with the same toast.
                        Toast.makeText(mContext, "No Data!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, "No Data!", Toast.LENGTH_LONG).show();
                }
            }

            // A network failure leaves the badge as the layout or an earlier response left it, and
            // shows no toast.
            @Override
            public void onFailure(Call<InboxNotificationResponse> call, Throwable t) {

            }
        });
    }

    public void logoutSession() {
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Reloads both values from the preferences so the request uses what is stored at the
        // moment of the tap.
        cbID = sharedPreferences.getString("cbID", cbID);
        token = sharedPreferences.getString("tokens", token);
        logoutInfoInterface = APIClient3.getClient().create(LogoutInfoInterface.class);
        // The request pairs the full cbID, not the trimmed card ID the inbox call sends, with the
        // stored token.
        Call<LogoutResponse> call = logoutInfoInterface.getLogoutInfo(new LogoutRequest(cbID, token));
        call.enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                LogoutResponse logoutResponse = response.body();
                if (response.isSuccessful()) {
                    if (logoutResponse != null) {
                        // Shows the message text returned by the server.
                        Toast.makeText(mContext, logoutResponse.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Some data missing! Please contact support!", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(mContext, "Server Error! Please contact support!", Toast.LENGTH_LONG).show();
                }
                // Runs for every HTTP response, successful or not; on a network failure the
                // overlay stays visible.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                Toast.makeText(mContext, "No Internet connection. Please make sure your device is connected to the internet", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each tab opens its screen with the current ID written to "Login". The Rewards tab also
     * resets voucherStatus to 0, and the Order tab passes the token under "tokens".
     */
    public void navigationMenu() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The listener reads loginSP, cbID and token only when a tab is tapped, so it can be
        // installed before onCreate assigns them.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.nav_points:
                        item.setIcon(R.drawable.nav_bean_active);
                        Intent points = new Intent(mContext, BeanPointsActivity.class);
                        // Each tab writes the current cbID before starting its screen, then slides
                        // and vibrates like the buttons above.
                        SharedPreferences.Editor editorPoints = loginSP.edit();
                        editorPoints.putString("cbID", cbID);
                        editorPoints.apply();
                        mContext.startActivity(points);
                        Bungee.slideLeft(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        break;
                    case R.id.nav_rewards:
                        item.setIcon(R.drawable.nva_rewards_active);
                        Intent redeem = new Intent(mContext, RewardsActivity.class);
                        SharedPreferences.Editor editorRedeem = loginSP.edit();
                        editorRedeem.putString("cbID", cbID);
                        editorRedeem.putInt("voucherStatus", 0);
                        editorRedeem.apply();
                        mContext.startActivity(redeem);
                        Bungee.slideLeft(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        break;
                    case R.id.nav_order:
                        item.setIcon(R.drawable.nav_menu_active);
                        Intent order = new Intent(mContext, MenuActivity.class);
                        SharedPreferences.Editor editorOrder = loginSP.edit();
                        editorOrder.putString("cbID", cbID);
                        editorOrder.putString("tokens", token);
                        editorOrder.apply();
                        mContext.startActivity(order);
                        Bungee.slideLeft(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        break;
                    case R.id.nav_more:
                        item.setIcon(R.drawable.nav_more);
                        // Opens a new MoreActivity on top of this one, the same way the other tabs
                        // open their screens.
                        Intent more = new Intent(mContext, MoreActivity.class);
                        SharedPreferences.Editor editorMore = loginSP.edit();
                        editorMore.putString("cbID", cbID);
                        editorMore.apply();
                        mContext.startActivity(more);
                        Bungee.slideLeft(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        break;

                }
                // Returning false tells BottomNavigationView not to show the tapped item as
                // selected, so the highlighted tab does not change.
                return false;
            }
        });

    }

}
