/*
 * Runs the registration screen: it collects a new customer's details, checks them, asks a remote
 * API to send a one-time password to the entered phone number, and on success saves the profile to
 * shared preferences and opens the PIN verification screen. onCreate wires the views in
 * loadUIItem, attaches live field checks in userValidation, prefills the phone fields from the
 * "registration" preferences and installs keyboard-hiding touch listeners. A sign-up tap goes
 * through the terms check, then toValidation, then a delayed required-field check, then requestOTP
 * and its Retrofit callback. Every stage reports through one shared status panel built from shade,
 * verificationAlert, validationConst, validationTitle, validationText and btnDismiss, so each
 * stage's visibility changes depend on what the stage before left showing.
 */
package com.prisadex.Activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.prisadex.Model.RequestOTPRequest;
import com.prisadex.Model.RequestOTPResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.PhoneVerificationInfoInterface;
import com.prisadex.RetrofitInterfaces.RequestOTPInterface;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Holds all view references and form values as fields, so the listeners created in loadUIItem and
 * userValidation can read and change them after onCreate returns.
 */
public class SignUpActivity extends AppCompatActivity {
    ImageButton show, hide, show2, hide2;
    TextView text_verification_title, text_verification, sub_countryCode, validationTitle, validationText;
    ImageView logo;
    EditText sub_name, sub_phone, sub_email, sub_password, sub_confirmPassword, sub_ic, sub_address, sub_occupation, sub_dob;
    Button selectedDate, bt_close, btSignUp, openDate, btnDismiss;
    DatePicker datePicker;
    Spinner sub_gender2, sub_coffee2;
    Context mContext;
    /**
     * Created on the main thread when the activity is built; toValidation posts its two-second
     * delayed check through it, while the other delays create their own Handler.
     */
    final Handler handler = new Handler();
    /**
     * shade, verificationAlert and validationConst are shown and hidden together as the status
     * panel; validationConst is also toggled alone by the date picker and the field watchers.
     */
    ConstraintLayout verificationAlert, validationConst, mainBackground, loadingLayout, loadingLayout1, shade;
    /**
     * Parameters for the single analytics event logged in onCreate.
     */
    Bundle bundle = new Bundle();
    VideoView loadingUI, loadingUI1;
    private FirebaseAnalytics mFirebaseAnalytics;
    SharedPreferences loginSP;
    /**
     * Snapshot of the form taken at submission; countryCode is only ever set to "673", and smsStr
     * and emailStr hold "1" or "0" for the two opt-in boxes. sharedCode and SharedPhone act as the
     * defaults in loadSharedItem's lookups and are assigned nowhere in this class, so a missing
     * key yields null.
     */
    String countryCode, userName, phoneToVerify, userPhone, userEmail, userPassword, userConfirmPassword, userIC, userAddress, userOccupation, userDOB, userGender, coffeeAnswer, emailStr, smsStr, countryCode1, phoneNumber1, SharedPhone, sharedCode;
    RequestOTPInterface requestOTPInterface;
    PhoneVerificationInfoInterface phoneVerificationInfoInterface;
    CheckBox smsBox, emailBox, tncBox;
    /**
     * Each click handler creates a new Utility for vibration instead of reusing one.
     */
    Utility vibration, softKeyboard;
    TextView conformingTNC;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Set to "yyyy-MM-dd" in onCreate so the dialog path writes the same date shape as the inline
     * picker path.
     */
    private SimpleDateFormat dateFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mContext = this;
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

        // loadUIItem must run first: userValidation, loadSharedItem and setupUI all dereference
        // the view fields it fills, and calling them earlier would throw a NullPointerException.
        loadUIItem();

        userValidation();

        setDateTimeField();

        loadSharedItem();

        // Starts the recursive touch-listener setup at the root layout, so every view on the
        // screen is covered.
        setupUI(findViewById(R.id.mainBackground));

        // One select-content event is logged per creation of the activity, tagged with the screen
        // name as content type.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sign Up Activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }
    /**
     * Reads the country code and phone number stored under the "registration" preferences and
     * shows them in the form, with a "+" added to the code; for example, a stored "673" is shown
     * as "+673".
     */
    public void loadSharedItem(){
        SharedPreferences registration2 = getSharedPreferences("registration", MODE_PRIVATE);
        SharedPreferences.Editor sharedEditor2 = registration2.edit();

        countryCode1 = registration2.getString("countryCode",sharedCode);
        phoneNumber1 = registration2.getString("phoneNumber",SharedPhone);


        sharedEditor2.apply();

        sub_countryCode.setText("+"+countryCode1);
        sub_phone.setText(phoneNumber1);
    }

    /**
     * Looks up every view, sets the initial panel text and attaches all click handlers; the
     * listeners it creates refer to fields looked up later in this same method, which works
     * because they run only after onCreate has finished.
     */
    public void loadUIItem() {
        smsBox = findViewById(R.id.smsBox);
        emailBox = findViewById(R.id.emailBox);
        tncBox = findViewById(R.id.tncBox);

        setupHyperlink();

        // The code shown here is fixed at "673"; the same value is set again at submission and
        // written to preferences.
        sub_countryCode = findViewById(R.id.ccEksen); countryCode = "673";
        logo = findViewById(R.id.logo); Glide.with(SignUpActivity.this).load(R.drawable.tosend_06_min).into(logo);
        shade = findViewById(R.id.shade);
        validationConst = findViewById(R.id.validationConst);
        mainBackground = findViewById(R.id.mainBackground);
        verificationAlert = findViewById(R.id.verificationAlert);
        validationTitle = findViewById(R.id.validationTitle);
        validationText = findViewById(R.id.validationText);

        // The status panel starts hidden, with default "Processing" text ready for the first
        // submission.
        verificationAlert.setVisibility(View.GONE);
        validationTitle.setText("Processing");
        validationText.setText("Please wait...");

        loadingLayout = findViewById(R.id.loadingLayout);
        loadingUI = findViewById(R.id.loadingUI);
        // The prepared listener loops the spinner video; setting a listener again after start
        // replaces this one with an identical looping listener.
        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        });
        // Builds an android.resource URI from the package name and the raw resource id, so
        // VideoView plays the bundled spinner clip.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loading_bar_spinner);
        loadingUI.setVideoURI(uri);
        loadingUI.start();
        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });


        // The second loading view is set up the same way as the first, with its own looping copy
        // of the same clip.
        loadingLayout1 = findViewById(R.id.loadingLayout1);
        loadingUI1 = findViewById(R.id.loadingUI1);
        loadingUI1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        });
        Uri uri1 = Uri.parse("android.resource://" +getPackageName() + "/" + R.raw.loading_bar_spinner);
        loadingUI1.setVideoURI(uri1);
        loadingUI1.start();
        loadingUI1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });

        bt_close = findViewById(R.id.bt_close);
        btSignUp = findViewById(R.id.btSignUp);
        btnDismiss = findViewById(R.id.btnDismiss);
        selectedDate = findViewById(R.id.selectedDate);

        // Dismiss closes the whole status panel; it is the only way out of alerts that leave
        // verificationAlert showing after the shade fades.
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibration = new Utility(mContext); vibration.vibratePhone();
                shade.setVisibility(View.GONE);
                validationConst.setVisibility(View.GONE);
                verificationAlert.setVisibility(View.GONE);
            }
        });

        // Closing goes back through the normal back handling and then plays Bungee's slide-right
        // transition.
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibration = new Utility(mContext); vibration.vibratePhone();
                onBackPressed();
                Bungee.slideRight(mContext);
            }
        });


        openDate = findViewById(R.id.openDate);

        // Shows the inline DatePicker and its confirm button over the shade, and hides the status
        // panel so the two overlays do not stack.
        openDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                datePicker.setVisibility(View.VISIBLE);
                selectedDate.setVisibility(View.VISIBLE);
                shade.setVisibility(View.VISIBLE);
                validationConst.setVisibility(View.GONE);
            }
        });
        // Confirms the inline date: it hides the picker and shade, makes the sign-up button
        // visible again, and writes the chosen date into the date-of-birth field.
        selectedDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                validationConst.setVisibility(View.VISIBLE);
                vibration = new Utility(mContext); vibration.vibratePhone();
                datePicker.setVisibility(View.GONE);
                selectedDate.setVisibility(View.GONE);
                shade.setVisibility(View.GONE);
                btSignUp.setVisibility(View.VISIBLE);

                int date = datePicker.getDayOfMonth();
                // DatePicker months are zero-based, hence the +1; picking 5 March 2001 gives day
                // 5, month 3 and subDate "5-3-2001".
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();

                String subDate = date + "-" + (month) + "-" + year;

                // Parsing as dd-MM-yyyy and formatting as yyyy-MM-dd pads and reorders the value:
                // "5-3-2001" becomes "2001-03-05", the same shape the dialog path produces.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    Date mDate = formatter.parse(subDate);

                    SimpleDateFormat yearFormatting = new SimpleDateFormat("yyyy-MM-dd");
                    String newString = yearFormatting.format(mDate);
                    sub_dob.setText(yearFormatting.format(mDate));

                } catch (ParseException e) {
                    e.printStackTrace();
                    sub_dob.setText(subDate);
                }


            }
        });

        text_verification_title = findViewById(R.id.text_verification_title);
        text_verification = findViewById(R.id.text_verification);

        sub_name = findViewById(R.id.sub_name);
        sub_phone = findViewById(R.id.sub_phone);
        sub_email = findViewById(R.id.sub_email);
        sub_password = findViewById(R.id.sub_password);
        sub_confirmPassword = findViewById(R.id.sub_confirmPassword);
        sub_ic = findViewById(R.id.sub_ic);
        sub_address = findViewById(R.id.sub_address);
        sub_occupation = findViewById(R.id.sub_occupation);
        sub_dob = findViewById(R.id.sub_dob);
        sub_gender2 = findViewById(R.id.sub_gender2);
        sub_coffee2 = findViewById(R.id.sub_coffee2);

        datePicker = findViewById(R.id.datePicker);

        show = findViewById(R.id.showBtn);
        hide = findViewById(R.id.hideBtn);

        show2 = findViewById(R.id.showBtn2);
        hide2 = findViewById(R.id.hideBtn2);

        // Show and hide swap which button is visible; HideReturnsTransformationMethod displays the
        // password as plain text, and PasswordTransformationMethod masks it again.
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.setVisibility(View.GONE);
                hide.setVisibility(View.VISIBLE);

                sub_password.setTransformationMethod(new HideReturnsTransformationMethod());
            }
        });

        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.setVisibility(View.VISIBLE);
                hide.setVisibility(View.GONE);

                sub_password.setTransformationMethod(new PasswordTransformationMethod());
            }
        });

        // Same show and hide toggle as above, applied to the confirm-password field.
        show2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show2.setVisibility(View.GONE);
                hide2.setVisibility(View.VISIBLE);

                sub_confirmPassword.setTransformationMethod(new HideReturnsTransformationMethod());
            }
        });

        hide2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show2.setVisibility(View.VISIBLE);
                hide2.setVisibility(View.GONE);

                sub_confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
            }
        });

        // Submission requires the terms box; without it, the alert stays up until dismissed, and
        // only the shade is removed after three seconds.
        btSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tncBox.isChecked()){
                    toValidation();
                }else{
                    shade.setVisibility(View.VISIBLE);
                    verificationAlert.setVisibility(View.VISIBLE);
                    validationConst.setVisibility(View.VISIBLE);
                    validationTitle.setText("Alert!");
                    btnDismiss.setVisibility(View.VISIBLE);
                    validationText.setText("Please make sure you check term's & conditions and privacy policy box to proceed");
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shade.setVisibility(View.GONE);
                        }
                    }, 3000);

                }
            }
        });


    }
    /**
     * LinkMovementMethod makes any links in the terms text clickable; the text and its links come
     * from the layout.
     */
    public void setupHyperlink(){
        TextView btOn = findViewById(R.id.conformingTNC);
        btOn.setMovementMethod(LinkMovementMethod.getInstance());

    }

    // Hides the soft keyboard when touching anything other than a text field.
    public void setupUI(View view) {
        // Every view except text fields gets a listener that hides the keyboard. It returns false,
        // so the touch still reaches the view's normal click and scroll handling.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Utility.hideSoftKeyboard(SignUpActivity.this);
                    return false;
                }
            });
        }
        // Recurses into each child of a ViewGroup, so nested layouts and their children are
        // covered too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Attaches the keyboard-action handling and the per-field watchers that flag empty fields
     * while the user types.
     */
    public void userValidation() {

        sub_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Next moves focus to the email field; Done and Previous are consumed without
                // doing anything else; any other action returns false and gets the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    sub_email.requestFocus();
                    handled = true;
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                }else if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                    handled = true;
                }
                return handled;
            }
        });


        sub_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied name field is flagged at once, and the status panel is hidden so the
                // error can be seen; the phone, password and confirm-password watchers below
                // follow the same pattern.
                if (sub_name.getText().toString().isEmpty()) {
                    sub_name.setError("Please enter your name.");
                    validationConst.setVisibility(View.GONE);
                    shade.setVisibility(View.GONE);
                } else {
                    sub_name.setError(null);
                }
            }
        });
        sub_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sub_phone.getText().toString().isEmpty()) {
                    sub_phone.setError("Please enter phone number.");
                    validationConst.setVisibility(View.GONE);
                    shade.setVisibility(View.GONE);
                } else {
                    sub_phone.setError(null);
                }
            }
        });
        sub_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Apart from the empty check, a non-empty email is also checked against
                // isEmailValid on each change.
                if (sub_email.getText().toString().isEmpty()) {
                    sub_email.setError("Please enter email.");
                    validationConst.setVisibility(View.GONE);
                    shade.setVisibility(View.GONE);
                } else {
                    sub_email.setError(null);
                    is_valid_email(sub_email);
                }
            }

            // Keeps userEmail set to the text only while it passes isEmailValid, and null
            // otherwise; toValidation later reads the field again and overwrites this value.
            public void is_valid_email(EditText edt) {
                if (edt.getText().toString() == null) {
                    edt.setError("Invalid Email Address");
                    userEmail = null;
                } else if (isEmailValid(edt.getText().toString()) == false) {
                    edt.setError("Invalid Email Address");
                    userEmail = null;
                } else {
                    userEmail = edt.getText().toString();
                }
            }
        });
        sub_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sub_password.getText().toString().isEmpty()) {
                    sub_password.setError("Please enter password.");
                    validationConst.setVisibility(View.GONE);
                    shade.setVisibility(View.GONE);
                } else {
                    sub_password.setError(null);
                }
            }
        });
        sub_confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sub_confirmPassword.getText().toString().isEmpty()) {
                    sub_confirmPassword.setError("Please enter confirm password.");
                    validationConst.setVisibility(View.GONE);
                    shade.setVisibility(View.GONE);
                } else {
                    sub_confirmPassword.setError(null);
                }
            }
        });

    }

    /**
     * Opens the status panel without its dismiss button, then compares password and confirm
     * password right away; only a match goes on to the delayed required-field check.
     */
    public void toValidation() {

        shade.setVisibility(View.VISIBLE);
        verificationAlert.setVisibility(View.VISIBLE);
        validationConst.setVisibility(View.VISIBLE);
        btnDismiss.setVisibility(View.GONE);

        if (sub_password.getText().toString().equals(sub_confirmPassword.getText().toString())) {

            validationTitle.setText("Processing");
            validationText.setText("Please wait...");

            // After two seconds the form is read into fields and checked in a fixed order: name,
            // phone, email, password, confirm password, date of birth, gender. The first empty one
            // gets a toast; IC, address, occupation and the coffee answer may be left empty.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    userName = sub_name.getText().toString();
                    countryCode = "673";
                    userPhone = sub_phone.getText().toString();
                    userEmail = sub_email.getText().toString();
                    userPassword = sub_password.getText().toString();
                    userConfirmPassword = sub_confirmPassword.getText().toString();
                    userIC = sub_ic.getText().toString();
                    userAddress = sub_address.getText().toString();
                    userOccupation = sub_occupation.getText().toString();
                    userDOB = sub_dob.getText().toString();
                    userGender = sub_gender2.getSelectedItem().toString();
                    coffeeAnswer = sub_coffee2.getSelectedItem().toString();



                    // matches("") is true only for the empty string, so a value made only of
                    // spaces passes this check.
                    if (userName.matches("")) {
                        Toast.makeText(mContext, "Please enter your name.", Toast.LENGTH_LONG).show();
                        // On a missing field only validationConst and shade are hidden;
                        // verificationAlert keeps its visibility.
                        validationConst.setVisibility(View.GONE);
                        shade.setVisibility(View.GONE);
                    } else if (userPhone.matches("")) {
                        Toast.makeText(mContext, "Please enter phone number.", Toast.LENGTH_LONG).show();
                        validationConst.setVisibility(View.GONE);
                        shade.setVisibility(View.GONE);
                    } else if (userEmail.matches("")) {
                        Toast.makeText(mContext, "Please enter email.", Toast.LENGTH_LONG).show();
                        validationConst.setVisibility(View.GONE);
                        shade.setVisibility(View.GONE);
                    } else if (userPassword.matches("")) {
                        Toast.makeText(mContext, "Please enter password", Toast.LENGTH_LONG).show();
                        validationConst.setVisibility(View.GONE);
                        shade.setVisibility(View.GONE);
                    } else if (userConfirmPassword.matches("")) {
                        Toast.makeText(mContext, "Please enter confirm password", Toast.LENGTH_LONG).show();
                        validationConst.setVisibility(View.GONE);
                        shade.setVisibility(View.GONE);
                    } else if (userDOB.matches("")) {
                        Toast.makeText(mContext, "Please enter date of birth.", Toast.LENGTH_LONG).show();
                        validationConst.setVisibility(View.GONE);
                        shade.setVisibility(View.GONE);
                    }else if (userGender.matches("")) {
                        Toast.makeText(mContext, "Please enter gender.", Toast.LENGTH_LONG).show();
                        validationConst.setVisibility(View.GONE);
                        shade.setVisibility(View.GONE);
                    } else {
                        // Only a form with every required field filled reaches the OTP request,
                        // which reads all fields again for itself.
                        requestOTP();
                    }

                    // Vibrates after every outcome of the delayed check, whether a field was
                    // missing or the request was started.
                    vibration = new Utility(mContext); vibration.vibratePhone();

                }
            },2000);

        }else {

            // On a password mismatch the panel stays up with a dismiss button, and the shade is
            // removed after two seconds.
            validationTitle.setText("Invalid Password.");
            btnDismiss.setVisibility(View.VISIBLE);
            validationText.setText("Please make sure your password is identical with confirm password");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shade.setVisibility(View.GONE);
                }
            },2000);

        }

    }

    /**
     * Builds a DatePickerDialog that opens on today's date; its listener writes the chosen date
     * into the date-of-birth field using dateFormatter.
     */
    private void setDateTimeField() {


        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based like the dialog's, so no adjustment is needed:
                // year 2001, monthOfYear 2 and day 5 format as "2001-03-05".
                newDate.set(year, monthOfYear, dayOfMonth);
                sub_dob.setText(dateFormatter.format(newDate.getTime()));


            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


    }

    /**
     * Takes a fresh snapshot of the form, turns the two opt-in boxes into "1" or "0", and sends
     * only a fixed client id of "1" and the phone number to the OTP endpoint; the rest is kept for
     * the success branch.
     */
    public void requestOTP(){

        userName = sub_name.getText().toString();
        countryCode = "673";
        userPhone = sub_phone.getText().toString();
        userEmail = sub_email.getText().toString();
        userPassword = sub_password.getText().toString();
        userConfirmPassword = sub_confirmPassword.getText().toString();
        userIC = sub_ic.getText().toString();
        userAddress = sub_address.getText().toString();
        userOccupation = sub_occupation.getText().toString();
        userDOB = sub_dob.getText().toString();
        userGender = sub_gender2.getSelectedItem().toString();
        coffeeAnswer = sub_coffee2.getSelectedItem().toString();

        if (smsBox.isChecked()) {
            smsStr = "1";
        } else {
            smsStr = "0";
        }

        if (emailBox.isChecked()) {
            emailStr = "1";
        } else {
            emailStr = "0";
        }

        String clientId = "1";

        // Builds the Retrofit implementation of the request interface from APIClient3's client on
        // each call.
        requestOTPInterface = APIClient3.getClient().create(RequestOTPInterface.class);

        Call<RequestOTPResponse> call = requestOTPInterface.getRequestOTP(new RequestOTPRequest(clientId, userPhone));
        // enqueue runs the request asynchronously, and the outcome arrives in exactly one of
        // onResponse or onFailure.
        call.enqueue(new Callback<RequestOTPResponse>() {
            @Override
            public void onResponse(Call<RequestOTPResponse> call, Response<RequestOTPResponse> response) {

                // Retrofit gives a null body for non-success HTTP codes. The "valid" title is set
                // before the status is checked and is overwritten by both error branches.
                RequestOTPResponse requestOTPResponse = response.body();
                validationTitle.setText("Your information is valid.");
                validationText.setText("Redirecting to Pin Verification. Pleas wait..");

                if (requestOTPResponse != null) {

                    Boolean theStatus = requestOTPResponse.getStatus();

                    // Only a true status moves on; false shows the server's message instead.
                    if (theStatus.equals(true)) {

                        // After two seconds it stores an OTP marker, writes the profile to
                        // "customerDetails", starts the PIN screen and then closes the status
                        // panel behind it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferences theOTP = getSharedPreferences("getTheOtp", MODE_PRIVATE);
                                SharedPreferences.Editor editorOTP = theOTP.edit();

                                // Writes the flag "theOtp" as "1" into the "getTheOtp"
                                // preferences.
                                editorOTP.putString("theOtp","1");

                                editorOTP.apply();
                                SharedPreferences loginSP = getSharedPreferences("customerDetails", MODE_PRIVATE);
                                SharedPreferences.Editor editor = loginSP.edit();

                                editor.putString("userName",userName);
                                editor.putString("countryCode","673");
                                // The phone number is read from the field again here rather than
                                // from the userPhone snapshot.
                                editor.putString("phoneNumber",sub_phone.getText().toString());
                                editor.putString("userEmail",userEmail);
                                // Removes any userPassword key left in these preferences by
                                // earlier writes.
                                editor.remove("userPassword");
                                editor.putString("userIC",userIC);
                                editor.putString("userAddress",userAddress);
                                editor.putString("userOccupation",userOccupation);
                                editor.putString("userDOB",userDOB);
                                editor.putString("userGender",userGender);
                                editor.putString("coffeeAnswer",coffeeAnswer);
                                // The SMS and email opt-ins are stored as the "1" or "0" strings
                                // chosen above.
                                editor.putString("SmsSub",smsStr);
                                editor.putString("EmailSub",emailStr);

                                editor.apply();

                                // The password goes to the PIN screen in the intent only, never to the preferences.
                                Intent toPhoneVerification = new Intent(SignUpActivity.this, VerificationPin.class);
                                toPhoneVerification.putExtra("userPassword", userPassword);
                                startActivity(toPhoneVerification);

                                validationConst.setVisibility(View.GONE);
                                verificationAlert.setVisibility(View.GONE);
                                shade.setVisibility(View.GONE);

                            }

                        }, 2000);



                    } else {
                        // A false status keeps the panel open with the server's own message and a
                        // dismiss button, and the shade is removed after two seconds.
                        validationTitle.setText("Incorrect Information!");
                        btnDismiss.setVisibility(View.VISIBLE);
                        validationText.setText(requestOTPResponse.getMessage());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shade.setVisibility(View.GONE);
                            }
                        }, 2000);

                    }
                } else {
                    // A null body means a non-success HTTP reply; response.message() shows the
                    // HTTP status text for it.
                    validationTitle.setText("Server Error! Please contact support to assist you");
                    btnDismiss.setVisibility(View.VISIBLE);
                    validationText.setText(response.message());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shade.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }

            @Override
            public void onFailure(Call<RequestOTPResponse> call, Throwable t) {

                // Every failure Retrofit reports here, whatever its cause, is shown with the same
                // no-connection message, and the panel can then be dismissed.
                validationTitle.setText("No internet connection!");
                btnDismiss.setVisibility(View.VISIBLE);
                validationText.setText("Please make sure you're connected to the internet");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shade.setVisibility(View.GONE);
                    }
                }, 2000);

            }
        });


    }

    public static boolean isEmailValid(String email) {
        String regExpn =
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);

        if (matcher.matches())
            return true;
        else
            return false;
    }


}
