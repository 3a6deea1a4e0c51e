/*
 * Splash screen that shows a background and loads the logo with Glide. After SPLASH_DISPLAY_LENGTH
 * milliseconds it starts MainActivity, finishes itself so Back cannot return to it, and plays a
 * slide-left transition.
 */
package com.prisadex.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.prisadex.R;

import spencerstudios.com.bungeelib.Bungee;

public class LauncherActivity extends AppCompatActivity {

    private Context mContext;
    ConstraintLayout mainBackground;
    ImageView logo;
    VideoView videoview;
    /**
     * The delay is in milliseconds, because postDelayed reads it that way: 2000 means two seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laucher);
        mContext = this;
        mainBackground = findViewById(R.id.mainBackground);
        mainBackground.setBackgroundResource(R.drawable.future_background);
        logo = findViewById(R.id.logo);
        Glide.with(this).load(R.drawable.tosend_06_min).into(logo);
        // The no-argument Handler is bound to the main thread's looper here, so the Runnable runs
        // on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /* Start the main activity. */
                Intent mainIntent = new Intent(mContext, MainActivity.class);
                startActivity(mainIntent);
                finish();
                Bungee.slideLeft(mContext);
            }
        }, SPLASH_DISPLAY_LENGTH);
    }
}
