/*
 * Runs the PIN step of sign-up: onCreate loads the stored OTP and calls userValidation, which
 * reads the saved customer details, binds the views, plays a looping loading video, starts a
 * two-minute countdown and wires the four PIN fields and buttons. Pressing verify opens a
 * "Verifying" dialog and calls verifyPin, which waits two seconds, joins the four digits and posts
 * them with the OTP and phone number to the verify endpoint. A true status chains into
 * userRegistration, which re-reads the same customer details and posts the registration request.
 * Each server reply is mapped to a dialog whose buttons lead back to sign-up, on to login or to
 * the membership screen.
 */
package com.prisadex.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisadex.Model.RegistrationRequestNew;
import com.prisadex.Model.RegistrationResponse;
import com.prisadex.Model.RequestOTPRequest;
import com.prisadex.Model.RequestOTPResponse;
import com.prisadex.Model.VerifyOTPRequest;
import com.prisadex.Model.VerifyOTPResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.RegistrationInfoInterfacev2;
import com.prisadex.RetrofitInterfaces.RequestOTPInterface;
import com.prisadex.RetrofitInterfaces.VerifyOTPInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Handles clicks for btVerify, bt_close, btnOkay and btnOkay2 by view id in onClick; btResend has
 * its own anonymous listener instead.
 */
public class VerificationPin extends AppCompatActivity implements View.OnClickListener {

    /**
     * Four one-character inputs whose texts are joined in the order pin1, pin2, pin3, pin4 to form
     * the code sent for checking.
     */
    EditText pin1, pin2, pin3, pin4;
    ConstraintLayout validationConst, shade;
    Button bt_close, sentToEmail, btResend, btVerify, btnOkay, btnOkay2;
    /**
     * theOtp is loaded in onCreate and sent with both the verify and the resend requests;
     * phoneToVerify is never assigned and only serves as a getString default.
     */
    String theOtp, phoneToVerify;
    Utility vibration, softKeyboard;
    //    --------VideoView--------
    VideoView loadingUI;
    ConstraintLayout loadingLayout, mainBackground;

    /**
     * Built with no Looper argument while the activity is created on the UI thread, so every
     * delayed Runnable posted here runs on that thread and may touch views directly.
     */
    final Handler handler = new Handler();

    //    Verification ---------------
    VerifyOTPInterface verifyOTPInterface;
    TextView validationText, validationTimer, text_validation_title, text_validation;
    Context mContext;

    RequestOTPInterface requestOTPInterface;
    String verifiedPhone;

//  =====Registration======

    SharedPreferences userRegistration;
    /**
     * Started once in userValidation and cancelled in onDestroy.
     */
    CountDownTimer cTimer;
    /**
     * True only when the stored "coffeeAnswer" is exactly "Yes"; it is sent to the server as the
     * string "true" or "false".
     */
    boolean coffeeAns;
    RegistrationInfoInterfacev2 registrationInfoInterfacev2;
    /**
     * None of these fields is ever assigned, so when they serve as getString defaults a missing
     * preference key yields null.
     */
    String userName, countryCode, userPhone, userEmail, userPassword, userIC, userAddress, userOccupation,
            userDOB, userGender, coffeeAnswer, SmsSub, EmailSub;

    String verifiedSmsSub, verifiedEmailSub, verifiedCoffee;
    String verifieduserName, verifiedcountryCode, verifieduserPhone, verifieduserEmail, verifieduserPassword, verifieduserIC, verifieduserAddress,
            verifieduserOccupation, verifieduserDOB, verifieduserGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_pin);
        mContext = this;
        setupUI(findViewById(R.id.mainBackground));

        // The fallback passed here is the field itself, which is still null at this point, so a
        // missing "theOtp" key leaves theOtp null.
        SharedPreferences sharedPreferences = getSharedPreferences("getTheOtp", Context.MODE_PRIVATE );
        theOtp = sharedPreferences.getString("theOtp", theOtp);

       // All view binding and listener setup happens in userValidation, so it must run after
       // setContentView.
       userValidation();
    }

    /**
     * Loads the customer details into the verified* fields, then binds the views, starts the
     * loading video and the countdown, and attaches the PIN and button listeners.
     */
    protected void userValidation(){

        SharedPreferences sharedPreferences = getSharedPreferences("customerDetails", Context.MODE_PRIVATE);
        sharedPreferences.edit();


        verifieduserName = sharedPreferences.getString("userName", userName);
        verifiedcountryCode = sharedPreferences.getString("countryCode", countryCode);
        verifieduserPhone = sharedPreferences.getString("phoneNumber", userPhone);
        verifieduserEmail = sharedPreferences.getString("userEmail", userEmail);
        // The password comes from the launching Intent's "userPassword" extra, not from
        // preferences, so it is null if the caller did not supply it.
        verifieduserPassword = getIntent().getStringExtra("userPassword");
        verifieduserIC = sharedPreferences.getString("userIC", userIC);
        verifieduserAddress = sharedPreferences.getString("userAddress", userAddress);
        verifieduserOccupation = sharedPreferences.getString("userOccupation", userOccupation);
        verifieduserDOB = sharedPreferences.getString("userDOB", userDOB);
        verifieduserGender = sharedPreferences.getString("userGender", userGender);

        // Reads the same "phoneNumber" key as verifieduserPhone; verifyPin sends verifieduserPhone
        // while resendPin sends verifiedPhone.
        verifiedPhone = sharedPreferences.getString("phoneNumber", phoneToVerify);
        verifiedCoffee= sharedPreferences.getString("coffeeAnswer", coffeeAnswer);

        verifiedSmsSub= sharedPreferences.getString("SmsSub", SmsSub);
        verifiedEmailSub= sharedPreferences.getString("EmailSub", EmailSub);

        // Exact, case-sensitive match: "Yes" gives true, while "yes" or any other value gives
        // false.
        if (verifiedCoffee.equals("Yes")) {
            coffeeAns=true;
        }
        else {
            coffeeAns=false;
        }

        loadingLayout = findViewById(R.id.loadingLayout);
        loadingUI = findViewById(R.id.loadingUI);
        // Restarts the clip in a loop once the media is prepared, so the loading animation keeps
        // playing for as long as its layout is visible.
        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });

        // An android.resource URI built from the package name and the raw resource id lets the
        // VideoView play the clip bundled in the app.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loading);

        loadingUI.setVideoURI(uri);
        loadingUI.start();

        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });


        btVerify = findViewById(R.id.btVerify);
        btResend = findViewById(R.id.btResend);

        btnOkay = findViewById(R.id.btnOkay);
        btnOkay2 = findViewById(R.id.btnOkay2);
        bt_close = findViewById(R.id.bt_close);

        //----------------ResendOTP------------------
        btResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendPin();
            }
        });

        text_validation_title = findViewById(R.id.text_validation_title);
        text_validation = findViewById(R.id.text_validation);

        //--------CounterDownTimer------------------
        validationTimer = findViewById(R.id.validationTimer);

        // Counts down 120000 ms and ticks every 1000 ms; at 95000 ms left, 95000/60000 = 1 and
        // 95000/1000 % 60 = 35, so the label reads "Pin valid for 01:35".
        cTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                validationTimer.setText("Pin valid for " + String.format("%02d:%02d", millisUntilFinished / 60000, millisUntilFinished / 1000 % 60));
            }

            public void onFinish() {
                // The resend button is made visible only here, once the two minutes have run out.
                validationTimer.setText("Didn't receive pin?");
                btResend.setVisibility(View.VISIBLE);
            }
        };
        cTimer.start();
        validationText = findViewById(R.id.validationText);
        shade = findViewById(R.id.shade);
        validationConst = findViewById(R.id.validationConst);
        mainBackground = findViewById(R.id.mainBackground);

        mainBackground.setBackgroundResource(R.drawable.future_background);


        pin1 = findViewById(R.id.pin1);
        pin2 = findViewById(R.id.pin2);
        pin3 = findViewById(R.id.pin3);
        pin4 = findViewById(R.id.pin4);

        // One watcher is shared by all four fields, so after any non-empty change it moves focus
        // forward from whichever field currently has it.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing a field leaves its length at 0, so deleting a digit does not move focus
                // back.
                if (s.length() != 0) {

                    // Typing in pin1 focuses pin2, then pin3, then pin4; pin4 has no successor, so
                    // focus stays there after the last digit.
                    if (pin1.hasFocus())
                        pin2.requestFocus();
                    else if (pin2.hasFocus())
                        pin3.requestFocus();
                    else if (pin3.hasFocus())
                        pin4.requestFocus();

                }
            }
        };
        pin1.addTextChangedListener(textWatcher);
        pin2.addTextChangedListener(textWatcher);
        pin3.addTextChangedListener(textWatcher);
        pin4.addTextChangedListener(textWatcher);


        // btnOkay and btnOkay2 get their listeners only when a result dialog is shown, so before
        // that they do nothing on click.
        btVerify.setOnClickListener(this);
        bt_close.setOnClickListener(this);

    }


    //    Hide the virtual keypad when touching outside input fields
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Utility.hideSoftKeyboard(VerificationPin.this);
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // scroll handling still runs after the keyboard is hidden.
                    return false;
                }
            });
        }

        // Recursing into each child of a ViewGroup extends the listener to the whole layout,
        // including nested containers.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * After a 2000 ms delay, checks that the PIN fields hold four characters and, if so, sends
     * them for verification; the reply either starts userRegistration or replaces the "Verifying"
     * dialog opened by onClick with an error message.
     */
    public void verifyPin() {
        // Counter - keep track on Pin digits
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check adds up the four lengths, so it passes when they total 4, for example
                // 1+1+1+1, and fails when any field is still empty.
                int count = pin1.getText().length() + pin2.getText().length() + pin3.getText().length() + pin4.getText().length();
                if (count == 4) {
                    String verificationPin = pin1.getText().toString() + pin2.getText().toString() + pin3.getText().toString() + pin4.getText().toString();

                    verifyOTPInterface = APIClient3.getClient().create(VerifyOTPInterface.class);
                    // The request carries the stored OTP, the phone number read from "phoneNumber"
                    // and the four digits joined in field order, for example "1" "2" "3" "4" gives
                    // "1234".
                    verifyOTPInterface.getVerifyOTP(new VerifyOTPRequest(theOtp, verifieduserPhone, verificationPin))
                            .enqueue(new Callback<VerifyOTPResponse>() {
                                @Override
                                public void onResponse(Call<VerifyOTPResponse> call, Response<VerifyOTPResponse> response) {

                                    VerifyOTPResponse verifyOTPResponse = response.body();
                                    // Retrofit gives a null body for non-2xx replies, so those are
                                    // routed to onFailure with a null Throwable and show the same
                                    // connection message.
                                    if (verifyOTPResponse == null) {
                                        onFailure(call, null);
                                    } else if (Boolean.TRUE.equals(verifyOTPResponse.getStatus())) {
                                        userRegistration();
                                    } else {
                                        shade.setVisibility(View.VISIBLE);
                                        validationText.setVisibility(View.VISIBLE);
                                        validationConst.setVisibility(View.VISIBLE);
                                        text_validation_title.setText("Invalid!");
                                        text_validation.setText("Your pin is incorrect.");
                                        btnOkay2.setVisibility(View.GONE);
                                        btnOkay.setVisibility(View.VISIBLE);
                                        // Only btnOkay is offered here, and after its delay it
                                        // returns the user to SignUpActivity.
                                        btnOkay.setOnClickListener(VerificationPin.this);
                                    }
                                }

                                @Override
                                public void onFailure(Call<VerifyOTPResponse> call, Throwable t) {
                                    shade.setVisibility(View.VISIBLE);
                                    validationText.setVisibility(View.VISIBLE);
                                    validationConst.setVisibility(View.VISIBLE);
                                    text_validation_title.setText("Invalid!");
                                    text_validation.setText("Please make sure you're connected to the internet");
                                    btnOkay2.setVisibility(View.GONE);
                                    btnOkay.setVisibility(View.VISIBLE);
                                    btnOkay.setOnClickListener(VerificationPin.this);
                                }
                            });
                } else {
                    // The shade and dialog opened by onClick stay up with this message and are
                    // hidden 2000 ms later, about four seconds after verify was pressed.
                    text_validation_title.setText("Invalid!");
                    text_validation.setText("Please enter all pin.");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shade.setVisibility(View.GONE);
                            validationConst.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }
        }, 2000);
    }

    /**
     * Runs only after a successful PIN check; it re-reads the customer details, posts them as a
     * registration request and maps the server's message to a result dialog.
     */
    public void userRegistration() {

        SharedPreferences sharedPreferences = getSharedPreferences("customerDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        verifieduserName = sharedPreferences.getString("userName", userName);
        verifiedcountryCode = sharedPreferences.getString("countryCode", countryCode);
        verifieduserPhone = sharedPreferences.getString("phoneNumber", userPhone);
        verifieduserEmail = sharedPreferences.getString("userEmail", userEmail);
        verifieduserPassword = getIntent().getStringExtra("userPassword");
        verifieduserIC = sharedPreferences.getString("userIC", userIC);
        verifieduserAddress = sharedPreferences.getString("userAddress", userAddress);
        verifieduserOccupation = sharedPreferences.getString("userOccupation", userOccupation);
        verifieduserDOB = sharedPreferences.getString("userDOB", userDOB);
        verifieduserGender = sharedPreferences.getString("userGender", userGender);

        verifiedPhone = sharedPreferences.getString("phoneNumber", phoneToVerify);
        verifiedCoffee= sharedPreferences.getString("coffeeAnswer", coffeeAnswer);

        verifiedSmsSub= sharedPreferences.getString("SmsSub", SmsSub);
        verifiedEmailSub= sharedPreferences.getString("EmailSub", EmailSub);

        // Same mapping as in userValidation: only the exact string "Yes" makes coffeeAns true.
        if (verifiedCoffee.equals("Yes")) {
            coffeeAns=true;
        }
        else {
            coffeeAns=false;
        }

        registrationInfoInterfacev2 = APIClient3.getClient().create(RegistrationInfoInterfacev2.class);
        // The first argument is the literal "1", and coffeeAns is sent as String.valueOf, giving
        // "true" or "false".
        registrationInfoInterfacev2.getRegistrationInfov2(new RegistrationRequestNew("1", verifieduserName, verifiedcountryCode,verifieduserPhone, verifieduserEmail, verifieduserPassword,
                verifieduserIC, verifieduserAddress, verifieduserOccupation,verifieduserDOB,verifieduserGender, String.valueOf(coffeeAns),verifiedSmsSub, verifiedEmailSub))
                .enqueue(new Callback<RegistrationResponse>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {

                        RegistrationResponse registrationResponse = response.body();

                        // A null body, as for a non-2xx reply, is handled by the same path as a
                        // network failure.
                        if(registrationResponse == null){
                            onFailure(call, null);
                        }
                        else if(registrationResponse.getMessage().equals("Identity card has been used")){
                            validationText.setText(registrationResponse.getMessage());
                            shade.setVisibility(View.VISIBLE);
                            validationText.setVisibility(View.VISIBLE);
                            validationConst.setVisibility(View.VISIBLE);
                            text_validation_title.setText("Invalid!");
                            text_validation.setText(registrationResponse.getMessage()+", please use a valid identification number.");
                            btnOkay2.setVisibility(View.GONE);
                            btnOkay.setVisibility(View.VISIBLE);
                            btnOkay.setOnClickListener(VerificationPin.this);
                        }
                        else if(registrationResponse.getMessage().equals("Phone has been used")){
                            text_validation_title.setText("Invalid!");
                            validationText.setText(registrationResponse.getMessage());
                            text_validation.setText(registrationResponse.getMessage()+", please use a valid phone number.");
                            shade.setVisibility(View.VISIBLE);
                            validationText.setVisibility(View.VISIBLE);
                            validationConst.setVisibility(View.VISIBLE);
                            btnOkay2.setVisibility(View.GONE);
                            btnOkay.setVisibility(View.VISIBLE);
                            btnOkay.setOnClickListener(VerificationPin.this);

                        }
                        else if(registrationResponse.getMessage().equals("Email has been used")){
                            text_validation_title.setText("Invalid!");
                            validationText.setText(registrationResponse.getMessage());
                            text_validation.setText(registrationResponse.getMessage()+", please use a valid email.");
                            shade.setVisibility(View.VISIBLE);
                            validationText.setVisibility(View.VISIBLE);
                            validationConst.setVisibility(View.VISIBLE);
                            btnOkay2.setVisibility(View.GONE);
                            btnOkay.setVisibility(View.VISIBLE);
                            btnOkay.setOnClickListener(VerificationPin.this);
                        }
                        else if(registrationResponse.getMessage().equals("Reg failed")){
                            text_validation_title.setText("Having trouble with registration?");
                            validationText.setText(registrationResponse.getMessage());
                            text_validation.setText(registrationResponse.getMessage()+", please make sure required fields are valid.");
                            shade.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                            validationText.setVisibility(View.VISIBLE);
                            validationConst.setVisibility(View.VISIBLE);
                            btnOkay2.setVisibility(View.VISIBLE);
                            btnOkay.setVisibility(View.VISIBLE);
                            btnOkay.setOnClickListener(VerificationPin.this);
                        }
                        else if(registrationResponse.getMessage().equals("Ok")){
                            loadingLayout.setVisibility(View.INVISIBLE);
                            validationText.setText(registrationResponse.getMessage());
                            text_validation_title.setText("Success!");
                            text_validation.setText("Your Coffee Bean Account has successfully registered.");
                            shade.setVisibility(View.VISIBLE);
                            validationText.setVisibility(View.VISIBLE);
                            validationConst.setVisibility(View.VISIBLE);
                            btnOkay2.setVisibility(View.VISIBLE);
                            btnOkay.setVisibility(View.GONE);
                            startActivity(MembershipActivity.redirectToMember(mContext));
                            btnOkay2.setOnClickListener(VerificationPin.this);
                        }
                    }
                    // Reached on network errors and for null bodies; it shows both buttons and
                    // wires both of them.
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onFailure(Call<RegistrationResponse> call, Throwable t) {

                        text_validation_title.setText("No Internet Connection!");
                        text_validation.setText("Please make sure you're connected to the internet");
                        shade.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        validationText.setVisibility(View.VISIBLE);
                        validationConst.setVisibility(View.VISIBLE);
                        btnOkay2.setVisibility(View.VISIBLE);
                        btnOkay.setVisibility(View.VISIBLE);
                        btnOkay.setOnClickListener(VerificationPin.this);
                        btnOkay2.setOnClickListener(VerificationPin.this);
                    }
                });
        editor.apply();
    }

    /**
     * Dispatches by view id; the two result buttons wait 2000 ms before moving on, while the close
     * button leaves immediately.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btVerify:
                // Sets the title colour because the dialog's title colour is otherwise left as the
                // layout defines it.
                text_validation_title.setTextColor(Color.parseColor("#512d6d"));
                text_validation_title.setText("Verifying!");
                text_validation.setText("Please wait...");
                shade.setVisibility(View.VISIBLE);
                validationText.setVisibility(View.VISIBLE);
                validationConst.setVisibility(View.VISIBLE);
                // Both buttons are hidden while verifying, so the dialog cannot be dismissed until
                // verifyPin or userRegistration reports a result.
                btnOkay2.setVisibility(View.GONE);
                btnOkay.setVisibility(View.GONE);
                verifyPin();
                break;

            //            close verfication dialog
            case R.id.bt_close:
                // Closing returns to SignUpActivity with a right slide and a vibration, then
                // finishes this activity so back does not return here.
                Intent signUp = new Intent(this, SignUpActivity.class);
                startActivity(signUp);
                Bungee.slideRight(mContext);
                vibration = new Utility(mContext);
                vibration.vibratePhone();
                finish();
                break;

//            ok button if verification has failed
            case R.id.btnOkay:
                // Delays 2000 ms, then returns to SignUpActivity and finishes this activity.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent signup = new Intent(VerificationPin.this, SignUpActivity.class);
                        startActivity(signup);
                        Bungee.slideRight(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        finish();
                    }
                }, 2000);
                break;

            case R.id.btnOkay2:

                // Delays 2000 ms, then opens LoginActivity with a left slide and finishes this
                // activity.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent Login = new Intent(VerificationPin.this, LoginActivity.class);
                        startActivity(Login);
                        Bungee.slideLeft(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        finish();
                    }
                }, 2000);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the views of an activity that has
        // already been destroyed.
        cTimer.cancel();
        super.onDestroy();
    }

    /**
     * Asks the server for a new OTP with the stored OTP and verifiedPhone; both callbacks are
     * empty, so the reply changes no UI and the countdown is not restarted here.
     */
    public void resendPin() {
        requestOTPInterface = APIClient3.getClient().create(RequestOTPInterface.class);
        requestOTPInterface.getRequestOTP(new RequestOTPRequest(theOtp, verifiedPhone))
                .enqueue(new Callback<RequestOTPResponse>() {
                    @Override
                    public void onResponse(Call<RequestOTPResponse> call, Response<RequestOTPResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<RequestOTPResponse> call, Throwable t) {

                    }
                });
    }
}
