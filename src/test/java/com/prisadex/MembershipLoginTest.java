/*
 * Drives a member from the welcome screen through the phone membership check into login, session
 * resume on the next start, and password reset, all against the harness's scripted server. The
 * helpers chain in a fixed order. membership() starts the app and opens the membership screen.
 * check() types a phone and follows the delayed redirect. login() types a password and returns the
 * status text once it leaves "Loading...". A LoginActivity exists only after check() has
 * redirected to it. Tests then compare what the app saved in shared preferences with what the
 * server holds.
 */
package com.prisadex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.prisadex.Activities.ForgetPasswordActivity;
import com.prisadex.Activities.LoginActivity;
import com.prisadex.Activities.MainActivity;
import com.prisadex.Activities.MembershipActivity;
import com.prisadex.Activities.MenuActivity;
import com.prisadex.Activities.SignUpActivity;
import com.prisadex.ActivitiesV2.TestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-4: membership check by phone, log in with session resume, forgot password. */
public class MembershipLoginTest extends Harness {

    /** The program's start, then the welcome screen's Login button. */
    private MembershipActivity membership() {
        MainActivity main = start();
        // The button only opens the membership screen once enabled, so clicking earlier would make
        // next() find nothing started.
        await("login enabled", () -> main.findViewById(R.id.btLogin).isEnabled());
        click(main, R.id.btLogin);
        return next(main, MembershipActivity.class);
    }

    /**
     * setText fires the field's text watchers as typing would, so the app's length checks run on
     * the typed value.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Enters a phone and continues; returns the screen the check redirects to after its delay. */
    private static <T extends Activity> T check(MembershipActivity member, String phone, Class<T> to) {
        type(member, R.id.text_phone, phone);
        click(member, R.id.btnContinue);
        // The notice appears first and the redirect only after a pause; later(2) moves past it so
        // next() can find the started screen.
        await("redirect notice", () -> shown(member, R.id.verificationAlert2));
        later(2);
        return next(member, to);
    }

    private static String login(LoginActivity login, String password) {
        type(login, R.id.text_password, password);
        click(login, R.id.btLogin);
        // Any value other than "Loading..." means a reply arrived, whether success or error, so
        // callers compare the returned text to tell which.
        await("log in reply", () -> !"Loading...".equals(text(login, R.id.topTxt)));
        return text(login, R.id.topTxt);
    }

    /**
     * Reads the app's own preference files ("Login", "registration", "voucherCredential") to see
     * what a step saved.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void memberLogsInFromStartAndNextStartResumesSession() {
        // 8123456 with coffee123 is a member in the test data; the phone typed on the membership
        // screen must reach the login form.
        LoginActivity login = check(membership(), "8123456", LoginActivity.class);
        assertEquals("8123456", text(login, R.id.text_phone));
        assertEquals("Success!", login(login, "coffee123"));
        later(2);
        next(login, MenuActivity.class);
        // The local token must be a key in the server's sessions map whose value is the same card
        // id, tying the saved session to the server's.
        String token = prefs("Login").getString("tokens", null);
        assertEquals("CB10000001", prefs("Login").getString("cbID", null));
        assertEquals("CB10000001", server.data().getAsJsonObject("sessions").get(token).getAsString());

        // A second start with the token saved goes straight to the menu with a welcome-back toast
        // and must still have called the version check.
        MainActivity again = start();
        await("session resume", () -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, MenuActivity.class);
        assertEquals("Welcome Back!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/AppApi/CheckVersion")));
    }

    @Test
    public void membershipCheckSendsEachKindOfNumberItsOwnWay() {
        MembershipActivity member = membership();

        // With no phone typed, Continue opens the in-screen alert instead of sending a request;
        // Dismiss hides it again.
        click(member, R.id.btnContinue);
        assertTrue(shown(member, R.id.alertMain));
        assertEquals("Please enter your phone number", text(member, R.id.alertMsg));
        click(member, R.id.btnDismiss);
        assertFalse(shown(member, R.id.alertMain));

        // An unknown number leads to sign-up with the phone stored under "registration"; 8234567
        // leads to TestActivity with it under "voucherCredential".
        check(member, "8999999", SignUpActivity.class);
        assertEquals("8999999", prefs("registration").getString("phoneNumber", null));
        check(member, "8234567", TestActivity.class);
        assertEquals("8234567", prefs("voucherCredential").getString("phoneNumber", null));

        // A wrong length keeps Continue disabled, and the keyboard's Done does not send it either;
        // Done sends a number of the right length.
        EditText phone = member.findViewById(R.id.text_phone);
        phone.setText("812345");
        assertFalse(member.findViewById(R.id.btnContinue).isEnabled());
        assertEquals("Brunei Number Only! Cannot be less than 7 digit.", phone.getError().toString());
        // Done with six digits must send nothing. The final count proves it: two check() calls
        // plus the seven-digit Done make 3 requests.
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        phone.setText("8123456");
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await("redirect notice", () -> shown(member, R.id.verificationAlert2));
        assertFalse(shown(member, R.id.alertMain));
        assertEquals(3, sent("CheckPhonePassword").size());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndOkBringsFormBack() {
        LoginActivity login = check(membership(), "8123456", LoginActivity.class);
        // With the wrong password the status reads "Error" and the server's own message fills the
        // lower text.
        assertEquals("Error", login(login, "latte"));
        assertEquals("Invalid phone number or password.", text(login, R.id.bottomTxt));
        // While the error panel shows, the login button is hidden; OK brings back the form and the
        // forgot-password link and removes the loading overlay.
        assertFalse(shown(login, R.id.btLogin));
        click(login, R.id.btnOK);
        assertTrue(shown(login, R.id.btLogin));
        assertTrue(shown(login, R.id.forgotPass_btn));
        assertFalse(shown(login, R.id.loadingLayout));

        // A 500 from the login endpoint is shown as a connection failure rather than a server
        // message, and no token gets stored.
        server.outage("/AppApi/Login", 500);
        assertEquals("No Internet Connection.", login(login, "coffee123"));
        click(login, R.id.btnOK);
        assertTrue(shown(login, R.id.btLogin));
        assertNull(prefs("Login").getString("tokens", null));
    }

    @Test
    public void forgotPasswordSendsTemporaryPasswordThatLogsIn() {
        LoginActivity login = check(membership(), "8123456", LoginActivity.class);
        click(login, R.id.forgotPass_btn);
        ForgetPasswordActivity forgot = next(login, ForgetPasswordActivity.class);

        // A failing reset endpoint shows the connection error; after the pause the shader overlay
        // closes so the form can be used again.
        server.outage("/AppApi/ForgetPassword", 500);
        type(forgot, R.id.phoneNum, "8123456");
        click(forgot, R.id.resetBtn);
        await("error status", () -> "No Internet Connection!".equals(text(forgot, R.id.topTxt)));
        later(2);
        assertFalse(shown(forgot, R.id.shader));
        server.outage("/AppApi/ForgetPassword", 0);

        // 8999999 is not a member, so the reset reply is an error carrying the server's "Member
        // not found".
        type(forgot, R.id.phoneNum, "8999999");
        click(forgot, R.id.resetBtn);
        await("unknown phone", () -> "Error!".equals(text(forgot, R.id.topTxt)));
        assertEquals("Member not found", text(forgot, R.id.bottomTxt));
        later(2);
        assertFalse(shown(forgot, R.id.shader));

        type(forgot, R.id.phoneNum, "8123456");
        click(forgot, R.id.resetBtn);
        await("temporary password", () -> "Success!".equals(text(forgot, R.id.topTxt)));
        assertEquals("Temporary password have been sent.", text(forgot, R.id.bottomTxt));
        later(2);
        // On success the reset screen finishes itself, leaving the login form that opened it.
        assertTrue(forgot.isFinishing());

        // The temporary password is the last space-separated word of the text the server recorded
        // for the phone; logging in with it must store the same card id.
        String sms = server.lastSms("8123456");
        assertEquals("Success!", login(login, sms.substring(sms.lastIndexOf(' ') + 1)));
        later(2);
        next(login, MenuActivity.class);
        assertEquals("CB10000001", prefs("Login").getString("cbID", null));
    }
}
