/*
 * Runs the screen where the user types a four-digit PIN to confirm a profile change, then sends
 * the saved profile fields to the server. onCreate loads the value stored under "updProfOtp" and,
 * through setupUI, makes a touch on any non-text view hide the keyboard; initViews, an override of
 * the base activity, sets up the looping loading video, a two-minute countdown, fields that move
 * focus forward as digits arrive, and the verify and resend handlers. A verify tap sends the
 * joined digits with the phone stored in "OTPs"; on success, after two seconds, updateUser posts
 * the values stored in "updateNew" and the screen finishes. State passes through the
 * SharedPreferences files "updateProfOtp", "OTPs" and "updateNew", and one Handler runs the
 * delayed steps that hide the message box or close the screen.
 */
package com.prisadex.Activities;

import android.content.Context;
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
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisadex.ActivitiesV2.UpdateProfileActivity;
import com.prisadex.Model.MessageResponse;
import com.prisadex.Model.RequestOTPRequest;
import com.prisadex.Model.RequestOTPResponse;
import com.prisadex.Model.UpdateRequest;
import com.prisadex.Model.VerifyOTPRequest;
import com.prisadex.Model.VerifyOTPResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.RequestOTPInterface;
import com.prisadex.RetrofitInterfaces.UpdateUserInfoInterface;
import com.prisadex.RetrofitInterfaces.VerifyOTPInterface;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Also a View.OnClickListener, but its onClick ignores the tapped view and only installs the
 * close-button listener.
 */
public class ProfileVerificationPin extends BaseVerificationActivity2 implements View.OnClickListener {

    /**
     * shade, validationConst and loadingLayout together form the overlay that covers the screen
     * while a PIN is checked and while its result is shown.
     */
    ConstraintLayout shade, validationConst, mainBackground, loadingLayout;
    Button btVerify, btResend, bt_close;
    TextView text_validation, text_validation_title, validationTimer, validationText;

    /**
     * Each field holds one digit; the PIN is their text joined in the order pin1 to pin4.
     */
    EditText pin1, pin2, pin3, pin4;
    Bundle bundle = new Bundle();
    /**
     * Created while the activity is constructed on the main thread, so its delayed runnables can
     * change views and call finish.
     */
    final Handler handler = new Handler();
    /**
     * theOtp and newPhone start as null and are filled from SharedPreferences right before each
     * request, not kept from the last read.
     */
    String theOtp,phoneToVerify, verifiedPhone,verifiedcountryCode,newCode,countryCode;

    String newPhone;
    private FirebaseAnalytics mFirebaseAnalytics;
    Utility softKeyboard;
    VerifyOTPInterface verifyOTPInterface;
    Context mContext;
    Utility vibration;

    //Update User
    SharedPreferences updatePreferences;
    /**
     * Copies of the values stored in "updateNew", filled by updateUser and passed in that order to
     * UpdateRequest.
     */
    String sIDs,phones,emails,names,dobs,identityCards,addresses,genders,occupations,ccs;
    String isHandles,CBID;
    String userName,userEmail,userPhone,userIC,userDOB,userAddress,userGender,userOccupation;
    String verifieduserName,verifieduserEmail,verifieduserPhone,verifieduserIC,verifieduserDOB,verifieduserAddress,verifieduserGender,verifieduserOccupation;
    /**
     * Ints start at 0, and that 0 is the fallback when "SmsSub" or "EmailSub" is missing from
     * "updateNew".
     */
    int SmsSub,EmailSub;
    VideoView loadingUI;
    /**
     * Kept in a field so onDestroy can stop it.
     */
    CountDownTimer pinTimer;
    int customerID,verifiedCustomerID;
    boolean coffeeAnswer,coffeeAns, verifiedCoffee;
    int shopID,verifiedShopID;

    UpdateUserInfoInterface updateUserInfoInterface;

    //ResendPin
    RequestOTPInterface requestOTPInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_verification_pin);

        // The value kept under "updProfOtp" is sent as the first field of both the verify and
        // resend requests. The RequestOTP reply that stores it usually arrives after this screen
        // opens, so both read it again when they run.
        SharedPreferences updateCredsOtp = getSharedPreferences("updateProfOtp", MODE_PRIVATE);
        // theOtp is still null at this point, so a missing key leaves it null.
        theOtp = updateCredsOtp.getString("updProfOtp", theOtp);

        System.out.println("Check OTP Type nya" + theOtp);

        mContext = this;
        // Starts the keyboard-hiding walk at the root layout so it reaches every view on the
        // screen.
        setupUI(findViewById(R.id.mainBackground));
    }

    @Override
    protected void initViews() {

        loadingLayout = findViewById(R.id.loadingLayout);

        loadingUI = findViewById(R.id.loadingUI);

        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
        // Builds an android.resource URI from the package name and the raw resource id of the
        // loading video; the prepared listener then loops it.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loading);

        loadingUI.setVideoURI(uri);
        loadingUI.start();

        // loop
        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });

        //Button Dismis Error Modal
        btVerify = findViewById(R.id.btVerify);
        btResend = findViewById(R.id.btResend);
        bt_close = findViewById(R.id.bt_close);

        btResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resendPin();

            }
        });

        //Text Title Modal
        text_validation_title = findViewById(R.id.text_validation_title);

        //Text Info Modal
        text_validation = findViewById(R.id.text_validation);

        //Text Loading Verifying
        validationText = findViewById(R.id.validationText);

        //Text Timer Loading Verifying
        validationTimer = findViewById(R.id.validationTimer);

        // Set timer to 2 Min
        long startTime = 120 * 1000;
        long interval = 1 * 1000;
        // Counts down 120000 ms and ticks once a second; onFinish swaps the text and shows
        // btResend once the two minutes have run out.
        pinTimer = new CountDownTimer(startTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The span stays under an hour, so mm:ss is right. For example, 95000 ms shows
                // "01:35".
                validationTimer.setText("Pin valid for " + String.format("%02d:%02d", millisUntilFinished / 60000, millisUntilFinished / 1000 % 60));
            }
            @Override
            public void onFinish() {
                validationTimer.setText("Didn't receive pin?");
                btResend.setVisibility(View.VISIBLE);
            }
        }.start();

        //Shade Background Error Modal
        shade = findViewById(R.id.shade);

        //Container Error Modal
        validationConst = findViewById(R.id.validationConst);

        //Parent Background Container
        mainBackground = findViewById(R.id.mainBackground);
        mainBackground.setBackgroundResource(R.drawable.new_background);

        //EditText Digit Pin
        pin1 = findViewById(R.id.pin1);
        pin2 = findViewById(R.id.pin2);
        pin3 = findViewById(R.id.pin3);
        pin4 = findViewById(R.id.pin4);

        //Method Digit Pin Focus Listener
        pin1.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {
                                            // A deletion that empties the field leaves focus where
                                            // it is; nothing moves focus backwards.
                                            if (editable.length() == 0) {
                                            } else if (pin1.hasFocus()) {
                                                pin2.requestFocus();
                                            } else if (pin2.hasFocus()) {
                                                pin3.requestFocus();
                                            } else if (pin3.hasFocus()) {
                                                pin4.requestFocus();
                                            }
                                        }
                                    }

        );

        // Same forward-focus chain as pin1, so typing into pin2 moves focus to pin3.
        pin2.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                                            // Do nothing
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                                            // Do nothing
                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {
                                            if (editable.length() == 0) {

                                            } else if (pin1.hasFocus()) {
                                                pin2.requestFocus();
                                            } else if (pin2.hasFocus()) {
                                                pin3.requestFocus();
                                            } else if (pin3.hasFocus()) {
                                                pin4.requestFocus();
                                            }
                                        }
                                    }

        );

        // Same forward-focus chain, so typing into pin3 moves focus to pin4.
        pin3.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                                            // Do nothing
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                                            // Do nothing
                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {
                                            if (editable.length() == 0) {

                                            } else if (pin1.hasFocus()) {
                                                pin2.requestFocus();
                                            } else if (pin2.hasFocus()) {
                                                pin3.requestFocus();
                                            } else if (pin3.hasFocus()) {
                                                pin4.requestFocus();
                                            }
                                        }
                                    }

        );

        // Same chain; pin4 is last, so a digit here never moves focus.
        pin4.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                                            // Do nothing
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                                            // Do nothing
                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {
                                            if (editable.length() == 0) {

                                            } else if (pin1.hasFocus()) {
                                                pin2.requestFocus();
                                            } else if (pin2.hasFocus()) {
                                                pin3.requestFocus();
                                            } else if (pin3.hasFocus()) {
                                                pin4.requestFocus();
                                            }
                                        }
                                    }

        );

        btVerify.setOnClickListener(ProfileVerificationPin.this);

        // onClick below installs the close listener; it runs once here so the first tap closes.
        onClick(bt_close);

        //Method Button Verify Pin
        btVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shade.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                validationConst.setVisibility(View.VISIBLE);
                validationText.setVisibility(View.GONE);

                // The four lengths must add up to 4, as with 1+1+1+1; any other total shows
                // "Please enter all pin." for one second.
                if (pin1.getText().length() +
                        pin2.getText().length() +
                        pin3.getText().length() +
                        pin4.getText().length() == 4) {

                    String pin1String = pin1.getText().toString();
                    String pin2String = pin2.getText().toString();
                    String pin3String = pin3.getText().toString();
                    String pin4String = pin4.getText().toString();
                    // Digits "1", "2", "3", "4" become the string "1234".
                    String pin = pin1String + pin2String + pin3String + pin4String;

                    System.out.println("Check pin: " + pin);

                    SharedPreferences checkOTP = mContext.getSharedPreferences("OTPs", MODE_PRIVATE);
                    SharedPreferences.Editor editOTP = checkOTP.edit();
                    // Falls back to the current newPhone when the "OTPs" file has no "newPhone"
                    // key.
                    newPhone = checkOTP.getString("newPhone",newPhone);
                    // Read again on each tap because the stored value may have changed after
                    // onCreate.
                    theOtp = mContext.getSharedPreferences("updateProfOtp", MODE_PRIVATE).getString("updProfOtp", theOtp);

                    editOTP.apply();

                    System.out.println("Check newPhone Nya: " + newPhone);

                    // A new service object is created on each tap from the shared client.
                    verifyOTPInterface = APIClient3.getClient().create(VerifyOTPInterface.class);
                    // The request carries the stored value, the new phone and the joined PIN;
                    // Retrofit on Android runs the callback on the main thread, so the views can
                    // be changed directly in it.
                    verifyOTPInterface.getVerifyOTP(new VerifyOTPRequest(theOtp, newPhone,pin)).enqueue(new Callback<VerifyOTPResponse>() {
                        @Override
                        public void onResponse(Call<VerifyOTPResponse> call, Response<VerifyOTPResponse> response) {
                            VerifyOTPResponse verifyOTPResponse = response.body();
                            // A non-2xx response or an empty body is reported as a failed call, so
                            // the shade and loading views come down. The 2xx branch assumes a
                            // non-null status.
                            if (response.isSuccessful() && verifyOTPResponse != null) {
                                // getStatus is compared with Boolean true; any other value is
                                // taken as a wrong PIN.
                                if (verifyOTPResponse.getStatus().equals(true)) {

                                    text_validation_title.setTextColor(Color.parseColor("#512d6d"));
                                    text_validation_title.setText("Success!");
                                    text_validation.setText("Profile has been updated successfully.");
                                    validationText.setVisibility(View.VISIBLE);
                                    validationConst.setVisibility(View.VISIBLE);
                                    // The success message stays for two seconds; then the profile
                                    // update is sent, the slide-left transition and vibration run,
                                    // and the screen closes.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateUser();
                                            Bungee.slideLeft(mContext);
                                            vibration = new Utility(mContext);
                                            vibration.vibratePhone();
                                            finish();
                                        }
                                    }, 2000);
                                } else {
                                    // A wrong PIN shows "Fail!" for two seconds, then the overlay
                                    // and message box are hidden so the user can type again.
                                    text_validation_title.setTextColor(Color.parseColor("#512d6d"));
                                    text_validation_title.setText("Fail!");
                                    text_validation.setText("Your pin is incorrect.");
                                    validationText.setVisibility(View.VISIBLE);
                                    validationConst.setVisibility(View.VISIBLE);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            shade.setVisibility(View.GONE);
                                            // "---" is written back so the next result message
                                            // does not appear over the old text.
                                            text_validation.setText("---");
                                            validationText.setVisibility(View.GONE);
                                            validationConst.setVisibility(View.GONE);
                                        }
                                    }, 2000);
                                }
                            } else {
                                onFailure(call, null);
                            }
                        }
                        @Override
                        public void onFailure(Call<VerifyOTPResponse> call, Throwable t) {
                            // Used both for network errors and for responses without a usable
                            // body; the loading view is hidden at once and the message box for one
                            // second.
                            text_validation_title.setTextColor(Color.parseColor("#512d6d"));
                            text_validation_title.setText("Error!");
                            text_validation.setText("No internet connection. Please make sure you are connected to the internet");
                            validationText.setVisibility(View.VISIBLE);
                            validationConst.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    shade.setVisibility(View.GONE);
                                    text_validation.setText("---");
                                    validationText.setVisibility(View.GONE);
                                    validationConst.setVisibility(View.GONE);
                                }
                            }, 1000);
                        }
                    });

                } else {

                    // Fewer than four digits: no request is sent and the message shows for one
                    // second.
                    text_validation_title.setTextColor(Color.parseColor("#512d6d"));
                    text_validation_title.setText("Error!");
                    text_validation.setText("Please enter all pin.");
                    validationText.setVisibility(View.VISIBLE);
                    validationConst.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shade.setVisibility(View.GONE);
                            text_validation.setText("---");
                            validationText.setVisibility(View.GONE);
                            validationConst.setVisibility(View.GONE);
                        }
                    }, 1000);

                }

            }

        });
    }


    /**
     * Walks the view tree from the given view: every non-EditText view gets a touch listener that
     * hides the keyboard, and ViewGroups pass the call to each child in turn.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    Utility.hideSoftKeyboard(ProfileVerificationPin.this);
                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still get their own click handling.
                    return false;
                }

            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recurses into each child; nested layouts are handled at every depth the same way.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }



    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise write to the
        // views of a destroyed screen.
        pinTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void updateView(VerificationUIModel model) {
        VerificationUIModel.State state = model.getCurrentState();
        if (state == VerificationUIModel.State.IN_PROGRESS) {
            Toast.makeText(mContext, "Verifying your account", Toast.LENGTH_SHORT).show();
        } else if (state == VerificationUIModel.State.ERROR) {
            showErrorMessage(model.getErrorMessage());
        }

    }

    /**
     * Reads the profile values saved under "updateNew", converts a few of them to the request's
     * types and posts them with UpdateUserInfoInterface; the answer arrives after this screen has
     * closed.
     */
    public void updateUser() {

        // The same SharedPreferences is kept in the field updatePreferences and in the local
        // updateBack.
        SharedPreferences updateBack = updatePreferences = mContext.getSharedPreferences("updateNew", MODE_PRIVATE);
        SharedPreferences.Editor editUpdate = updateBack.edit();

        // Each read falls back to the field's current value, so a missing key keeps whatever an
        // earlier call loaded, or null on the first call.
        sIDs = updateBack.getString("shopIDs", sIDs);
        phones = updateBack.getString("phones", phones);
        emails = updateBack.getString("emails", emails);
        names = updateBack.getString("names", names);
        dobs = updateBack.getString("dobs", dobs);
        identityCards = updateBack.getString("identityCards", identityCards);
        isHandles = updateBack.getString("isHandles", isHandles);
        addresses = updateBack.getString("addresses", addresses);
        genders = updateBack.getString("genders", genders);
        occupations = updateBack.getString("occupations", occupations);
        ccs = updateBack.getString("ccs", ccs);
        CBID = updateBack.getString("CBID",CBID);
        SmsSub = updateBack.getInt("SmsSub",SmsSub);
        EmailSub = updateBack.getInt("EmailSub",EmailSub);

        // parseBoolean gives true only for "true" in any letter case; null or any other text gives
        // false.
        boolean verifyCustLTM = Boolean.parseBoolean(isHandles);
        // CBID is stored as text and sent as an int, so "12" becomes 12.
        int verifyCustCBID = Integer.parseInt(CBID);

        // Stored gender codes map to letters: "0" becomes "M", "1" becomes "F", and any other
        // value becomes "R".
        if (genders.equals("0")) {
            genders = "M";
        } else if(genders.equals("1")) {
            genders = "F";
        }else{
            genders = "R";
        }

        editUpdate.apply();

        updateUserInfoInterface = APIClient3.getClient().create(UpdateUserInfoInterface.class);
        // Fields go into the request in the order the UpdateRequest constructor takes them, with
        // the converted boolean, int and gender letter in place of their stored strings.
        updateUserInfoInterface.updateUserInfo(new UpdateRequest(sIDs, phones, emails, names, dobs, identityCards, verifyCustLTM,
                addresses, genders, occupations, ccs, verifyCustCBID,SmsSub, EmailSub))
                .enqueue(new Callback<MessageResponse>() {
                    @Override
                    public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                        MessageResponse updatedStatusResponse = response.body();
                        // An error status or an empty body carries no answer; it is reported as a
                        // failed call.
                        if (updatedStatusResponse == null) {
                            onFailure(call, null);
                            return;
                        }

                        // Status is compared with the string "false"; any other value is handled
                        // as success and opens the profile screen.
                        if (updatedStatusResponse.getStatus().equals("false")) {

                            // The server's message fills both text views, and the box is marked
                            // "Invalid!".
                            validationText.setText(updatedStatusResponse.getMessage());
                            shade.setVisibility(View.VISIBLE);
                            validationText.setVisibility(View.VISIBLE);
                            validationConst.setVisibility(View.VISIBLE);
                            text_validation_title.setText("Invalid!");
                            text_validation.setText(updatedStatusResponse.getMessage());
                            // This screen has finished by the time the answer comes, so the refusal
                            // is also shown in a toast.
                            Toast.makeText(mContext, updatedStatusResponse.getMessage(), Toast.LENGTH_LONG).show();

                        } else {
                            validationText.setText(updatedStatusResponse.getMessage());
                            shade.setVisibility(View.VISIBLE);
                            validationText.setVisibility(View.VISIBLE);
                            validationConst.setVisibility(View.VISIBLE);
                            // Any status other than "false" opens the profile screen through
                            // NewProfileActivity.redirectToProfile.
                            startActivity(NewProfileActivity.redirectToProfile(mContext));
                        }

                        System.out.println("Update Message:" + updatedStatusResponse.getMessage());
                        System.out.println("Update Status:" + updatedStatusResponse.getStatus());
                    }

                    @Override
                    public void onFailure(Call<MessageResponse> call, Throwable t) {
                        // Only a toast is shown because the screen has already finished.
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();

                    }
                });
    }

    @Override
    public void onClick(View v) {

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UpdateProfileActivity.redirectToUpdateProfile(mContext));
                Bungee.slideRight(mContext);
                vibration = new Utility(mContext);
                vibration.vibratePhone();
                finish();
            }
        });

    }

    /**
     * The PIN is sent again to the phone stored under "updateNew" for this change. A refusal or a
     * failure is shown in a toast.
     */
    public void resendPin() {
        // Uses the phone saved under "phones" in "updateNew", not the "newPhone" key read by the
        // verify handler.
        verifiedPhone = getSharedPreferences("updateNew", MODE_PRIVATE).getString("phones", verifiedPhone);
        theOtp = getSharedPreferences("updateProfOtp", MODE_PRIVATE).getString("updProfOtp", theOtp);

        requestOTPInterface = APIClient3.getClient().create(RequestOTPInterface.class);
        requestOTPInterface.getRequestOTP(new RequestOTPRequest(theOtp, verifiedPhone)).enqueue(new Callback<RequestOTPResponse>() {
            @Override
            public void onResponse(Call<RequestOTPResponse> call, Response<RequestOTPResponse> response) {
                // A missing body goes to onFailure; a status equal to true shows nothing, and any
                // other status shows the server's message.
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (!response.body().getStatus().equals(true)) {
                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<RequestOTPResponse> call, Throwable t) {
                Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

}
