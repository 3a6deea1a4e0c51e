/*
 * Drives the phone verification SDK under Robolectric. Each test opens the PIN screen with a phone
 * number. It then runs every service the app started through one VerificationService instance at a
 * time, and reads the SDK's status broadcasts to see what the screen was told. The success test
 * types the code sent for the phone and follows the screen to the success screen. The failure test
 * types a wrong code, then the right one with the server stopped. A third test writes the token
 * and UUID with one storage manager and reads them back with a fresh one.
 */
package com.prisadex;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.prisadex.Activities.VerificationPinTestActivity;
import com.prisadex.Activities.verification.success.VerificationSuccessfulActivity;
import com.twilio.verification.TwilioVerification;
import com.twilio.verification.external.VerificationException;
import com.twilio.verification.external.VerificationStatus;
import com.twilio.verification.internal.VerificationService;
import com.twilio.verification.internal.storage.VerificationStorageManager;
import com.zendetra.commonandroid.internal.crypto.storage.KeyPairManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: phone verification through the bundled SDK, its PIN screen and success screen. */
public class PhoneVerificationTest extends Harness {

    /**
     * Includes the country prefix; the screen shows it unchanged and server.lastCode is looked up
     * by this exact string.
     */
    private static final String PHONE = "+6738123456";

    /**
     * The live service instance, kept between runServices calls; null until the first start and
     * again after it stops itself.
     */
    private ServiceController<VerificationService> service;
    /**
     * Keeps counting across instances within a test, so the first start gets id 1.
     */
    private int startId;

    @Before
    public void device() {
        // A device has an ANDROID_ID; the SDK derives its preferences key from it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6a7b");
    }

    /**
     * Runs the services the app started, as the system would: one instance takes every start until
     * it stops itself, then it is destroyed and the next start creates a new one.
     */
    private boolean runServices() {
        // A service that stopped itself is torn down before new starts are drained, so those
        // starts create a fresh instance as the system would.
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            service = null;
        }
        Intent intent;
        // Drains every pending start, including ones queued while earlier starts were being
        // handled.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(VerificationService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        // Always true, so it can lead an && chain in an await condition and run the services on
        // every check.
        return true;
    }

    /** Opens the screen by its intent and waits until the SDK has started the verification. */
    private VerificationPinTestActivity openStarted() {
        Intent intent = new Intent(app, VerificationPinTestActivity.class)
                .putExtra(VerificationPinTestActivity.EXTRA_PHONE_NUMBER, PHONE);
        VerificationPinTestActivity screen =
                Robolectric.buildActivity(VerificationPinTestActivity.class, intent).setup().get();
        assertEquals(PHONE, text(screen, R.id.phone_number));
        // Without runServices in the condition, the SDK's work queued as service starts would stay
        // unhandled and the code field would not appear.
        await("verification started", () -> runServices() && shown(screen, R.id.verification_code));
        return screen;
    }

    private void type(VerificationPinTestActivity screen, String pin) {
        ((EditText) screen.findViewById(R.id.verification_code)).setText(pin);
    }

    /** The last status the SDK broadcast. */
    private VerificationStatus lastStatus() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Walks from newest to oldest, so the first match is the latest status; null when no
        // status was broadcast.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (TwilioVerification.CURRENT_STATUS.equals(sent.get(i).getAction())) {
                return TwilioVerification.getVerificationStatus(sent.get(i));
            }
        }
        return null;
    }

    @Test
    public void printedPinVerifiesThePhoneAndOpensSuccessScreen() {
        VerificationPinTestActivity screen = openStarted();
        String code = server.lastCode(PHONE);
        assertNotNull("no code sent to " + PHONE, code);

        type(screen, code);
        // peekNextStartedActivity leaves the intent in place for next on the following line.
        await("success screen", () -> runServices() && shadowOf(screen).peekNextStartedActivity() != null);
        VerificationSuccessfulActivity success = next(screen, VerificationSuccessfulActivity.class);
        assertEquals("Success Verification", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.verification_code).getVisibility());
        assertNotNull(lastStatus().getVerificationToken());

        click(success, R.id.close_btn);
        assertTrue(success.isFinishing());
    }

    @Test
    public void wrongPinAndUnreachableServiceShowTheSdkErrors() {
        VerificationPinTestActivity screen = openStarted();
        String code = server.lastCode(PHONE);
        // One above the sent code, wrapped to four digits: 1234 gives 1235 and 9999 gives 0000, so
        // it always differs from the code.
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);

        pinRejected(screen, wrong, VerificationException.INVALID_VERIFICATION_CODE);
        // Proves the wrong code reached the server instead of being refused on the device.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("verification_code=" + wrong)));

        // With the server down the right code cannot be checked, so the SDK reports a request
        // error instead.
        server.stop();
        pinRejected(screen, code, VerificationException.REQUEST_ERROR);
    }

    /** Types the PIN and sees the SDK's error with this code reach the screen, which stays. */
    private void pinRejected(VerificationPinTestActivity screen, String pin, int errorCode) {
        // Clears earlier toasts so shownToastCount only counts those of this attempt.
        ShadowToast.reset();
        type(screen, pin);
        await("error " + errorCode, () -> runServices() && ShadowToast.shownToastCount() > 0
                && lastStatus().getVerificationException() != null
                && lastStatus().getVerificationException().getCode() == errorCode);
        assertEquals("Invalid 4 digit pin!", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also removes the intent it returns, so the next rejection in the
        // same test starts with an empty record.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void sdkKeepsItsKeysAndTheTokenAcrossServiceInstances() throws Exception {
        new VerificationStorageManager(app).saveToken("a.jwt.token");
        new VerificationStorageManager(app).saveVerificationUUID("uuid-1");

        // A third, fresh manager reads the values back, so they come from storage rather than from
        // either writer.
        VerificationStorageManager next = new VerificationStorageManager(app);
        assertEquals("a.jwt.token", next.getToken());
        assertEquals("uuid-1", next.getVerificationUUID());
        // The key pair is kept in the device keystore, not the preferences fallback; the token is
        // stored encrypted.
        assertEquals(KeyPairManager.STORAGE_TYPE_KEYSTORE, KeyPairManager.getStorageType(app));
        // Reads the raw preferences entry to check that the token is present but not in plain
        // text.
        String stored = app.getSharedPreferences("VERIFY", 0).getString("AUTHY_token", "");
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("a.jwt.token"));
    }
}
