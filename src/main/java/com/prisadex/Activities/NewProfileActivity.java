/*
 * Shows the profile menu with three buttons, bound in loadUiItem after the layout is set. One
 * opens UpdateProfileActivity through that class's intent factory, one opens
 * UpdatePasswordActivity with a plain intent, and one closes this screen. Forward moves slide
 * left, the back move slides right.
 */
package com.prisadex.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.prisadex.ActivitiesV2.UpdatePasswordActivity;
import com.prisadex.ActivitiesV2.UpdateProfileActivity;
import com.prisadex.R;

import spencerstudios.com.bungeelib.Bungee;

/**
 * The profile hub: opens the edit profile and change password screens, and goes back.
 */
public class NewProfileActivity extends AppCompatActivity {

    Button goToUpdateProfile, goToUpdatePassword, backBtn;
    Context mContext;

    /**
     * Builds the intent that opens this screen, so callers need not name the class.
     */
    public static Intent redirectToProfile(Context context) {
        return new Intent(context, NewProfileActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_profile);
        mContext = this;

        // Must follow setContentView, which creates the views it looks up, and precede the
        // listeners below, which dereference the buttons.
        loadUiItem();

        goToUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(UpdateProfileActivity.redirectToUpdateProfile(mContext));
                Bungee.slideLeft(mContext);
            }
        });

        goToUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UpdatePasswordActivity.class);
                mContext.startActivity(intent);
                Bungee.slideLeft(mContext);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() comes first so the right slide applies to this screen's exit.
                finish();
                Bungee.slideRight(mContext);
            }
        });
    }

    public void loadUiItem() {
        goToUpdateProfile = findViewById(R.id.go_to_update_profile);
        goToUpdatePassword = findViewById(R.id.go_to_update_password);
        backBtn = findViewById(R.id.previous_btn);
    }
}
