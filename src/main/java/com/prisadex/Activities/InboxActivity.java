/*
 * Lists inbox notifications for the logged-in card. onCreate starts the request before binding
 * views; this works because the Retrofit callbacks run later on the main thread, after loadItem
 * has bound the list, the loading overlay and the back button. Each reply builds a fresh adapter
 * over the notification array and hands it an activity-result launcher. When a screen started
 * through that launcher returns OK, the overlay shows again and the list is fetched anew. A reply
 * with no body, a non-2xx reply or a failed call hides the overlay and shows a toast.
 */
package com.prisadex.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Model.InboxNotificationRequest;
import com.prisadex.Model.InboxNotificationResponse;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient3;
import com.prisadex.RetrofitInterfaces.InboxNotificationInterface;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import spencerstudios.com.bungeelib.Bungee;

public class InboxActivity extends AppCompatActivity {

    Button previous;
    InboxNotificationInterface inboxNotificationInterface;
    String cardID;
    Context mContext;
    RecyclerView inboxRV;
    ConstraintLayout loadingLayout, loadingContainer, mainInboxBackground;
    VideoView loadingVideo;
    TextView loadingText;
    InboxNotificationAdapter inboxNotificationAdapter;
    String CBID;

    /**
     * Only onActivityResult reads this code; launches through the launcher below do not use
     * request codes.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    // The overlay is shown again because the fetch callbacks hide it when they
                    // finish.
                    loadingLayout.setVisibility(View.VISIBLE);
                    fetchNotification();
                }
            });



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        mContext = this;

        // This only enqueues the call; its callbacks arrive after onCreate returns, by which time
        // loadItem below has bound the views they use.
        fetchNotification();
        loadItem();
        // previous is assigned inside loadItem, so this listener must be set after that call.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Bungee.slideRight(InboxActivity.this);
            }
        });
    }

    public void loadItem(){

        previous = findViewById(R.id.previous_btn);
        inboxRV = findViewById(R.id.inboxRV);
        inboxRV.setHasFixedSize(true);
        inboxRV.setLayoutManager(new LinearLayoutManager(this));
        mainInboxBackground = findViewById(R.id.mainInboxBackground);
        mainInboxBackground.setBackgroundResource(R.drawable.future_background);

        loadingLayout = findViewById(R.id.loadingLayout);
        loadingContainer = findViewById(R.id.loadingContainer);
        loadingVideo = findViewById(R.id.loadingVideo);
        loadingText = findViewById(R.id.loadingText);

        // The overlay is shown at start, and the fetch callbacks hide it.
        loadingLayout.setVisibility(View.VISIBLE);

        loadingVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });

        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.loading);
        loadingVideo.setVideoURI(uri);
        loadingVideo.start();

    }

    public void fetchNotification() {

        SharedPreferences prefs = getSharedPreferences("Login", MODE_PRIVATE);
        // The id is reread on every fetch; the fallback is the field's current value, which is
        // null on the first call.
        CBID = prefs.getString("cbID",CBID);
        // Drops the first five characters, so an id of ABCDE12345 gives 12345. An id shorter than
        // five characters makes substring throw, and a null id throws before that.
        cardID = CBID.substring(5);

        inboxNotificationInterface = APIClient3.getClient().create(InboxNotificationInterface.class);
        // The trimmed id is sent in the request body.
        Call<InboxNotificationResponse> call = inboxNotificationInterface.getInboxNotification(new InboxNotificationRequest(cardID));
        call.enqueue(new Callback<InboxNotificationResponse>() {
            @Override
            public void onResponse(Call<InboxNotificationResponse> call, Response<InboxNotificationResponse> response) {
                InboxNotificationResponse postResponse = response.body();

                if(response.isSuccessful()){
                    if(postResponse != null){
                        // The overlay is hidden here and on each error toast and failure below.
                        loadingLayout.setVisibility(View.GONE);

                        // A new adapter replaces any earlier one, so a refetch shows the latest
                        // list. Arrays.asList needs the notification array to be non-null. The
                        // launcher lets a row start another screen whose OK result triggers a
                        // refetch.
                        inboxNotificationAdapter = new InboxNotificationAdapter(mContext,Arrays.asList(postResponse.getInboxNotificationData()), activityResultLauncher);
                        inboxRV.setAdapter(inboxNotificationAdapter);

                    }
                    else {
                        loadingLayout.setVisibility(View.GONE);
                        // This branch handles a successful reply with no body.
                        Toast.makeText(mContext, "There's something wrong with the server. Please contact support for to report any issues",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    loadingLayout.setVisibility(View.GONE);
                    // This branch handles a non-2xx reply.
                    Toast.makeText(mContext, "There's something wrong with the apps. Please contact support for to report any issues",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<InboxNotificationResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                // The call could not complete, as when there is no connection.
                Toast.makeText(mContext, "There's something establishing a connection to server. Please make sure you're connected to the internet",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on results for request code 1 that came back OK; results routed through the
        // launcher arrive in its lambda instead.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Repopulate the array
            fetchNotification();

        }
    }
}
