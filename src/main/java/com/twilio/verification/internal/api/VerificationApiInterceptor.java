/*
 * Adds a User-Agent header to each outgoing OkHttp request, built from the library version name
 * and code, the device maker and model, the Android release and the default locale. The device
 * part is worked out once in the constructor: a device whose telephony service reports no phone
 * type counts as a tablet, and any other device gets the word Mobile appended.
 */
package com.twilio.verification.internal.api;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.twilio.verification.BuildConfig;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class VerificationApiInterceptor implements Interceptor {

    private static String USER_AGENT_FORMAT = "twilio-verification %s rv:%s (%s; Android %s; %s)";
    private String deviceModel;

    public VerificationApiInterceptor(Context context) {
        // Example: for maker M and model P a phone stores "M P Mobile" and a tablet stores "M P".
        this.deviceModel = isTablet(context) ? getBrandModel() : getBrandModel() + " Mobile";
    }

    private static boolean isTablet(Context context) {
        TelephonyManager tm =
                (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // The header is added with add rather than set, so a User-Agent already on the original
        // request is kept next to this one.
        Headers headers = original.headers().newBuilder()
                .add("User-Agent", this.getUserAgent())
                .build();
        Request.Builder requestBuilder = original.newBuilder()
                .headers(headers);

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    private String getUserAgent() {
        // The locale is read on every call, so a locale change after construction shows up in
        // later requests, unlike the device model.
        return String.format(USER_AGENT_FORMAT, BuildConfig.VERSION_NAME,
                Integer.toString(BuildConfig.VERSION_CODE), this.deviceModel,
                Build.VERSION.RELEASE, Locale.getDefault().toString());
    }

    private String getBrandModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
