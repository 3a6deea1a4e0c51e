package com.prisadex.Activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.prisadex.Activities.verification.VerificationPresenter;
import com.prisadex.R;
import com.twilio.verification.external.Via;

/**
 * Base of the phone verification screens. onCreate runs initData; once the subclass has set its
 * content view, the phone number field is bound, initViews runs, and the verification of the
 * number shown in that field starts by SMS. Results come back through updateView.
 */
public abstract class BaseVerificationActivity extends AppCompatActivity implements VerificationView {

    protected Context mContext;
    protected EditText phoneNumber;
    protected VerificationPresenter verificationPresenter;

    private boolean viewsInitialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the subclass calls setContentView, so the presenter already exists
        // when onContentChanged starts a verification.
        initData();
    }

    protected void initData() {
        mContext = this;
        verificationPresenter = new VerificationPresenter(this, this);
    }

    protected abstract void initViews();

    /**
     * Called after setContentView; the views exist from here on. Runs only for the first content
     * view.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged fires again on every later setContentView or addContentView. The flag
        // stops the views from being bound twice and a second verification from being sent.
        if (viewsInitialized) {
            return;
        }
        viewsInitialized = true;

        phoneNumber = findViewById(R.id.phone_number);
        initViews();

        // Nothing starts if the layout has no phone_number field or the field is empty.
        if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber.getText())) {
            verificationPresenter.startVerification(phoneNumber.getText().toString(), Via.SMS);
        }
    }

    @Override
    protected void onDestroy() {
        if (verificationPresenter != null) {
            // Unregisters the status receiver that the presenter's constructor registered.
            verificationPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
