/*
 * Shows a phone-and-password login form, pre-filled with a phone number saved under "memberLogin",
 * and sends both fields to the server through a Retrofit interface built by APIClient3. onCreate
 * finds and wires the views first, because loadSharedItem writes into text_phone and checkListener
 * attaches to buttons that loadUiItem assigns. A login tap hides the login and forgot-password
 * buttons and shows loadingLayout. The async reply then either turns that panel into an error
 * message whose OK button restores the form, or, after a two-second pause, stores the card ID and
 * token and opens MenuActivity. One Bundle field is refilled and reused for every analytics event.
 */
package com.prisadex.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.prisadex.Activities.verification.utils.KeyboardHelper;
import com.prisadex.Model.LoginRequest;
import com.prisadex.Model.LoginResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.LoginInfoInterface;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

        EditText text_phone, text_password;
        Button bt_close, btLogin, forgotPassword_bt, btnOK;
        ImageButton show, hide;
        private FirebaseAnalytics mFirebaseAnalytics;
        /**
         * Filled by loadSharedItem, where sharedCode and SharedPhone are the fallbacks; nothing
         * shown assigns them, so they stay null and a missing key yields null.
         */
        String phoneNumber;
        String countryCode;
        String sharedCode;
        String SharedPhone;
        ImageView logo;
        Context mContext;
        Utility vibration;
        Utility softKeyboard;
        String cbID;
        String token;
        LoginInfoInterface loginInfoInterface;
        ConstraintLayout loadingLayout, mainBackground, loadingLayout2;
        TextView topTxt, bottomTxt;
        VideoView loadingUI;
        /**
         * Shared by every analytics event in this activity; each put overwrites the earlier value
         * for that key, so an event carries whatever the last three puts stored.
         */
        Bundle bundle = new Bundle();

        boolean clicked=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mContext = this;
        loadImage();
        loadUiItem();
        loadSharedItem();
        checkListener();
        setupUI(findViewById(R.id.mainBackground));

    }

    public void loadSharedItem() {
        String MyPreferences = "memberLogin";
        String country = "countryCode";
        String phone = "phoneNumber";

        SharedPreferences sharedPreferences = getSharedPreferences(MyPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        countryCode = sharedPreferences.getString(country, sharedCode);
        phoneNumber = sharedPreferences.getString(phone, SharedPhone);
        // A null phone number from a missing key leaves the field empty, since TextView treats
        // null text as empty.
        text_phone.setText(phoneNumber);
        editor.apply();
    }

    /**
     * Finds the form views, puts the loading panel into its waiting state, starts the looping
     * loading video and wires the forgot-password and show/hide password buttons; text_phone and
     * the buttons must be found here before loadSharedItem and checkListener run.
     */
    public void loadUiItem() {
        //find id's via view
        setupHyperlink();
        softKeyboard = new Utility(mContext);
        Utility.hideSoftKeyboard(LoginActivity.this);
        // Panning moves the window so the focused field stays above the keyboard instead of
        // shrinking the constraint layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        btnOK = findViewById(R.id.btnOK);
        loadingLayout2 = findViewById(R.id.loadingLayout2);
        topTxt = findViewById(R.id.topTxt);
        bottomTxt = findViewById(R.id.bottomTxt);

        // These are the panel's idle texts; every path that closes the panel writes them back, so
        // the next attempt starts from the same state.
        topTxt.setText("Loading...");
        bottomTxt.setText("Please Wait...");

        loadingLayout = findViewById(R.id.loadingLayout);
        // INVISIBLE hides the panel but keeps its space in the layout; userLogin makes it visible
        // and the reset handlers make it GONE.
        loadingLayout.setVisibility(View.INVISIBLE);

        //waiting animation
        loadingUI = findViewById(R.id.loadingUI);
        // Loops the clip once the player is ready, so it keeps running behind the waiting text.
        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        });

        // An android.resource URI built from the package name and the raw resource id points the
        // VideoView at the clip packaged with the app.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.coffee);
        loadingUI.setVideoURI(video);
        loadingUI.start();
        // A VideoView holds one prepared listener, so this one replaces the listener set above;
        // both loop and start the player.
        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        });
        //waiting animation

        text_phone = findViewById(R.id.text_phone);
        forgotPassword_bt = findViewById(R.id.forgotPass_btn);
        forgotPassword_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        text_password = findViewById(R.id.text_password);
        bt_close = findViewById(R.id.bt_close);
        btLogin = findViewById(R.id.btLogin);
        show = findViewById(R.id.showBtn);
        hide = findViewById(R.id.hideBtn);

        // Tapping show swaps it for the hide button and sets HideReturnsTransformationMethod,
        // which displays the password as typed; hide reverses both, so only one of the two buttons
        // is visible after any tap.
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.setVisibility(View.GONE);
                hide.setVisibility(View.VISIBLE);
                text_password.setTransformationMethod(new HideReturnsTransformationMethod());

            }
        });

        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.setVisibility(View.VISIBLE);
                hide.setVisibility(View.GONE);
                text_password.setTransformationMethod(new PasswordTransformationMethod());
            }
        });
    }

    /**
     * LinkMovementMethod lets taps on link spans in these two texts open their targets; the text
     * itself comes from the layout.
     */
    public void setupHyperlink() {
        TextView link = findViewById(R.id.tncView);
        link.setMovementMethod(LinkMovementMethod.getInstance());

        TextView link2 = findViewById(R.id.pPolicView);
        link2.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public void loadImage() {
        //background
        mainBackground = findViewById(R.id.mainBackground);
        mainBackground.setBackgroundResource(R.drawable.future_background);
        //logo
        logo = findViewById(R.id.logo);
        // Glide decodes the drawable off the main thread and sets it on logo when it is ready.
        Glide.with(this).load(R.drawable.tosend_06_min).into(logo);

    }

    /**
     * Sends the phone and password exactly as typed, without trimming; onClick hides the login and
     * forgot-password buttons right after this returns, in the same main-thread step, so they are
     * hidden before any reply can arrive.
     */
    public void userLogin() {

        // Shown before the request is built so the waiting video covers the form for the whole
        // round trip.
        loadingLayout.setVisibility(View.VISIBLE);

        loginInfoInterface = APIClient3.getClient().create(LoginInfoInterface.class);

        Call<LoginResponse> loginResponseCall = loginInfoInterface.getLoginInfo(new LoginRequest(
                text_phone.getText().toString(), text_password.getText().toString()));

        // The callback runs on the main thread, so it touches the views directly. Any other
        // status code than a successful one takes the failure path, whose OK brings the form back.
        loginResponseCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                if (response.isSuccessful()) {
                    // A false status is a rejected login: loadingLayout2 is hidden and the OK
                    // button shown, so the panel reads "Error" with the server's message instead
                    // of the waiting text.
                    if (loginResponse.getStatus().equals(false)) {
                        loadingLayout2.setVisibility(View.GONE);
                        btnOK.setVisibility(View.VISIBLE);

                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "false");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Incorrect user name");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                        topTxt.setText("Error");
                        bottomTxt.setText(loginResponse.getMessage());

                        // OK first puts the panel back into its waiting state, then hides it and
                        // shows the form buttons again, so the next login tap opens a panel
                        // already reading "Loading...".
                        btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingLayout2.setVisibility(View.VISIBLE);
                                btnOK.setVisibility(View.GONE);

                                topTxt.setText("Loading...");
                                bottomTxt.setText("Please Wait...");
                                loadingLayout.setVisibility(View.GONE);
                                btLogin.setVisibility(View.VISIBLE);
                                forgotPassword_bt.setVisibility(View.VISIBLE);

                            }
                        });


                    } else if (loginResponse.getStatus().equals(true)) {

                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "true");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Redirect to Bean Activity");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                        // The handler below posts to the main thread's queue, and its 2000 ms
                        // delay keeps this text on screen for two seconds before the session is
                        // saved and the menu opens.
                        topTxt.setText("Success!");
                        bottomTxt.setText("Welcome Back!");
                        // loading delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Resetting the panel and buttons before leaving means the form is
                                // ready again if the user comes back to this activity.
                                topTxt.setText("Loading...");
                                bottomTxt.setText("Please Wait...");
                                loadingLayout.setVisibility(View.GONE);
                                btLogin.setVisibility(View.VISIBLE);
                                forgotPassword_bt.setVisibility(View.VISIBLE);


                                loadingLayout.setVisibility(View.GONE);
                                cbID = loginResponse.getLoginData().getCardID();
                                token = loginResponse.getLoginData().getToken();

                                Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                                // The card ID goes under "cbID" and the token under "tokens" in
                                // the "Login" file; MainActivity reads these same keys on its next
                                // start to decide whether to skip this screen. apply writes in the
                                // background.
                                SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("cbID", cbID);
                                editor.putString("tokens", token);

                                editor.apply();

                                startActivity(intent);
                                Bungee.slideLeft(mContext);
                                KeyboardHelper.hideKeyboard(LoginActivity.this);

                            }
                        }, 2000);
                    }
                } else {
                    onFailure(call, null);
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Also reached from onResponse for non-successful replies with t null, so the same
                // no-connection text appears for both and t is not read; it logs the same "false"
                // event values as a rejected login.
                loadingLayout2.setVisibility(View.GONE);
                btnOK.setVisibility(View.VISIBLE);


                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "false");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Incorrect user name");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                topTxt.setText("No Internet Connection.");
                bottomTxt.setText("Please make sure you are connected to the internet");

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingLayout2.setVisibility(View.VISIBLE);
                        btnOK.setVisibility(View.GONE);

                        topTxt.setText("Loading...");
                        bottomTxt.setText("Please Wait...");
                        loadingLayout.setVisibility(View.GONE);
                        btLogin.setVisibility(View.VISIBLE);
                        forgotPassword_bt.setVisibility(View.VISIBLE);

                    }
                });

            }
        });
    }

    /**
     * Both buttons route to onClick below, which tells them apart by id.
     */
    public void checkListener() {
        bt_close.setOnClickListener(this);
        btLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_close:
                // finish only schedules the close, so the slide animation, analytics event and
                // vibration below still run.
                finish();
                Bungee.slideRight(mContext);
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Close Activity");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Redirect to Main Activity");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                vibration = new Utility(mContext);
                vibration.vibratePhone();
                break;

            case R.id.btLogin:
                    // userLogin only starts the async call; hiding the two buttons right after
                    // keeps the form from being submitted again until a reply restores them.
                    userLogin();

                clicked=true;
                // These values stay in the shared bundle; each callback path overwrites all three
                // keys before it logs its own event.
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Onclick login");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Run login API");

                vibration = new Utility(mContext);
                vibration.vibratePhone();
                btLogin.setVisibility(View.GONE);
                forgotPassword_bt.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Walks the view tree depth first from the given root and gives every view except EditText a
     * touch listener that calls Utility.hideSoftKeyboard; EditText is skipped so tapping a field
     * does not close the keyboard it is opening.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    Utility.hideSoftKeyboard(LoginActivity.this);
                    // Returning false leaves the touch unconsumed, so buttons still receive their
                    // clicks.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.

        if (view instanceof ViewGroup) {

            // Containers get the listener too, since they are not EditText, and then each child
            // goes through the same call.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);

            }

        }

    }
}
