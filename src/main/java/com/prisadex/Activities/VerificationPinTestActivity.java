/*
 * Screen that lets the user type a four-character verification code and reacts to the verification
 * state reported back to it, using fields and hooks from BaseVerificationActivity. initData reads
 * the phone number from the launch Intent, initViews shows it and submits the code to
 * verificationPresenter once four characters are typed, and updateView shows the form, moves to
 * the success screen or shows an error toast.
 */
package com.prisadex.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.Activities.verification.success.VerificationSuccessfulActivity;
import com.prisadex.Activities.verification.views.ProgressBarButton;
import com.prisadex.R;

public class VerificationPinTestActivity extends BaseVerificationActivity {
    /**
     * Key of the Intent extra that initData reads to fill the phone number field.
     */
    public static final String EXTRA_PHONE_NUMBER = "com.twilio.verify.sample.extra.phoneNumber";

    private String phoneNumberText;

    private TextView verifyTitle;
    private EditText verificationCode;

    private ProgressBarButton verifyViaSmsButton;
    private ProgressBarButton verifyViaCallButton;

    /**
     * The Intent carries no extras, so a screen opened this way leaves phoneNumberText null and
     * the phone field unfilled.
     */
    public static Intent getIntentPin(Context context){
        return new Intent(context, VerificationPinTestActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_pin_test);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the Intent has none, so the guard keeps phoneNumberText null
        // instead of throwing.
        if (extras != null) {
            phoneNumberText = extras.getString(EXTRA_PHONE_NUMBER);
        }
    }

    @Override
    protected void initViews() {
        verifyTitle = findViewById(R.id.verify_title);
        verificationCode = findViewById(R.id.verification_code);

        // Relies on initData having set phoneNumberText first; phoneNumber is inherited from the
        // base class.
        if (!TextUtils.isEmpty(phoneNumberText)) {
            phoneNumber.setText(phoneNumberText);
        }

        verificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submits only when the text is exactly four characters long; a fifth character
                // does not submit again, but deleting back to four does.
                if(s != null && s.length() == 4){
                    verificationPresenter.verificationPinEntered(s.toString());
                }
            }
        });

    }

    @Override
    public void updateView(VerificationUIModel model) {
        VerificationUIModel.State currentState = model.getCurrentState();
        // States other than these three match no case and leave the view unchanged.
        switch (currentState){
            case IN_PROGRESS:
                verifyTitle.setText(R.string.verify_title_label);
                verificationCode.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                verificationCode.setVisibility(View.GONE);
                // On success the code field is hidden and VerificationSuccessfulActivity is
                // started without finishing this screen.
                Intent intent = VerificationSuccessfulActivity.getIntent(this);
                startActivity(intent);
                Toast.makeText(mContext, "Success Verification", Toast.LENGTH_SHORT).show();
                break;
            case ERROR:
                Toast.makeText(mContext, "Invalid 4 digit pin!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void showSmsProgressBar(boolean show) {
        verifyViaSmsButton.showProgressBar(show);
    }

    private void showCallProgressBar(boolean show) {
        verifyViaCallButton.showProgressBar(show);
    }

}
