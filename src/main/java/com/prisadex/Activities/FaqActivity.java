package com.prisadex.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.prisadex.R;

import spencerstudios.com.bungeelib.Bungee;

/**
 * The FAQ page: a title, its text from the string resources, and a back button.
 */
public class FaqActivity extends AppCompatActivity {
    //buttons
    Button backBtn;

    //context
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate calls contentLayout, so a subclass picks its page by overriding it. Every such
        // layout needs a previous_btn.
        setContentView(contentLayout());
        mContext = this;

        loadUiItem();

        // back btn
        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
                // The slide is set after finish so the closing screen leaves to the right.
                Bungee.slideRight(mContext);
            }
        });
    }

    // the page's layout: its title and text
    protected int contentLayout() {
        return R.layout.activity_faq;
    }

    // method for initialisation
    public void loadUiItem(){
        // This is null if the layout has no previous_btn, and onCreate then throws when it sets
        // the listener.
        backBtn = findViewById(R.id.previous_btn);
    }

}
