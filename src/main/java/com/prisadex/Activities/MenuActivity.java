/*
 * Runs the main menu screen. onCreate loads the card id and session token from the "Login"
 * preferences and places RegularMenuFragment in the container on a fresh start. It also wires the
 * bottom navigation. Each tap sets the tab's active icon and writes the card id back to the same
 * preferences. For the order tab it also writes the token. It then opens the chosen screen with a
 * left slide and a short vibration.
 */
package com.prisadex.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.prisadex.Activities.Fragment.RegularMenuFragment;
import com.prisadex.Activities.More.MoreActivity;
import com.prisadex.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import spencerstudios.com.bungeelib.Bungee;

/**
 * The menu (order) screen: shows the menu categories with their products, and the bottom
 * navigation to the other main screens. Log in and session resume land here.
 */
public class MenuActivity extends AppCompatActivity {

    //Vibration for button
    Utility vibration;

    //string for cardID
    String cbID;
    /**
     * Never assigned in this class; it only serves as the default in the cbID lookup, so a missing
     * key yields null.
     */
    String coffeeBeanID;
    String token;

    //Shared preferences to save login details in local
    SharedPreferences loginSP;

    //Standard context
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        mContext = this;

        // The listener is set before loginSP is read below; that works because the listener only
        // touches loginSP when an item is tapped, after onCreate has returned.
        navigationMenu();

        //getting cbID and token from previous screen
        loginSP = getSharedPreferences("Login", MODE_PRIVATE);
        // A missing key falls back to the current field value, which is still null here, so
        // without a saved session both cbID and token stay null.
        cbID = loginSP.getString("cbID", coffeeBeanID);
        token = loginSP.getString("tokens", token);

        // The fragment manager restores the fragment itself after a configuration change.
        if (savedInstanceState == null) {
            // Using replace rather than add leaves the container holding only this fragment.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.menuFragmentContainer, new RegularMenuFragment())
                    .commit();
        }
    }

    public void navigationMenu() {
        BottomNavigationView navBar = findViewById(R.id.bottom_navigation);
        // One listener serves all four tabs; an item id the switch does not match changes nothing.
        navBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_points:
                        item.setIcon(R.drawable.nav_bean_active);
                        Intent pointLink = new Intent(mContext, BeanPointsActivity.class);
                        // apply() writes to disk in the background but updates the in-memory
                        // preferences at once, so the screen started next already reads the new
                        // value.
                        SharedPreferences.Editor editor = loginSP.edit();
                        editor.putString("cbID", cbID);
                        editor.apply();
                        mContext.startActivity(pointLink);
                        // The slide is called after startActivity so it applies to the transition
                        // just started.
                        Bungee.slideLeft(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        break;
                    case R.id.nav_rewards:
                        item.setIcon(R.drawable.nva_rewards_active);
                        Intent rewardsLink = new Intent(mContext, RewardsActivity.class);
                        SharedPreferences.Editor editor1 = loginSP.edit();
                        editor1.putString("cbID", cbID);
                        // voucherStatus is reset to 0 every time the rewards tab is opened.
                        editor1.putInt("voucherStatus", 0);
                        editor1.apply();
                        mContext.startActivity(rewardsLink);
                        Bungee.slideLeft(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        break;
                    case R.id.nav_order:
                        item.setIcon(R.drawable.nav_menu_active);
                        // Starts another MenuActivity on top of this one instead of staying here;
                        // this is the only tab that also writes the token back.
                        Intent orderLink = new Intent(mContext, MenuActivity.class);
                        SharedPreferences.Editor editor2 = loginSP.edit();
                        editor2.putString("cbID", cbID);
                        editor2.putString("tokens", token);
                        editor2.apply();
                        mContext.startActivity(orderLink);
                        Bungee.slideLeft(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        break;
                    case R.id.nav_more:
                        item.setIcon(R.drawable.nav_more);
                        Intent moreLink = new Intent(mContext, MoreActivity.class);
                        SharedPreferences.Editor editor3 = loginSP.edit();
                        editor3.putString("cbID", cbID);
                        editor3.apply();
                        mContext.startActivity(moreLink);
                        Bungee.slideLeft(mContext);
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();
                        break;
                }
                // As on the other screens, the tapped item is not marked as selected.
                return false;
            }
        });
    }
}
