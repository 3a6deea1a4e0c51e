/*
 * Lets a user request a password reset by phone number. The reset button reads the number field
 * and sends it in a Retrofit request, while a full-screen shader overlay with a looping loading
 * video covers the form. The callbacks rewrite the overlay's two text views for success, a
 * rejected request or a failed call. After two seconds they either close the screen, or restore
 * the loading texts and hide the overlay. Every outcome shares those views, so each path puts them
 * back itself, and a recursive walk over the layout makes touches outside text fields dismiss the
 * soft keyboard.
 */
package com.prisadex.Activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisadex.Model.ForgetPasswordRequest;
import com.prisadex.Model.ForgetPasswordResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.ForgetPasswordInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity {

    Button previous,resetBtn;
    EditText phoneNum;
    ConstraintLayout mainBackground, shader;
    ForgetPasswordInterface forgetPasswordInterface;
    TextView topTxt, bottomTxt;
    VideoView loadingUI;
    /**
     * Holds the number as read at the last button press; every press overwrites it.
     */
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        mainBackground =

                findViewById(R.id.mainBackgroundFP);
        // Runs once over the whole tree under the root, which setContentView has already inflated,
        // so every view in it gets the keyboard-hiding touch listener.
        setupUI(findViewById(R.id.mainBackgroundFP));
        mainBackground.setBackgroundResource(R.drawable.future_background);
        previous = findViewById(R.id.previous);
        phoneNum = findViewById(R.id.phoneNum);
        shader = findViewById(R.id.shader);
        topTxt = findViewById(R.id.topTxt);
        bottomTxt = findViewById(R.id.bottomTxt);
        // These are the default overlay texts; the error and failure paths write loading texts
        // back after their two-second message.
        topTxt.setText("Loading...");
        bottomTxt.setText("Please Wait...");

        loadingUI = findViewById(R.id.loadingUI);

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Plays a bundled raw resource through an android.resource URI that names it by its id.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loading);
        loadingUI.setVideoURI(uri);
        loadingUI.start();

        loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps the animation running for as long as the overlay stays up, which
                // may be longer than one play of the video.
                mp.setLooping(true);
                mp.start();
            }
        });

        resetBtn = findViewById(R.id.resetBtn);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

    }

    public void resetPassword(){
        // The overlay goes up before the request so the form is covered while the call is in
        // flight; only the delayed runnables below take it down.
        shader.setVisibility(View.VISIBLE);
        // Nothing is checked here, so an empty field is sent as an empty string.
        phoneNumber = phoneNum.getText().toString();

        System.out.println("Check Phone Number: " + phoneNumber);

        // Each press builds a new service proxy from the shared client.
        forgetPasswordInterface = APIClient3.getClient().create(ForgetPasswordInterface.class);
        Call<ForgetPasswordResponse> call = forgetPasswordInterface.forgetPassword(new ForgetPasswordRequest(phoneNumber));
        call.enqueue(new Callback<ForgetPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgetPasswordResponse> call, Response<ForgetPasswordResponse> response) {
                // The body is read before the success check; on a non-2xx response it is null and
                // the failure path resets the shader.
                ForgetPasswordResponse postResponse = response.body();

                if(response.isSuccessful()){
                    if(postResponse.getStatus().equals(true)){
                        topTxt.setText("Success!");
                        bottomTxt.setText("Temporary password have been sent.");

                        // A no-argument Handler binds to the calling thread's looper. Retrofit on
                        // Android delivers callbacks on the main thread, so the runnable runs
                        // there after 2000 ms, letting the success message show before the screen
                        // closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shader.setVisibility(View.GONE);
                                finish();
                            }
                        }, 2000);
                    }

                    else {
                        topTxt.setText("Error!");
                        // The server's own message takes the place of the wait text.
                        bottomTxt.setText(postResponse.getMessage());

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                topTxt.setText("Loading!");
                                bottomTxt.setText("Please Wait...");
                                shader.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                } else {
                    // A non-2xx reply reuses the failure handler, passing null as the throwable.
                    // That handler never reads it, so the user sees the same connection message as
                    // for a call that could not complete.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ForgetPasswordResponse> call, Throwable t) {
                topTxt.setText("No Internet Connection!");
                bottomTxt.setText("Please make sure you're connected to the internet and try again.");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        topTxt.setText("Loading!");
                        bottomTxt.setText("Please Wait...");
                        shader.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });


    }

    /**
     * getCurrentFocus returns null when no view in the window has focus, and then nothing is
     * hidden. HIDE_NOT_ALWAYS leaves a keyboard in place if it was shown with an explicit force
     * flag.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Walks the tree depth-first: each non-EditText view gets the listener, then each ViewGroup's
     * children are visited. For a root holding a Button and an EditText, touching the root or the
     * Button hides the keyboard, while touching the EditText keeps it open.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ForgetPasswordActivity.this);
                    // Returning false leaves the touch unconsumed, so clicks and the view's own
                    // handling still happen.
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
}
