/*
 * Shows the full text of one inbox notification fetched from the server. onCreate takes cbID from
 * the "Login" preferences and derives cardID from it. It then calls loadUIItem,
 * fetchInboxDetailData and closePage in that order; the view lookups must come first because the
 * network callback and the close button use those views. The notification id and type come from
 * the "InboxDetailsData" preferences written by the list adapter. A loading overlay with a looping
 * video covers the screen until the callback hides it. Closing clears that preference pair,
 * returns RESULT_OK and finishes.
 */
package com.prisadex.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisadex.Model.InboxNotificationDetailRequest;
import com.prisadex.Model.InboxNotificationDetailResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.InboxNotificationDetailInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

public class InboxNotificationDetailsActivity extends AppCompatActivity {

    Context mContext;
    ConstraintLayout mainInboxDetailsBackground, loadingLayout, loadingContainer;
    Button InboxDetailsCloseBtn;
    TextView mainNotificationTitle, notificationDetailsTime, inboxDetailsMessage, loadingText;
    ImageView inboxDetailsImage;
    VideoView loadingVideo;
    InboxNotificationDetailInterface inboxNotificationDetailInterface;
    /**
     * cbID comes from the login preferences, cardID is derived from it, and notifID and notifType
     * come from the pair written by the adapter.
     */
    String cbID, cardID, notifID, notifType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_notification_details);
        mContext = this;
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        // The default is the cbID field, which is still null here, so a missing key yields null.
        cbID = sp.getString("cbID", cbID);
        // cardID is cbID without its first five characters, so "ABCDE12345" gives "12345". cbID
        // must be non-null and at least five characters long, or substring throws.
        cardID = cbID.substring(5);

        // Views must exist before the request is sent and before the close listener is attached,
        // because both use them.
        loadUIItem();
        fetchInboxDetailData();
        closePage();

    }

    public void loadUIItem(){
        mainInboxDetailsBackground = findViewById(R.id.mainInboxDetailsBackground);
        mainInboxDetailsBackground.setBackgroundResource(R.drawable.future_background);
        InboxDetailsCloseBtn = findViewById(R.id.InboxDetailsCloseBtn);
        mainNotificationTitle = findViewById(R.id.mainNotificationTitle);
        notificationDetailsTime = findViewById(R.id.notificationDetailsTime);
        inboxDetailsMessage = findViewById(R.id.inboxDetailsMessage);
        inboxDetailsImage = findViewById(R.id.inboxDetailsImage);

        //Loading Layout
        loadingLayout = findViewById(R.id.loadingLayout);
        loadingContainer = findViewById(R.id.loadingContainer);
        loadingVideo = findViewById(R.id.loadingVideo);
        loadingText = findViewById(R.id.loadingText);
        // The loading overlay stays up until the response or failure hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        // Looping in onPrepared keeps the video replaying until the overlay is hidden, however
        // long the request takes.
        loadingVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
        // Raw resource id of the loading video
        Uri path = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.loading);
        loadingVideo.setVideoURI(path);
        // VideoView accepts start() before preparation and begins playback once the media is
        // prepared.
        loadingVideo.start();
    }

    public void fetchInboxDetailData(){

        SharedPreferences sharedPrefs = getSharedPreferences("InboxDetailsData", MODE_PRIVATE);
        // The default is the field, which is null at first, so a missing key sends null in the
        // request.
        notifID = sharedPrefs.getString("notifID", notifID);
        notifType= sharedPrefs.getString("notifType", notifType);

        System.out.println("Check if notifID Different: " + notifID);
        System.out.println("Check if notifType Different: " + notifType);

        // A new service proxy is created on every fetch from the shared APIClient3 client.
        inboxNotificationDetailInterface = APIClient3.getClient().create(InboxNotificationDetailInterface.class);
        InboxNotificationDetailRequest inboxNotificationDetailRequest = new InboxNotificationDetailRequest(cardID, notifID, notifType);
        Call<InboxNotificationDetailResponse> inboxNotificationDetailResponseCall = inboxNotificationDetailInterface.getInboxNotificationDetail(inboxNotificationDetailRequest);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so the views can be updated directly.
        inboxNotificationDetailResponseCall.enqueue(new Callback<InboxNotificationDetailResponse>() {
            @Override
            public void onResponse(Call<InboxNotificationDetailResponse> call, Response<InboxNotificationDetailResponse> response) {
                // Each of the four outcomes hides the loading overlay: a body fills the views, a
                // null body or a non-2xx status shows a toast, and a network or conversion error
                // goes to onFailure.
                if(response.isSuccessful()){
                    InboxNotificationDetailResponse inboxNotificationDetailResponse1 = response.body();
                    System.out.println("Check response: " + response.body());
                    if(inboxNotificationDetailResponse1 != null){
                        loadingLayout.setVisibility(View.GONE);
                        // Title, creation date and message all come from the nested detail object
                        // inside the response.
                        mainNotificationTitle.setText(inboxNotificationDetailResponse1.getInboxNotificationDetailData().getTitleDetail());
                        notificationDetailsTime.setText(inboxNotificationDetailResponse1.getInboxNotificationDetailData().getDate_created());
                        inboxDetailsMessage.setText(inboxNotificationDetailResponse1.getInboxNotificationDetailData().getMessageDetail());
                    }else{
                        loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(mContext, "There's no data to display, please contact support", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Server error, please contact support", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<InboxNotificationDetailResponse> call, Throwable t) {
                // Retrofit calls onFailure when no HTTP response was obtained or the body could
                // not be converted.
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(mContext, "Failed to connect to server, please contact support", Toast.LENGTH_SHORT).show();
            }
        });


    }

    public void closePage(){

        // Only this button clears the preference pair and sets the result.
        InboxDetailsCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPrefs = mContext.getSharedPreferences("InboxDetailsData", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // Removing the keys means the id and type exist only while a detail screen is
                // open; the adapter writes them again on the next tap.
                editor.remove("notifID");
                editor.remove("notifType");
                editor.apply();
                // RESULT_OK reaches the launcher that the adapter used to open this screen.
                setResult(Activity.RESULT_OK);
                finish();
                // The slide-right transition is applied after finish() so the exit animates back
                // to the list.
                Bungee.slideRight(InboxNotificationDetailsActivity.this);
            }
        });
    }

}
