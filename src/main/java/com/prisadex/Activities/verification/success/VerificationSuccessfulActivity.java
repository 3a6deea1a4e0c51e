/*
 * Shows the success screen after a phone verification. Callers build its intent with getIntent,
 * and the close button finishes the activity, returning to the screen below it.
 */
package com.prisadex.Activities.verification.success;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.prisadex.R;

/**
 * Shown once a phone verification has succeeded; its button closes it.
 */
public class VerificationSuccessfulActivity extends AppCompatActivity {

    Button closeBtn;

    /**
     * Overloads Activity's no-argument getIntent(); inside the activity, getIntent() still returns
     * the launching intent.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, VerificationSuccessfulActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_successful);

        closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
