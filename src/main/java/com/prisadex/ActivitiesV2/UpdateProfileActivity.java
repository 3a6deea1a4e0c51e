/*
 * Loads the signed-in card holder's profile from the server into editable fields, and on save
 * checks the entered phone number with the server before handing the edits to the PIN verification
 * screen. onCreate reads the card id from the "Login" preferences and fetches the profile. The
 * profile callback fills the views and the cID, shopID, userDOB, userIdentityCard, coffeeAns,
 * SmsSub and EmailSub fields. The save path reads those fields later, so it depends on that
 * callback having run first. Save shows a looping loading overlay, waits three seconds and calls
 * check-phone. If the number is accepted, it writes every value to the "updateNew" preferences,
 * calls verifyMembership to request a one-time code, and starts ProfileVerificationPin.
 */
package com.prisadex.ActivitiesV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisadex.Activities.ProfileVerificationPin;
import com.prisadex.Activities.VerificationUIModel;
import com.prisadex.Model.CheckPhoneRequest;
import com.prisadex.Model.CheckPhoneResponse;
import com.prisadex.Model.RequestOTPRequest;
import com.prisadex.Model.RequestOTPResponse;
import com.prisadex.Model.UserInfoResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.CheckPhoneInterface;
import com.prisadex.RetrofitInterfaces.RequestOTPInterface;
import com.prisadex.RetrofitInterfaces.UserInfoInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile edit screen. Every server call uses APIClient3, and each result is handled in a Retrofit
 * callback that updates views and fields on this activity.
 */
public class UpdateProfileActivity extends AppCompatActivity  {

    /**
     * Builds an explicit intent for this screen and returns it without starting it, so the caller
     * decides how to launch it.
     */
    public static Intent redirectToUpdateProfile(Context context) {
        Intent intent = new Intent(context, UpdateProfileActivity.class);
        return intent;
    }

    /**
     * The views that show the profile; only the EditText fields are read back when saving.
     */
    TextView dob, fullName, gender, address, occupation,
            infoTxt, loadingText;
    EditText phone, email, editAddress, editOccupation, editFullName;
    Button bt_back, bt_save, closeBtn;
    CheckBox SmsBox, EmailBox;
    Spinner sub_gender;

    /**
     * checkEmail and checkNumber are filled from the profile response; OTPCode and phoneToVerify
     * are never assigned in this class.
     */
    String cbID, checkEmail, checkNumber, OTPCode, phoneToVerify;
    String userName, userOccupation,
            userAddress, userGender,
            userEmail, userPhone,
            userCountryCode, userDOB, userIdentityCard, coffeeAns;
    /**
     * These stay null until the profile response sets them. Save reads cID for the check-phone
     * request and writes shopID, userCBID, SmsSub and EmailSub to preferences.
     */
    Integer cID, shopID, userCBID, SmsSub, EmailSub;
    SharedPreferences sharedPreferences, sharedPreferences2, updatePreferences;

    CheckPhoneInterface checkPhoneInterface;
    UserInfoInterface userInfoInterface;
    RequestOTPInterface requestOTPInterface;

    /**
     * shader, loadingLayout and loadingLayout2 form the busy overlay; backWhite is the panel that
     * shows infoTxt messages and is dismissed with closeBtn.
     */
    ConstraintLayout shader, backWhite, loadingLayout, loadingLayout2, mainBackground;

    Context mContext;
    VideoView loadingUI;
    /**
     * Set only when save is pressed.
     */
    String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        // Runs before the view lookups; setupUI walks the whole tree from the root layout, so
        // every non-text view hides the keyboard when touched.
        setupUI(findViewById(R.id.mainBackground));
        mContext = this;

        //shared preference
        sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        // The default passed is the cbID field itself, which is still null on a fresh activity. A
        // missing key therefore leaves cbID null, and string concatenation then puts the text
        // "null" into the query.
        cbID = sharedPreferences.getString("cbID", cbID);

        dob = findViewById(R.id.text_dob2);
        phone = findViewById(R.id.edit_phone);
        email = findViewById(R.id.edit_email);
        bt_save = findViewById(R.id.bt_save);
        infoTxt = findViewById(R.id.infoTxt);
        closeBtn = findViewById(R.id.closeBtn);
        sub_gender = findViewById(R.id.sub_gender);
        editFullName = findViewById(R.id.editName);
        editOccupation = findViewById(R.id.editOccupation);
        editAddress = findViewById(R.id.editAddress);
        shader = findViewById(R.id.shader);
        backWhite = findViewById(R.id.backWhite);
        loadingLayout = findViewById(R.id.loadingLayout);
        loadingLayout2 = findViewById(R.id.loadingLayout2);
        loadingText = findViewById(R.id.loadingText);
        loadingUI = findViewById(R.id.loadingUI);
        SmsBox = findViewById(R.id.smsBox);
        EmailBox = findViewById(R.id.emailBox);

        //retrofit
        userInfoInterface = APIClient3.getClient().create(UserInfoInterface.class);
        // The card id goes into the relative path as a query parameter. Retrofit on Android
        // delivers this callback on the main thread, which is why it can touch views directly.
        userInfoInterface.getUserInfo("AppApi/GetInfo?cardID=" + cbID).enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                UserInfoResponse userData = response.body();
                // A non-2xx reply falls through every branch, so nothing is shown and the fields
                // keep their layout defaults.
                if (response.isSuccessful()) {
                    if (userData != null) {
                        if (userData.getStatus().equals(true)) {

                            // An empty value is shown and stored as "----". The save handler turns
                            // an exact "----" back into an empty string, so an untouched
                            // placeholder is not sent as text.
                            if (userData.getData().getFullName().equals("")) {

                                editFullName.setText("----");
                                userName = "----";
                            } else {

                                editFullName.setText(userData.getData().getFullName());
                                userName = userData.getData().getFullName();
                            }

                            // Maps the gender letter to a spinner position (M→0, F→1, R→2). Any
                            // other value, including "", leaves the spinner at its current
                            // selection.
                            switch (userData.getData().getGender()) {
                                case "M":
                                    sub_gender.setSelection(0);
                                    break;
                                case "F":
                                    sub_gender.setSelection(1);
                                    break;
                                case "R":
                                    sub_gender.setSelection(2);
                                    break;
                            }

                            if (userData.getData().getOccupation().equals("")) {

                                editOccupation.setText("----");
                                userOccupation = "----";
                            } else {

                                editOccupation.setText(userData.getData().getOccupation());
                                userOccupation = userData.getData().getOccupation();
                            }

                            if (userData.getData().getAddress().equals("")) {

                                editAddress.setText("----");
                                userAddress = "----";
                            } else {

                                editAddress.setText(userData.getData().getAddress());
                                userAddress = userData.getData().getAddress();
                            }

                            if (userData.getData().getPhoneNumber().equals("")) {

                                phone.setText("----");
                                checkNumber = "----";
                            } else {

                                phone.setText(userData.getData().getPhoneNumber());
                                checkNumber = userData.getData().getPhoneNumber();
                            }

                            if (userData.getData().getEmail().equals("")) {

                                email.setText("----");
                                checkEmail = "----";
                            } else {

                                email.setText(userData.getData().getEmail());
                                checkEmail = userData.getData().getEmail();
                            }

                            // Both fields get the customer id: cID is sent to check-phone and
                            // userCBID is saved as "CBID". A reply of 0 gives 0 either way.
                            if (userData.getData().getCustomerID() == 0) {
                                cID = 0;
                                userCBID = 0;
                            } else {
                                cID = userData.getData().getCustomerID();
                                userCBID = userData.getData().getCustomerID();
                            }

                            if (userData.getData().getShopID() == 0) {
                                shopID = 0;
                            } else {
                                shopID = userData.getData().getShopID();
                            }

                            // The date of birth has no editor here. It is kept exactly as received
                            // (expected as yyyy-MM-dd) and passed through unchanged to the "dobs"
                            // preference.
                            if (userData.getData().getDOB().equals("")) {
                                userDOB = "";
                            } else {
                                userDOB = userData.getData().getDOB();
                            }

                            // The identity card is the only profile value checked for null before
                            // equals, so a null from the server becomes "".
                            if (userData.getData().getIdentityCard() == null ||
                                    userData.getData().getIdentityCard().equals("")) {
                                userIdentityCard = "";
                            } else {
                                userIdentityCard = userData.getData().getIdentityCard();
                            }

                            // Like the identity card and DOB, this value is not editable on this
                            // screen and goes to "isHandles" unchanged, as "----" when empty.
                            if (userData.getData().getIsHandle().equals("")) {
                                coffeeAns = "----";
                            } else {
                                coffeeAns = userData.getData().getIsHandle();
                            }

                            // userGender is filled here but not used by save, which stores the
                            // spinner's selected item id instead.
                            if (userData.getData().getGender().equals("")) {
                                userGender = "----";
                            } else {
                                userGender = userData.getData().getGender();
                            }

                            //check boxes
                            System.out.println("Check SmsSub: " + userData.getData().getSmsSub());
                            // Only exactly 1 counts as subscribed; 0 or any other number unticks
                            // the box and records 0.
                            if (userData.getData().getSmsSub() == 1) {
                                SmsBox.setChecked(true);
                                SmsSub = userData.getData().getSmsSub();
                            } else {
                                SmsBox.setChecked(false);
                                SmsSub = 0;
                            }

                            System.out.println("Check EmailSub: " + userData.getData().getEmailSub());
                            if (userData.getData().getEmailSub() == 1) {
                                EmailBox.setChecked(true);
                                EmailSub = userData.getData().getEmailSub();
                            } else {
                                EmailBox.setChecked(false);
                                EmailSub = 0;
                            }

                            // Reformats the date for display. For example, "1990-03-07" parses and
                            // shows as "07 Mar 1990", with the month name in the default locale's
                            // stand-alone form.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date d = sdf.parse(userData.getData().getDOB());
                                SimpleDateFormat f = new SimpleDateFormat("dd LLL yyyy");
                                String paidDates = f.format(d);
                                dob.setText(f.format(d));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                dob.setText(userData.getData().getDOB());
                            } catch (java.text.ParseException e) {
                                e.printStackTrace();
                                dob.setText(userData.getData().getDOB());
                            }
                        } else {
                            infoTxt.setText(userData.getMessage());
                            Toast.makeText(mContext, userData.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "Error getting data. Please contact support", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                // A network failure replaces the busy overlay with the message panel, so the user
                // sees the reason.
                loadingLayout.setVisibility(View.GONE);
                backWhite.setVisibility(View.VISIBLE);
                infoTxt.setText("No internet connection. Please check your internet.");
            }
        });

        bt_back = findViewById(R.id.bt_back);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Dismisses the message and the overlay and re-enables the inputs that save disabled. The
        // loading video and loadingLayout2 are not touched here.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shader.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                backWhite.setVisibility(View.GONE);

                phone.setEnabled(true);
                email.setEnabled(true);
                bt_back.setEnabled(true);
                infoTxt.setText("---");
            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Covers the form and locks phone, email and back while the check is running; only
                // closeBtn undoes this.
                shader.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout2.setVisibility(View.VISIBLE);

                phone.setEnabled(false);
                email.setEnabled(false);
                bt_back.setEnabled(false);

                // Plays the bundled loading clip from the app's raw resources, addressed by
                // package name and resource id.
                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loading);
                loadingUI.setVideoURI(uri);
                loadingUI.start();

                loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Looping is set once the clip is prepared, so the animation repeats until
                        // the overlay is hidden.
                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();
                    }
                });

                // "----" only stands in for a value the server has empty, so it is sent as empty.
                userName = editFullName.getText().toString().replaceAll("^----$", "");
                userOccupation = editOccupation.getText().toString().replaceAll("^----$", "");
                userAddress = editAddress.getText().toString().replaceAll("^----$", "");
                userPhone = phone.getText().toString().replaceAll("^----$", "");
                userEmail = email.getText().toString().replaceAll("^----$", "");
                // The country code is fixed rather than read from the form, and it is saved as
                // "ccs".
                countryCode = "673";

                // let the loading animation play before checking the phone number
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {

                                //Check Phone retrofit
                                String getCID = String.valueOf(cID);

                                checkPhoneInterface = APIClient3.getClient().create(CheckPhoneInterface.class);
                                checkPhoneInterface.checkPhone(new CheckPhoneRequest(getCID, userPhone))
                                        .enqueue(new Callback<CheckPhoneResponse>() {
                                            @Override
                                            public void onResponse(Call<CheckPhoneResponse> call, Response<CheckPhoneResponse> response) {
                                                CheckPhoneResponse result = response.body();

                                                if (response.isSuccessful()) {
                                                    // A true status means the server accepts this phone
                                                    // for this customer; false carries a message that is
                                                    // shown in the panel.
                                                    if (result.getStatus().equals(true)) {

                                                        // The checkboxes are read at reply time, so the
                                                        // saved flags follow the boxes rather than the
                                                        // values loaded from the profile.
                                                        if (SmsBox.isChecked()) {
                                                            SmsSub = 1;
                                                        } else {
                                                            SmsSub = 0;
                                                        }

                                                        if (EmailBox.isChecked()) {
                                                            EmailSub = 1;
                                                        } else {
                                                            EmailSub = 0;
                                                        }

                                                        // Everything ProfileVerificationPin needs is staged
                                                        // under the "updateNew" file. apply() writes
                                                        // asynchronously, but the in-memory values are
                                                        // visible to the next screen at once.
                                                        updatePreferences = mContext.getSharedPreferences("updateNew", MODE_PRIVATE);
                                                        SharedPreferences.Editor saveNewUpdates = updatePreferences.edit();

                                                        saveNewUpdates.putString("shopIDs", String.valueOf(shopID));
                                                        saveNewUpdates.putString("phones", String.valueOf(userPhone));
                                                        saveNewUpdates.putString("emails", String.valueOf(userEmail));
                                                        saveNewUpdates.putString("names", String.valueOf(userName));
                                                        saveNewUpdates.putString("dobs", String.valueOf(userDOB));
                                                        saveNewUpdates.putString("identityCards", String.valueOf(userIdentityCard));
                                                        saveNewUpdates.putString("isHandles", String.valueOf(coffeeAns));
                                                        saveNewUpdates.putString("addresses", String.valueOf(userAddress));
                                                        // This stores the spinner's selected item id as
                                                        // text, not the M/F/R letter the profile used.
                                                        saveNewUpdates.putString("genders", String.valueOf(sub_gender.getSelectedItemId()));
                                                        saveNewUpdates.putString("occupations", String.valueOf(userOccupation));
                                                        saveNewUpdates.putString("ccs", String.valueOf(countryCode));
                                                        saveNewUpdates.putString("CBID", String.valueOf(userCBID));
                                                        saveNewUpdates.putInt("SmsSub", SmsSub);
                                                        saveNewUpdates.putInt("EmailSub", EmailSub);

                                                        saveNewUpdates.apply();

                                                        // verifyMembership only enqueues the code request,
                                                        // so the PIN screen starts before that reply
                                                        // arrives, and the "updateProfOtp" and "OTPs" values
                                                        // are written later.
                                                        verifyMembership();

                                                        Intent otpVerif = new Intent(UpdateProfileActivity.this, ProfileVerificationPin.class);
                                                        startActivity(otpVerif);

                                                        // Only loadingLayout is hidden; the shader and
                                                        // loadingLayout2 stay visible and the inputs stay
                                                        // disabled when returning here.
                                                        loadingLayout.setVisibility(View.GONE);

                                                    } else {
                                                        loadingLayout.setVisibility(View.GONE);

                                                        backWhite.setVisibility(View.VISIBLE);
                                                        infoTxt.setText(result.getMessage());
                                                    }
                                                } else {
                                                    // A non-2xx reply reuses the network-failure path
                                                    // with a null throwable, which onFailure never
                                                    // reads.
                                                    onFailure(call, null);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<CheckPhoneResponse> call, Throwable t) {
                                                Toast.makeText(mContext, "Please check your internet connection", Toast.LENGTH_LONG).show();
                                                loadingLayout.setVisibility(View.GONE);
                                                backWhite.setVisibility(View.VISIBLE);
                                                infoTxt.setText("No internet connection. Please check your internet.");
                                            }
                                        });
                            }
                        }, 3000);
            }
        });
    }

    /**
     * Requests a one-time code for the phone currently in the field and, on success, records the
     * phone and a request marker in preferences for the verification step. It returns before any
     * reply.
     */
    public void verifyMembership() {

        // The field is read again without the "----" stripping done in save, so an untouched
        // placeholder would be sent as "----".
        userPhone = phone.getText().toString();

        requestOTPInterface = APIClient3.getClient().create(RequestOTPInterface.class);
        // The same "2" sent here is stored below as "updProfOtp".
        requestOTPInterface.getRequestOTP(new RequestOTPRequest("2", userPhone)).enqueue(new Callback<RequestOTPResponse>() {
            @Override
            public void onResponse(Call<RequestOTPResponse> call, Response<RequestOTPResponse> response) {
                RequestOTPResponse result = response.body();

                if (response.isSuccessful()) {
                    if (result.getStatus().equals(true)) {

                        // The code itself stays on the server, which checks it in VerifyOTP.
                        userPhone = phone.getText().toString();

                        SharedPreferences updateProfOTP;
                        updateProfOTP = getSharedPreferences("updateProfOtp", MODE_PRIVATE);
                        SharedPreferences.Editor editor = updateProfOTP.edit();

                        // Saved in its own preferences file, separate from the "updateNew" values.
                        editor.putString("updProfOtp", "2");
                        editor.apply();

                        SharedPreferences OTPs;
                        OTPs = mContext.getSharedPreferences("OTPs", MODE_PRIVATE);
                        SharedPreferences.Editor otpEditor = OTPs.edit();
                        // The phone is saved again here, under "newPhone", only once the server
                        // has confirmed the code was requested.
                        otpEditor.putString("newPhone", String.valueOf(userPhone));
                        otpEditor.apply();

                    } else {
                        // A refused request only shows a toast; the PIN screen has already been
                        // opened.
                        Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<RequestOTPResponse> call, Throwable t) {
                // A network failure here is reported only by a toast, over whatever screen is in
                // front.
                Toast.makeText(mContext, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Has no body, so calling it changes nothing.
     */
    public void onClick(View view) {
    }

    /**
     * Empty; the three animation methods below do nothing when called.
     */
    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Attaches the keyboard-hiding listener to this view and, if it is a container, recurses into
     * every child. Each view in the tree gets one listener unless it is an EditText.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(UpdateProfileActivity.this);
                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still receive their normal events.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus in the given activity.
     */
    public static void hideSoftKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();

        // With no focused view there is no window token to use, so nothing is done.
        if (view != null) {

            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Has no body; the model passed in is ignored.
     */
    public void updateView(VerificationUIModel model) {
    }
}
