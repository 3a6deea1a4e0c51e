/*
 * Shows a terms page in a WebView and lets the user leave through a back button. onCreate calls
 * loadUiItem first so that backBtn is bound before its click listener is set; the WebView is then
 * set up, its cache cleared and the page loaded.
 */
package com.prisadex.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.prisadex.R;

import spencerstudios.com.bungeelib.Bungee;

public class TermsActivity extends AppCompatActivity {
    //buttons
    Button backBtn;

    //webview
    WebView webView;

    //context
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        mContext = this;

        // Must run before backBtn.setOnClickListener below, because backBtn is still null until
        // loadUiItem assigns it.
        loadUiItem();

        // get reference to WebView
        webView = findViewById(R.id.webViewTerms);

        //Use the default cache mode
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        //webview settings.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().getCacheMode();
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setGeolocationEnabled(true);

        //Enable and request focus
        webView.requestFocus();
        // Passing true also clears cached disk files, so even with LOAD_DEFAULT the page is
        // fetched again each time this screen opens.
        webView.clearCache(true);

        //link
        webView.loadUrl("https://www.cafe-terms.example/tnc");

        // back btn
        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // close the activity then exit
                finish();
                // The slide-right transition runs after finish(), so the animation plays as this
                // screen closes.
                Bungee.slideRight(mContext);
            }
        });
    }

    // method for initialisation
    public void loadUiItem(){
        backBtn = findViewById(R.id.previous_btn);
    }

}
