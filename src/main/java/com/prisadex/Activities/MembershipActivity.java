/*
 * Collects a seven-digit phone number, asks a remote check-phone service about it, and sends the
 * user to a login, sign-up or other screen depending on the reply. onCreate wires things in a
 * fixed order: loadUiItem finds the views and attaches the input watchers, loadImage sets the
 * artwork, checkListener routes the three buttons to onClick, and setupUI walks the view tree. A
 * tap on btnContinue with a non-empty field leads to verifyMembershipV2, whose asynchronous
 * callback either shows an alert overlay or posts a delayed redirect through the shared handler.
 * The checked number reaches the next screen through SharedPreferences rather than intent extras,
 * and one shared bundle is reused for every analytics event.
 */
package com.prisadex.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.prisadex.ActivitiesV2.TestActivity;
import com.prisadex.Model.CheckPhonePasswordRequest;
import com.prisadex.Model.CheckPhonePasswordResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.CheckPhonePassword;
import com.prisadex.RetrofitInterfaces.PhoneVerificationInfoInterface;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Acts as its own click listener, so all three buttons land in onClick and are told apart by view
 * id.
 */
public class MembershipActivity extends AppCompatActivity implements View.OnClickListener {

    //initialise the variable object
    Context mContext;
    boolean clicked = false;

    /**
     * Retrofit service proxy, rebuilt on each verification call in verifyMembershipV2.
     */
    CheckPhonePassword checkPhonePassword;
    PhoneVerificationInfoInterface phoneVerificationInfoInterface;

    String phoneNumber;

    Button btnContinue, btnDismiss;
    Button bt_close;
    TextView alertMsg;
    TextView text_verification, text_verification_title;

    ImageView logo;
    /**
     * verificationAlert is the overlay shown for every outcome; alertMain inside it carries error
     * text with the dismiss button, while verificationAlert2 carries the redirect notices.
     */
    ConstraintLayout verificationAlert, verificationAlert2, alertMain;
    EditText text_phone;
    /**
     * Plays a looping bundled video that is shown inside the overlays.
     */
    VideoView loadingUI;
    ConstraintLayout mainBackground;

    /**
     * A new Utility is created on each button tap before vibratePhone is called.
     */
    Utility vibration;

    //firebase analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Shared by every analytics event on this screen; each event overwrites the same three keys
     * just before logEvent, so no value from an earlier event is left under those keys.
     */
    Bundle bundle = new Bundle();
    /**
     * Created when the activity object is built, so it posts to the main thread's looper; every
     * delayed redirect goes through it so that onDestroy can drop them all at once.
     */
    final Handler handler = new Handler();

    /**
     * Builds the intent a caller passes to startActivity to open this screen; the argument is used
     * only as the intent's context.
     */
    public static Intent redirectToMember(Context activity_mainPage) {
        return new Intent(activity_mainPage, MembershipActivity.class);
    }

    //initialise software keyboard
    Utility softKeyboard;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before loadUiItem and loadImage, because every findViewById in
        // them depends on the inflated layout.
        setContentView(R.layout.activity_member_verification);

        // Obtained once here; every logEvent on this screen goes through this instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mContext = this;

        // Order matters: checkListener uses buttons that loadUiItem finds, and setupUI runs last
        // so it sees the whole view tree.
        loadUiItem();
        loadImage();
        checkListener();
        setupUI(findViewById(R.id.mainBackground));

    }

    /**
     * Loads and initialises the UI items of this screen
     */
    public void loadUiItem() {
        //load the KeyBoard
        softKeyboard = new Utility(mContext);

        //hide the software keyboard
        softKeyboard.hideSoftKeyboard(this);

        // pan the window when the software keyboard is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        loadingUI = findViewById(R.id.loadingUI);
        // Looping is switched on in the prepared callback because the MediaPlayer only exists once
        // the video is prepared; start() there begins playback on that player.
        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        });
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video is read from the app's own resources.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.coffeebean_intro);
        loadingUI.setVideoURI(uri);
        loadingUI.start();

        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        });

        //initialise alert views
        verificationAlert2 = findViewById(R.id.verificationAlert2);
        verificationAlert = findViewById(R.id.verificationAlert);
        text_phone = findViewById(R.id.text_phone);
        text_verification_title = findViewById(R.id.text_verification_title);
        text_verification = findViewById(R.id.text_verification);

        //Add TextChangedListener to text_phone EditText
        TextWatcher inputTextWatcher = new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Do nothing
            }

            // Watching real time change in phone number
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Checks the field for emptiness first, then the new text length; only exactly
                // seven characters enables btnContinue. For example, 1234567 clears the error and
                // enables it, while 12345678 shows the "more than" error and disables it.
                // btnContinue is assigned further down this method, which works because the
                // watcher only runs on later edits.
                if (text_phone.getText().toString().isEmpty()) {
                    text_phone.setError("Please enter your number.");
                    btnContinue.setEnabled(false);
                } else if (s.length() > 7) {
                    text_phone.setError("Brunei Number Only! Cannot be more than 7 digit.");
                    btnContinue.setEnabled(false);
                } else if (s.length() < 7) {
                    text_phone.setError("Brunei Number Only! Cannot be less than 7 digit.");
                    btnContinue.setEnabled(false);
                } else {
                    text_phone.setError(null);
                    btnContinue.setEnabled(true);
                }
            }

            public void afterTextChanged(Editable s) {
                //Do nothing
            }
        };
        text_phone.addTextChangedListener(inputTextWatcher);

        text_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Next, Done and Previous on the keyboard act as a tap on btnContinue, and only
                // while the TextWatcher keeps it enabled.
                if ((actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_PREVIOUS) && btnContinue.isEnabled()) {

                    // performClick goes through onClick's btnContinue case, including its
                    // empty-field check.
                    btnContinue.performClick();
                    handled = true;
                }
                // Returning false lets the keyboard apply its default action when the button is
                // disabled.
                return handled;
            }
        });

        //initialise the phone number from the input field
        phoneNumber = text_phone.getText().toString();

        //Initialise Button
        bt_close = findViewById(R.id.bt_close);
        btnContinue = findViewById(R.id.btnContinue);
        btnDismiss = findViewById(R.id.btnDismiss);

        alertMain = findViewById(R.id.alertMain);
        alertMsg = findViewById(R.id.alertMsg);

        // Both alert panels start hidden; verificationAlert keeps whatever visibility the layout
        // gives it.
        alertMain.setVisibility(View.GONE);
        verificationAlert2.setVisibility(View.GONE);
    }

    /**
     * Method use to load the image on the item
     */
    public void loadImage() {
        mainBackground = findViewById(R.id.mainBackground);
        mainBackground.setBackgroundResource(R.drawable.future_background);
        logo = findViewById(R.id.logo);
        // Glide handles loading the logo drawable and setting it on the ImageView.
        Glide.with(this).load(R.drawable.tosend_06_min).into(logo);
    }

    /**
     * this method will used to listen interaction from the given button or anything
     */
    public void checkListener() {
        bt_close.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        btnDismiss.setOnClickListener(this);
    }

    /**
     * setupUI for software keyboard action
     *
     * @param view
     */
    public void setupUI(View view) {
        // EditTexts are skipped so touching the input field still lets the keyboard open; every
        // other view gets a listener that calls Utility.hideSoftKeyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Utility.hideSoftKeyboard(MembershipActivity.this);
                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still receive their own clicks.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recurses depth-first: for mainBackground holding a layout with a button and
            // text_phone, mainBackground, the layout and the button get listeners while text_phone
            // is passed over.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * this is used to listen any onclick event on the given button
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.bt_close:
                vibration = new Utility(mContext);
                vibration.vibratePhone();
                // onBackPressed closes this screen, then Bungee applies its slide-right
                // transition.
                onBackPressed();
                Bungee.slideRight(mContext);

                // The item id is left empty; the item name and content type are what tell these
                // events apart.
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Membership Activity");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Onclick go to Main Activity");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                break;

            case R.id.btnContinue:
                // Only an empty field is caught here; a wrong length is handled by the
                // TextWatcher, which disables the button so such taps never arrive.
                if (text_phone.getText().toString().equals("")) {
                    verificationAlert.setVisibility(View.VISIBLE);
                    alertMain.setVisibility(View.VISIBLE);
                    alertMsg.setText("Please enter your phone number");
                    loadingUI.setVisibility(View.VISIBLE);
                    // Replacing btnDismiss's listener means later dismiss taps go to this
                    // anonymous listener instead of onClick, so the btnDismiss case below no
                    // longer runs, with no vibration or analytics, for the rest of this screen's
                    // life.
                    btnDismiss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            verificationAlert.setVisibility(View.GONE);
                            alertMain.setVisibility(View.GONE);
                        }
                    });

                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Membership Activity");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Validate empty field");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                } else {
                    vibration = new Utility(mContext);
                    vibration.vibratePhone();

                    verifyMembershipV2();
                    clicked = true;
                }
                break;

            case R.id.btnDismiss:
                // Reached only while btnDismiss still has the activity as its listener, that is,
                // before any branch has replaced it.
                vibration = new Utility(mContext);
                vibration.vibratePhone();
                verificationAlert.setVisibility(View.GONE);
                alertMain.setVisibility(View.GONE);

                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Membership Activity");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Onclick dismiss alert");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                break;
        }
    }

    /**
     * Checks the entered phone number against the membership API and redirects accordingly
     */
    public void verifyMembershipV2() {
        // Read once and captured by the callback and its runnables, so the request and every
        // stored copy use this same value.
        String val_phone = text_phone.getText().toString();

        // The number itself is kept out of the analytics event.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Verify number");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Membership Activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Execute member verification API");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // The service is created from APIClient3's client on each call; the request wraps only the
        // phone number.
        checkPhonePassword = APIClient3.getClient().create(CheckPhonePassword.class);
        Call<CheckPhonePasswordResponse> checkPhoneNo = checkPhonePassword.checkPhonePassword(new CheckPhonePasswordRequest(val_phone));
        // enqueue runs the request asynchronously, and exactly one of onResponse or onFailure is
        // called for it.
        checkPhoneNo.enqueue(new Callback<CheckPhonePasswordResponse>() {
            @Override
            public void onResponse(Call<CheckPhonePasswordResponse> call, Response<CheckPhonePasswordResponse> response) {

                // Retrofit gives a null body when the HTTP status is not successful, which falls
                // through to the final else below.
                CheckPhonePasswordResponse checkPhonePasswordResponse = response.body();

                if (checkPhonePasswordResponse != null) {
                    // Status is checked first, so a "true" status goes to login whatever the
                    // message says; the remaining branches compare the message text exactly,
                    // including case and punctuation.
                    if (checkPhonePasswordResponse.getStatus().equals("true")) {
                        verificationAlert.setVisibility(View.VISIBLE);
                        verificationAlert2.setVisibility(View.VISIBLE);
                        text_verification_title.setText("CoffeeBean Membership detected!");
                        text_verification.setText("Redirecting...");
                        loadingUI.setVisibility(View.VISIBLE);
                        // The 2000 ms delay keeps the redirect notice on screen; the runnable
                        // stores the number that was checked, whatever the field holds by then.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                verificationAlert.setVisibility(View.GONE);
                                verificationAlert2.setVisibility(View.GONE);

                                Intent intent = new Intent(mContext, LoginActivity.class);
                                // The number and a fixed country code go into the memberLogin
                                // preferences before the intent starts; apply() updates the
                                // in-memory preferences at once and writes to disk in the
                                // background, so a screen reading them right away sees the new
                                // values.
                                SharedPreferences pref = getSharedPreferences("memberLogin", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("countryCode", "673");
                                editor.putString("phoneNumber", val_phone);
                                editor.apply();

                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "");
                                // The server's reply text, not the number, is logged as the item
                                // name.
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, checkPhonePasswordResponse.getMessage().toString());
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Redirect to Bean Activity for valid membership");
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                startActivity(intent);
                            }
                        }, 2000);
                    } else if (checkPhonePasswordResponse.getMessage().equals("Member not found")) {
                        verificationAlert.setVisibility(View.VISIBLE);
                        verificationAlert2.setVisibility(View.VISIBLE);
                        text_verification_title.setText("Redirecting to account registration...");
                        loadingUI.setVisibility(View.VISIBLE);
                        // Same 2000 ms delayed pattern as the login branch, but the number goes
                        // into the registration preferences and SignUpActivity opens.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                verificationAlert.setVisibility(View.GONE);
                                verificationAlert2.setVisibility(View.GONE);

                                Intent intent = new Intent(mContext, SignUpActivity.class);
                                SharedPreferences pref = getSharedPreferences("registration", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("countryCode", "673");
                                editor.putString("phoneNumber", val_phone);
                                editor.apply();

                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "");
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, checkPhonePasswordResponse.getMessage().toString());
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Redirect to Sign up Activity for account registration.");
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                startActivity(intent);
                            }
                        }, 2000);
                    } else if (checkPhonePasswordResponse.getMessage().equals("Invalid Phone No. Length")) {
                        // Both invalid-number replies show the server's message in the error panel
                        // and hide the loading video, unlike the other error paths, which leave it
                        // visible.
                        verificationAlert.setVisibility(View.VISIBLE);
                        alertMain.setVisibility(View.VISIBLE);
                        alertMsg.setText(checkPhonePasswordResponse.getMessage());
                        loadingUI.setVisibility(View.GONE);
                        btnDismiss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                verificationAlert.setVisibility(View.GONE);
                                alertMain.setVisibility(View.GONE);
                            }
                        });
                    } else if (checkPhonePasswordResponse.getMessage().equals("Invalid Phone No.")) {
                        verificationAlert.setVisibility(View.VISIBLE);
                        alertMain.setVisibility(View.VISIBLE);
                        alertMsg.setText(checkPhonePasswordResponse.getMessage());
                        loadingUI.setVisibility(View.GONE);
                        btnDismiss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                verificationAlert.setVisibility(View.GONE);
                                alertMain.setVisibility(View.GONE);
                            }
                        });
                    } else if (checkPhonePasswordResponse.getMessage().equals("Blank")) {
                        // The Blank reply routes to TestActivity and stores only the phone number
                        // under voucherCredential, with no country code and no analytics event.
                        verificationAlert.setVisibility(View.VISIBLE);
                        verificationAlert2.setVisibility(View.VISIBLE);
                        text_verification_title.setText("No Password! Redirecting...");
                        loadingUI.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                verificationAlert.setVisibility(View.GONE);
                                verificationAlert2.setVisibility(View.GONE);
                                Intent intent = new Intent(mContext, TestActivity.class);
                                SharedPreferences pref = getSharedPreferences("voucherCredential", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("phoneNumber", val_phone);
                                editor.apply();
                                startActivity(intent);
                            }
                        }, 2000);
                    } else {
                        // Any other message is shown to the user exactly as the server sent it.
                        verificationAlert.setVisibility(View.VISIBLE);
                        alertMain.setVisibility(View.VISIBLE);
                        alertMsg.setText(checkPhonePasswordResponse.getMessage());
                        loadingUI.setVisibility(View.VISIBLE);
                        btnDismiss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                verificationAlert.setVisibility(View.GONE);
                                alertMain.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    // Reached when the body is null, for example on a non-2xx response or an empty
                    // body.
                    verificationAlert.setVisibility(View.VISIBLE);
                    alertMain.setVisibility(View.VISIBLE);
                    alertMsg.setText("Something is missing. Please make sure to fill in all details");
                    loadingUI.setVisibility(View.VISIBLE);
                    btnDismiss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            verificationAlert.setVisibility(View.GONE);
                            alertMain.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<CheckPhonePasswordResponse> call, Throwable t) {
                // onFailure covers calls where no HTTP response was processed, such as a network
                // error; the message shown always refers to connectivity.
                verificationAlert.setVisibility(View.VISIBLE);
                alertMain.setVisibility(View.VISIBLE);
                alertMsg.setText("No Internet Connection \n Please make sure your device are connected to the internet");
                loadingUI.setVisibility(View.VISIBLE);
                btnDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        verificationAlert.setVisibility(View.GONE);
                        alertMain.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Passing null to removeCallbacksAndMessages clears every runnable and message on this
     * handler, so none of the three delayed redirects can start an activity after this screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        // A redirect still waiting when the screen closes is dropped.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
