/*
 * Password-change screen that reads a phone number from the "voucherCredential" preferences, takes
 * a new password twice, and sends it with a token to a server through Retrofit. The change button
 * first locks both fields and all four show/hide toggles, then branches. An empty first field or a
 * mismatch shows the try-again box, while a match opens a yes/no confirmation whose listeners are
 * attached at that moment. Yes sends the request: a reply with status "true" plays a looping
 * loading video and closes the screen after five seconds, and any other outcome runs onFailure,
 * which unlocks the form. setupUI walks the view tree so touching outside a text field hides the
 * keyboard.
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
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisadex.Model.NewPassRequest;
import com.prisadex.Model.NewPassResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.NewPassInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestActivity extends AppCompatActivity {
    Context mContext;
    Button proceedBtn;
    Button previous;
    Button yes;
    Button no;
    /**
     * Shown for both the confirmation question and the error messages; for errors, tryAgainBox is
     * made visible along with it.
     */
    ConstraintLayout popBox;
    ConstraintLayout loadingLayout;
    ConstraintLayout loadingLayout2;
    ConstraintLayout tryAgainBox;
    /**
     * Overlay made visible whenever a popup or the loading state is up, and hidden again whenever
     * the form is unlocked.
     */
    LinearLayout shaders;
    TextView notMatch;
    ConstraintLayout mainBackground;
    EditText newPass;
    EditText confirmPass;
    VideoView loadingUI;
    ImageButton show;
    ImageButton hide;
    ImageButton show2;
    ImageButton hide2;
    /**
     * Set once in onCreate and sent in each NewPassRequest next to the phone number and password.
     */
    String token;
    Button againBtn;
    TextView loadingText;
    NewPassInterface newPassInterface;
    String phone;

    // PREFERENCES
    SharedPreferences sharedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        sharedData = getSharedPreferences("voucherCredential", MODE_PRIVATE);
        // The field itself is the default and has not been assigned yet, so phone stays null when
        // the key is absent.
        phone = sharedData.getString("phoneNumber", phone);
        System.out.println("This is the phone Number" + phone);

        token = "YOUR_API_TOKEN";

        mContext = this;

        shaders = findViewById(R.id.shaders);
        popBox = findViewById(R.id.popBox);
        newPass = findViewById(R.id.newPass);
        confirmPass = findViewById(R.id.newPass2);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        show = findViewById(R.id.showBtn);
        hide = findViewById(R.id.hideBtn);
        show2 = findViewById(R.id.showBtn2);
        hide2 = findViewById(R.id.hideBtn2);

        mainBackground = findViewById(R.id.mainBackground);
        // Starting from the root lets the recursion attach the keyboard-hiding touch listener to
        // every non-EditText view on the screen.
        setupUI(findViewById(R.id.mainBackground));

        mainBackground.setBackgroundResource(R.drawable.future_background);

        previous = findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });


        proceedBtn = findViewById(R.id.changePassBtn);
        // Each press locks both fields and all four toggles before validating. Every branch below
        // leaves them locked until againBtn, no, or onFailure unlocks them; on success the screen
        // simply closes.
        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPass.setEnabled(false);
                confirmPass.setEnabled(false);

                show.setEnabled(false);
                hide.setEnabled(false);

                show2.setEnabled(false);
                hide2.setEnabled(false);

                // Only the first field is tested for emptiness. If it is empty, "Password is
                // empty" is shown whatever the confirm field holds, so an empty password never
                // reaches the equality test or the server.
                if(newPass.getText().toString().equals("")){
                    notMatch = findViewById(R.id.notMatch);
                    notMatch.setText("Password is empty");

                    shaders.setVisibility(View.VISIBLE);
                    popBox.setVisibility(View.VISIBLE);
                    proceedBtn.setVisibility(View.GONE);
                    newPass.clearFocus();
                    confirmPass.clearFocus();

                    tryAgainBox = findViewById(R.id.tryAgainBox);
                    tryAgainBox.setVisibility(View.VISIBLE);

                    againBtn = findViewById(R.id.againBtn);

                    // setOnClickListener replaces any earlier listener, so repeated failed presses
                    // do not pile up handlers on againBtn.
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
                        }
                    });

                }
                else {
                    // Exact, case-sensitive string comparison, so "abc" and "abc " count as a
                    // mismatch.
                    if (newPass.getText().toString().equals(confirmPass.getText().toString())) {
                        shaders.setVisibility(View.VISIBLE);
                        popBox.setVisibility(View.VISIBLE);
                        proceedBtn.setVisibility(View.GONE);
                        newPass.clearFocus();
                        confirmPass.clearFocus();

                        // The yes and no listeners are attached only here, on each press with
                        // matching passwords. Before the first such press, the two buttons do
                        // nothing.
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
                            }
                        });

                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The form stays locked until the reply: success closes the
                                // screen and onFailure gives it back.
                                shaders.setVisibility(View.VISIBLE);
                                // The confirmation popup closes, but the overlay stays up and
                                // every input remains disabled while the request is in flight.
                                popBox.setVisibility(View.GONE);
                                proceedBtn.setVisibility(View.GONE);

                                newPass.setEnabled(false);
                                confirmPass.setEnabled(false);

                                show.setEnabled(false);
                                hide.setEnabled(false);

                                show2.setEnabled(false);
                                hide2.setEnabled(false);

                                // A new service instance is created for each confirmation. The
                                // password is read from newPass here, after the fields were
                                // locked, so it is the same text that passed the comparison.
                                newPassInterface = APIClient3.getClient().create(NewPassInterface.class);
                                // enqueue sends the request asynchronously. Retrofit on Android
                                // delivers these callbacks on the main thread, which is why they
                                // can change views directly.
                                newPassInterface.newPass(new NewPassRequest(phone, newPass.getText().toString(), token)).enqueue(new Callback<NewPassResponse>() {
                                    @Override
                                    public void onResponse(Call<NewPassResponse> call, Response<NewPassResponse> response) {
                                        NewPassResponse result = response.body();

                                        // Status must be the exact string "true". An unsuccessful
                                        // HTTP code or any other status value goes to the failure
                                        // path instead.
                                        if(response.isSuccessful() && result.getStatus().equals("true")){
                                            shaders.setVisibility(View.VISIBLE);
                                            proceedBtn.setVisibility(View.GONE);

                                            newPass.setEnabled(false);
                                            confirmPass.setEnabled(false);

                                            show.setEnabled(false);
                                            hide.setEnabled(false);

                                            show2.setEnabled(false);
                                            hide2.setEnabled(false);

                                            // Both loading layouts are looked up only when needed.
                                            // onFailure looks them up again because it may run
                                            // before this branch has ever assigned them.
                                            loadingLayout = findViewById(R.id.loadingLayout);
                                            loadingLayout.setVisibility(View.VISIBLE);

                                            loadingLayout2 = findViewById(R.id.loadingLayout2);
                                            loadingLayout2.setVisibility(View.VISIBLE);

                                            loadingUI = findViewById(R.id.loadingUI);

                                            loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mp) {
                                                    mp.setLooping(true);
                                                    mp.start();
                                                }
                                            });
                                            // The video is addressed as an app resource URI built
                                            // from the package name and the raw resource id. The
                                            // prepared listener makes it loop until the activity
                                            // finishes.
                                            String path = "android.resource://" + getPackageName() + "/" + R.raw.loading;
                                            Uri uri = Uri.parse(path);
                                            loadingUI.setVideoURI(uri);
                                            loadingUI.start();

                                            loadingUI.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer mp) {
                                                    mp.setLooping(true);
                                                    mp.start();
                                                }
                                            });

                                            // Both delays count from the same moment: the loading
                                            // text appears at 3000 ms and the activity closes at
                                            // 5000 ms, two seconds later.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadingText = findViewById(R.id.loadingText);
                                                    loadingText.setVisibility(View.VISIBLE);
                                                }
                                            }, 3000);

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    finish();
                                                }
                                            }, 5000);
                                        } else {
                                            // Passing a null Throwable reuses the failure UI for a
                                            // rejected reply. onFailure never reads t, so the null
                                            // is harmless there.
                                            onFailure(call, null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<NewPassResponse> call, Throwable t) {
                                        // The same toast covers network errors, HTTP errors and a
                                        // status other than "true", since all three arrive here.
                                        Toast.makeText(TestActivity.this, "Cannot change your password. Please Retry or check your connection", Toast.LENGTH_LONG).show();

                                        // Undoes the lock applied by the change button and by yes,
                                        // so the user can edit and submit again.
                                        shaders.setVisibility(View.GONE);
                                        popBox.setVisibility(View.GONE);
                                        proceedBtn.setVisibility(View.VISIBLE);

                                        newPass.setEnabled(true);
                                        confirmPass.setEnabled(true);

                                        show.setEnabled(true);
                                        hide.setEnabled(true);

                                        show2.setEnabled(true);
                                        hide2.setEnabled(true);

                                        // Hides both loading layouts whether or not they were
                                        // shown. The lookups run here because the fields may still
                                        // be null on this path.
                                        loadingLayout = findViewById(R.id.loadingLayout);
                                        loadingLayout.setVisibility(View.GONE);

                                        loadingLayout2 = findViewById(R.id.loadingLayout2);
                                        loadingLayout2.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    } else {
                        // Mismatch path: same locked popup as the empty case, with a different
                        // message and the try-again box.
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

                        // Replacing the listener each time keeps a single handler. Pressing it
                        // reverses the lock from the change button.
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
                            }
                        });

                    }
                }
            }
        });



        // HideReturnsTransformationMethod shows the text plainly and PasswordTransformationMethod
        // masks it again. Show and hide swap visibility so only one of the pair is on screen at a
        // time.
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.setVisibility(View.GONE);
                hide.setVisibility(View.VISIBLE);
                newPass.setTransformationMethod(new HideReturnsTransformationMethod());

            }
        });

        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.setVisibility(View.VISIBLE);
                hide.setVisibility(View.GONE);
                newPass.setTransformationMethod(new PasswordTransformationMethod());

            }
        });
        // Same show/hide pair for the confirmation field, working independently of the first pair.
        show2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show2.setVisibility(View.GONE);
                hide2.setVisibility(View.VISIBLE);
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
    }

    /**
     * Works from the window token of the focused view. When nothing has focus there is no token,
     * so it returns without hiding anything.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View currentfocus = activity.getCurrentFocus();
        if (currentfocus == null) return;
        inputMethodManager.hideSoftInputFromWindow(
                currentfocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Depth-first walk over the tree. Every non-EditText view, including the root and each
     * ViewGroup, gets the touch listener, and each ViewGroup's children are visited in order.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(TestActivity.this);
                    // Clearing focus on both fields keeps a text field from staying active after
                    // the keyboard has been hidden.
                    newPass.clearFocus();
                    confirmPass.clearFocus();

                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still receive their clicks.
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
