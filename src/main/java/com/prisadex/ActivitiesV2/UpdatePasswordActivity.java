/*
 * Lets a signed-in user change their password. It reads a stored ID from preferences and checks
 * that the new password and its confirmation agree. After a yes/no prompt, it sends the ID, old
 * password, new password and a token to a Retrofit service. All steps share one set of view
 * fields: the overlay (shaders, popBox), the proceed button and the input and show/hide controls
 * are switched together between a locked state and an editable state. The server's reply appears
 * in a loading text after a delay; on success the screen closes, otherwise the controls are
 * unlocked for another try. Touch listeners installed by setupUI hide the soft keyboard when any
 * non-text view is touched.
 */
package com.prisadex.ActivitiesV2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisadex.Model.UpdatePasswordReponse;
import com.prisadex.Model.UpdatePasswordRequest;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.NewPassInterface;
import com.prisadex.RetrofitInterfaces.UpdatePasswordInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePasswordActivity extends AppCompatActivity {

    /**
     * sharedData is the "voucherCredential" preference file and sharedPreferences the "Login"
     * file; both are opened once in onCreate and only read afterwards.
     */
    SharedPreferences sharedData, sharedPreferences;
    /**
     * phone and cbID start as null so that null is the default handed to getString when a key is
     * absent; cbID and token go into every update request.
     */
    String phone = null, cbID = null, token;
    Context mContext;
    LinearLayout shaders;
    /**
     * popBox serves both as the yes/no confirmation and as the error prompt; tryAgainBox and the
     * notMatch text decide which one the user actually sees.
     */
    ConstraintLayout popBox, tryAgainBox, loadingLayout, loadingLayout2, mainBackground;
    EditText oldPass, newPass, confirmPass;
    Button yes, no, proceedBtn, againBtn, previous;
    TextView notMatch, loadingText;
    VideoView loadingUI;

    UpdatePasswordInterface updatePasswordInterface;

    /**
     * Each show/hide pair belongs to one password field, and after any tap exactly one button of
     * the pair is visible; all six are disabled while a prompt or request is active.
     */
    ImageButton show, hide, show2, hide2, showOld, hideOld;
    NewPassInterface newPassInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.activity_update_password);

        sharedData = getSharedPreferences("voucherCredential", MODE_PRIVATE);
        sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);

        // If the key is missing, the default is the current field value, so phone and cbID simply
        // stay null.
        phone = sharedData.getString("phoneNumber", phone);
        cbID = sharedPreferences.getString("cbID", cbID);

        System.out.println("This is the phone Number" + phone);
        System.out.println("This is the CB ID" + cbID);

        // This value is passed unchanged as the last argument of UpdatePasswordRequest.
        token = "YOUR_API_TOKEN";

        mContext = this;
        shaders = findViewById(R.id.shaders);
        popBox = findViewById(R.id.popBox);

        newPass = findViewById(R.id.newPass);
        confirmPass = findViewById(R.id.newPass2);

        oldPass = findViewById(R.id.oldPass);

        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);

        show = findViewById(R.id.showBtn);
        hide = findViewById(R.id.hideBtn);
        show2 = findViewById(R.id.showBtn2);
        hide2 = findViewById(R.id.hideBtn2);
        showOld = findViewById(R.id.showBtnOld);
        hideOld = findViewById(R.id.hideBtnOld);

        mainBackground = findViewById(R.id.mainBackground);
        // setupUI walks the view tree that exists at this moment, so views added to the layout
        // later get no keyboard-hiding listener.
        setupUI(findViewById(R.id.mainBackground));
        mainBackground.setBackgroundResource(R.drawable.future_background);

        previous = findViewById(R.id.previous);
        // Leaving through this button closes the screen without sending anything.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        proceedBtn = findViewById(R.id.changePassBtn);
        // Every branch first locks the inputs, so nothing can be edited while a prompt is up; the
        // button inside each prompt is what unlocks them again.
        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                newPass.setEnabled(false);
                confirmPass.setEnabled(false);

                show.setEnabled(false);
                hide.setEnabled(false);
                show2.setEnabled(false);
                hide2.setEnabled(false);
                showOld.setEnabled(false);
                hideOld.setEnabled(false);

                // This branch fires only when both fields are empty; if just one is empty, the
                // strings differ and the mismatch branch runs instead, e.g. "" and "abc" give "The
                // password does not match".
                if (newPass.getText().toString().equals("") && confirmPass.getText().toString().equals("")) {
                    notMatch = findViewById(R.id.notMatch);
                    notMatch.setText("Password is empty");
                    shaders.setVisibility(View.VISIBLE);
                    popBox.setVisibility(View.VISIBLE);
                    proceedBtn.setVisibility(View.GONE);

                    newPass.clearFocus();
                    confirmPass.clearFocus();

                    tryAgainBox = findViewById(R.id.tryAgainBox);
                    tryAgainBox.setVisibility(View.VISIBLE);

                    // The listener is replaced on every tap of proceed, so only the latest one is
                    // attached; it hides the prompt and restores the editable state.
                    againBtn = findViewById(R.id.againBtn);
                    againBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shaders.setVisibility(View.GONE);
                            popBox.setVisibility(View.GONE);
                            proceedBtn.setVisibility(View.VISIBLE);
                            tryAgainBox.setVisibility(View.GONE);

                            newPass.setEnabled(true);
                            confirmPass.setEnabled(true);

                            show.setEnabled(true);
                            hide.setEnabled(true);
                            show2.setEnabled(true);
                            hide2.setEnabled(true);
                            showOld.setEnabled(true);
                            hideOld.setEnabled(true);
                        }
                    });
                }

                else if (!newPass.getText().toString().equals(confirmPass.getText().toString())) {
                    // Same locked prompt as the empty case, but with the mismatch message; the
                    // text is set after the box is shown, within the same UI pass.
                    shaders.setVisibility(View.VISIBLE);
                    popBox.setVisibility(View.VISIBLE);
                    proceedBtn.setVisibility(View.GONE);

                    newPass.clearFocus();
                    confirmPass.clearFocus();

                    tryAgainBox = findViewById(R.id.tryAgainBox);
                    tryAgainBox.setVisibility(View.VISIBLE);

                    notMatch = findViewById(R.id.notMatch);
                    notMatch.setText("The password does not match");

                    againBtn = findViewById(R.id.againBtn);
                    againBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shaders.setVisibility(View.GONE);
                            popBox.setVisibility(View.GONE);
                            proceedBtn.setVisibility(View.VISIBLE);
                            tryAgainBox.setVisibility(View.GONE);

                            newPass.setEnabled(true);
                            confirmPass.setEnabled(true);

                            show.setEnabled(true);
                            hide.setEnabled(true);
                            show2.setEnabled(true);
                            hide2.setEnabled(true);
                            showOld.setEnabled(true);
                            hideOld.setEnabled(true);

                        }
                    });

                }

                else if (newPass.getText().toString().equals(confirmPass.getText().toString())) {
                    // Reached only when both fields hold the same non-empty text; here popBox is
                    // the yes/no confirmation and tryAgainBox is not shown (any earlier one was
                    // hidden by againBtn).
                    shaders.setVisibility(View.VISIBLE);
                    popBox.setVisibility(View.VISIBLE);
                    proceedBtn.setVisibility(View.GONE);

                    newPass.clearFocus();
                    confirmPass.clearFocus();

                    // "no" cancels the change: it restores the editable state and sends no
                    // request.
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shaders.setVisibility(View.GONE);
                            popBox.setVisibility(View.GONE);
                            proceedBtn.setVisibility(View.VISIBLE);

                            newPass.setEnabled(true);
                            confirmPass.setEnabled(true);

                            show.setEnabled(true);
                            hide.setEnabled(true);
                            show2.setEnabled(true);
                            hide2.setEnabled(true);
                            showOld.setEnabled(true);
                            hideOld.setEnabled(true);
                        }
                    });


                    // "yes" keeps the overlay but swaps the prompt for the loading layouts and
                    // looping video, then sends the request; controls stay locked until the
                    // callback's delayed runnables finish.
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            shaders.setVisibility(View.VISIBLE);
                            proceedBtn.setVisibility(View.GONE);
                            popBox.setVisibility(View.GONE);

                            newPass.setEnabled(false);
                            confirmPass.setEnabled(false);

                            show.setEnabled(false);
                            hide.setEnabled(false);
                            show2.setEnabled(false);
                            hide2.setEnabled(false);
                            showOld.setEnabled(false);
                            hideOld.setEnabled(false);


                            loadingLayout = findViewById(R.id.loadingLayout);
                            loadingLayout.setVisibility(View.VISIBLE);

                            loadingLayout2 = findViewById(R.id.loadingLayout2);
                            loadingLayout2.setVisibility(View.VISIBLE);

                            loadingUI = findViewById(R.id.loadingUI);    // initiate a video view
                            // Looping is turned on once the player is prepared, since the
                            // MediaPlayer is only handed over in onPrepared.
                            loadingUI.setOnPreparedListener (new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.setLooping(true);
                                    mp.start();
                                }
                            });
                            // The android.resource scheme with the package name and raw resource
                            // id points the VideoView at the video bundled in the app.
                            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loading);
                            //set the uri of the video to be played
                            loadingUI.setVideoURI(uri);

                            // start a video
                            loadingUI.start();

                            loadingUI.setOnPreparedListener (new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.setLooping(true);
                                    mp.start();
                                }
                            });

                            // APIClient3.getClient() supplies a Retrofit instance whose create
                            // builds the interface implementation; enqueue runs the call
                            // asynchronously and reports through the callback below.
                            updatePasswordInterface = APIClient3.getClient().create(UpdatePasswordInterface.class);
                            // Argument order is cbID, old password, new password, token; the old
                            // password is read from its field only at this moment.
                            updatePasswordInterface.newPass(new UpdatePasswordRequest(
                                    cbID, oldPass.getText().toString(), newPass.getText().toString(), token
                            )).enqueue(new Callback<UpdatePasswordReponse>() {
                                @Override
                                public void onResponse(Call<UpdatePasswordReponse> call, Response<UpdatePasswordReponse> response) {
                                    // The body is read before the success check; on a
                                    // non-successful response it is not used.
                                    UpdatePasswordReponse npCheck = response.body();
                                    if (response.isSuccessful()) {
                                        // Status is compared as the string "true"; any other value
                                        // is a rejected change, and a non-successful response is
                                        // handled as a failed call.
                                        if (npCheck.getStatus().equals("true")) {
                                            shaders.setVisibility(View.VISIBLE);
                                            proceedBtn.setVisibility(View.GONE);

                                            newPass.setEnabled(false);
                                            confirmPass.setEnabled(false);

                                            show.setEnabled(false);
                                            hide.setEnabled(false);
                                            show2.setEnabled(false);
                                            hide2.setEnabled(false);
                                            showOld.setEnabled(false);
                                            hideOld.setEnabled(false);

                                            loadingText = findViewById(R.id.loadingText);
                                            loadingText.setVisibility(View.VISIBLE);
                                            // Retrofit on Android delivers callbacks on the main
                                            // thread, so these Handlers post to the UI looper.
                                            // Both delays count from the same moment: the text
                                            // changes at 3 s and finish runs at 5 s, so "Password
                                            // Updated" stays visible for about 2 s.
                                            new Handler().postDelayed(new Runnable () {

                                                @Override
                                                public void run() {
                                                    loadingText = findViewById(R.id.loadingText);
                                                    loadingText.setVisibility(View.VISIBLE);
                                                    loadingText.setText("Password Updated");
                                                }
                                            }, 3000);

                                            new Handler().postDelayed(new Runnable () {

                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 5000);
                                        } else {
                                            // On rejection the server's own message is shown after
                                            // 3 s; npCheck is captured by the runnable, which
                                            // works because it is an effectively final local.
                                            new Handler().postDelayed(new Runnable () {

                                                @Override
                                                public void run() {
                                                    loadingText = findViewById(R.id.loadingText);
                                                    loadingText.setVisibility(View.VISIBLE);
                                                    loadingText.setText(npCheck.getMessage());
                                                }
                                            }, 3000);

                                            new Handler().postDelayed(new Runnable () {

                                                @Override
                                                public void run() {
                                                    // At 5 s the screen returns to the editable state so
                                                    // the user can correct the input and try again.
                                                    shaders.setVisibility(View.GONE);
                                                    popBox.setVisibility(View.GONE);
                                                    proceedBtn.setVisibility(View.VISIBLE);

                                                    newPass.setEnabled(true);
                                                    confirmPass.setEnabled(true);

                                                    show.setEnabled(true);
                                                    hide.setEnabled(true);
                                                    show2.setEnabled(true);
                                                    hide2.setEnabled(true);
                                                    showOld.setEnabled(true);
                                                    hideOld.setEnabled(true);

                                                    // Hiding both loading layouts and clearing the text
                                                    // makes the next attempt start from a blank loading
                                                    // screen.
                                                    loadingLayout = findViewById(R.id.loadingLayout);
                                                    loadingLayout.setVisibility(View.GONE);

                                                    loadingLayout2 = findViewById(R.id.loadingLayout2);
                                                    loadingLayout2.setVisibility(View.GONE);

                                                    loadingText.setVisibility(View.GONE);
                                                    loadingText.setText("");
                                                }
                                            }, 5000);
                                        }
                                    } else {
                                        // A non-successful HTTP status is routed into onFailure
                                        // with a null Throwable, so the user sees the same
                                        // connection message as for a transport error; onFailure
                                        // therefore must not dereference t.
                                        onFailure(call, null);
                                    }
                                }

                                @Override
                                public void onFailure(Call<UpdatePasswordReponse> call, Throwable t) {
                                    // The overlay and loading layouts are set visible again
                                    // because onFailure can be entered directly by Retrofit as
                                    // well as from onResponse.
                                    shaders.setVisibility(View.VISIBLE);

                                    loadingLayout = findViewById(R.id.loadingLayout);
                                    loadingLayout.setVisibility(View.VISIBLE);

                                    loadingLayout2 = findViewById(R.id.loadingLayout2);
                                    loadingLayout2.setVisibility(View.VISIBLE);

                                    // Same 3 s / 5 s timing as the response path: the connection
                                    // message appears at 3 s and the screen is unlocked at 5 s.
                                    new Handler().postDelayed(new Runnable () {

                                        @Override
                                        public void run() {
                                            loadingText = findViewById(R.id.loadingText);
                                            loadingText.setVisibility(View.VISIBLE);
                                            loadingText.setText("No Internet Connection. Please check your internet connection");
                                        }
                                    }, 3000);

                                    new Handler().postDelayed(new Runnable () {

                                        @Override
                                        public void run() {
                                            shaders.setVisibility(View.GONE);
                                            popBox.setVisibility(View.GONE);
                                            proceedBtn.setVisibility(View.VISIBLE);

                                            newPass.setEnabled(true);
                                            confirmPass.setEnabled(true);

                                            show.setEnabled(true);
                                            hide.setEnabled(true);
                                            show2.setEnabled(true);
                                            hide2.setEnabled(true);
                                            showOld.setEnabled(true);
                                            hideOld.setEnabled(true);

                                            loadingLayout = findViewById(R.id.loadingLayout);
                                            loadingLayout.setVisibility(View.GONE);

                                            loadingLayout2 = findViewById(R.id.loadingLayout2);
                                            loadingLayout2.setVisibility(View.GONE);

                                            // This relies on the 3-second runnable having already
                                            // assigned loadingText; both are posted to the same
                                            // looper, so the earlier deadline runs first.
                                            loadingText.setVisibility(View.GONE);
                                            loadingText.setText("");
                                        }
                                    }, 5000);

                                }
                            });


                        }

                    });

                }

            }
        });

        // "show" reveals the new password and swaps itself for "hide"; the pair for the
        // confirmation field and the pair for the old password below follow the same pattern.
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.setVisibility(View.GONE);
                hide.setVisibility(View.VISIBLE);

                // HideReturnsTransformationMethod displays the typed characters as they are,
                // removing the masking.
                newPass.setTransformationMethod(new HideReturnsTransformationMethod());

            }
        });

        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.setVisibility(View.VISIBLE);
                hide.setVisibility(View.GONE);

                // PasswordTransformationMethod masks the characters again; the text itself is
                // unchanged.
                newPass.setTransformationMethod(new PasswordTransformationMethod());
            }
        });

        show2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show2.setVisibility(View.GONE);
                hide2.setVisibility(View.VISIBLE);

                // Only the confirmation field changes, so each field can be revealed
                // independently.
                confirmPass.setTransformationMethod(new HideReturnsTransformationMethod());

            }
        });

        hide2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show2.setVisibility(View.VISIBLE);
                hide2.setVisibility(View.GONE);

                confirmPass.setTransformationMethod(new PasswordTransformationMethod());
            }
        });

        showOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOld.setVisibility(View.GONE);
                hideOld.setVisibility(View.VISIBLE);

                // The old-password field gets the same reveal behaviour, even though it is never
                // disabled with the others.
                oldPass.setTransformationMethod(new HideReturnsTransformationMethod());

            }
        });

        hideOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOld.setVisibility(View.VISIBLE);
                hideOld.setVisibility(View.GONE);

                // Restores masking on the old-password field and brings back its "show" button.
                oldPass.setTransformationMethod(new PasswordTransformationMethod());
            }
        });

    }

    /**
     * Hides the soft keyboard for whichever view currently has focus; if nothing is focused there
     * is no window token to use, so the call does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with a forced show request.
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Recursively gives every non-EditText view in the tree a touch listener that closes the
     * keyboard, so tapping anywhere outside a text box dismisses it.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // The listener returns false, so the touch is not consumed and buttons still get their
            // normal click handling after the keyboard is hidden.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(UpdatePasswordActivity.this);
                    // Only the two new-password fields lose focus here; focus on the old-password
                    // field is left as it is.
                    newPass.clearFocus();
                    confirmPass.clearFocus();
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // EditText is not a ViewGroup, so recursion stops at text boxes; the depth of the
            // recursion equals the depth of the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
}
