package com.prisadex.Activities.verification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.prisadex.Activities.VerificationUIModel;
import com.prisadex.Activities.VerificationView;
import com.prisadex.Activities.verification.network.TokenServerApi;
import com.prisadex.Activities.verification.network.TokenServerResponse;
import com.twilio.verification.TwilioVerification;
import com.twilio.verification.external.VerificationException;
import com.twilio.verification.external.VerificationStatus;
import com.twilio.verification.external.Via;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Drives a phone verification for a {@link VerificationView}: gets a token for the phone number
 * from the app's token server, starts the verification with it through the bundled SDK, and turns
 * each status the SDK broadcasts into a {@link VerificationUIModel} for the view.
 */
public class VerificationPresenter {

    // The app's token server; the system property points it elsewhere (e.g. a local stand-in).
    // It is read when a presenter is made, so a value set after class loading still applies.
    static final String TOKEN_SERVER_URL_PROPERTY = "prisadex.tokenServerUrl";
    /**
     * Retrofit's build throws unless the base URL ends in "/". The same holds for any value given
     * through the property.
     */
    static final String DEFAULT_TOKEN_SERVER_URL = "https://backend.example/";
    static final String TOKEN_PATH = "token";

    private final Context context;
    private final VerificationView view;
    private final TwilioVerification twilioVerification;
    private final TokenServerApi tokenServerApi;
    private BroadcastReceiver statusReceiver;

    /**
     * The status receiver is registered here at once, so every presenter needs onDestroy before
     * its context goes away.
     */
    public VerificationPresenter(Context context, VerificationView view) {
        this.context = context;
        this.view = view;
        this.twilioVerification = new TwilioVerification(context);
        this.tokenServerApi = new Retrofit.Builder()
                .baseUrl(System.getProperty(TOKEN_SERVER_URL_PROPERTY, DEFAULT_TOKEN_SERVER_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // Replies are handled on the main thread, where the callbacks touch views.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(TokenServerApi.class);

        // The SDK's service sends its statuses as plain broadcasts limited to this app's package.
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VerificationStatus status = TwilioVerification.getVerificationStatus(intent);
                // Broadcasts that carry no status are ignored.
                if (status != null) {
                    // A receiver registered without a handler runs on the main thread, so the view
                    // can be updated directly.
                    VerificationPresenter.this.view.updateView(toUIModel(status));
                }
            }
        };
        IntentFilter filter = new IntentFilter(TwilioVerification.CURRENT_STATUS);
        // The export flag exists from Android 13. NOT_EXPORTED takes only this app's own
        // broadcasts, which is how the SDK sends its statuses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(statusReceiver, filter);
        }
    }

    /**
     * Asks the token server for a token for this phone number, then starts the verification.
     * Progress and errors reach the view through updateView.
     */
    public void startVerification(String phoneNumber, final Via via) {
        // The request runs in the background, and its callbacks come back on the main thread
        // through the executor set above.
        tokenServerApi.getToken(TOKEN_PATH, phoneNumber).enqueue(new Callback<TokenServerResponse>() {
            @Override
            public void onResponse(Call<TokenServerResponse> call, Response<TokenServerResponse> response) {
                TokenServerResponse tokenResponse = response.body();
                // A successful reply with no body or an empty token is treated as a failure, like
                // a non-2xx reply.
                if (response.isSuccessful() && tokenResponse != null
                        && !TextUtils.isEmpty(tokenResponse.getToken())) {
                    twilioVerification.startVerification(tokenResponse.getToken(), via);
                } else {
                    view.updateView(new VerificationUIModel(VerificationUIModel.State.ERROR,
                            "Unable to start the verification for this phone number."));
                }
            }

            @Override
            public void onFailure(Call<TokenServerResponse> call, Throwable t) {
                // Every failure, including a reply Gson cannot read, shows this same no-connection
                // message.
                view.updateView(new VerificationUIModel(VerificationUIModel.State.ERROR,
                        "No internet connection. Please make sure you are connected to the internet"));
            }
        });
    }

    public void verificationPinEntered(String pin) {
        // The outcome is not read here; the view learns it from the status broadcasts.
        twilioVerification.checkVerificationPin(pin);
    }

    /**
     * Stops listening for statuses; call when the view goes away.
     */
    public void onDestroy() {
        // The null check makes a second call a no-op; unregistering the same receiver twice throws
        // IllegalArgumentException.
        if (statusReceiver != null) {
            context.unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
    }

    /**
     * SDK states not listed here, including any added later, show as IN_PROGRESS.
     */
    static VerificationUIModel toUIModel(VerificationStatus status) {
        switch (status.getState()) {
            case SUCCESS:
                return new VerificationUIModel(VerificationUIModel.State.SUCCESS);
            case ERROR:
                return new VerificationUIModel(VerificationUIModel.State.ERROR,
                        errorMessage(status.getVerificationException()));
            case STARTED:
            case AWAITING_VERIFICATION:
            default:
                return new VerificationUIModel(VerificationUIModel.State.IN_PROGRESS);
        }
    }

    /**
     * Uses the exception's body first, then its message, which can itself be null.
     */
    private static String errorMessage(VerificationException exception) {
        if (exception == null) {
            return "Verification failed.";
        }
        if (!TextUtils.isEmpty(exception.getBody())) {
            return exception.getBody();
        }
        return exception.getMessage();
    }
}
