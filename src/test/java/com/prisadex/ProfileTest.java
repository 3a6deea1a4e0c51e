/*
 * Exercises the profile hub, reached by logging in and opening the More tab and its profile
 * button, together with its edit form and its password screen. Saving the form first checks the
 * phone, then requests a code for it and opens the PIN screen. Only a correct PIN leads to an
 * UpdateProfile request, after which the hub reopens with the saved values. Tests make single
 * server paths fail with server.outage and set them back with 0. They read what the app sent to
 * each path through sent, to prove that a refusal saved nothing.
 */
package com.prisadex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.prisadex.Activities.MenuActivity;
import com.prisadex.Activities.More.MoreActivity;
import com.prisadex.Activities.NewProfileActivity;
import com.prisadex.Activities.ProfileVerificationPin;
import com.prisadex.ActivitiesV2.UpdatePasswordActivity;
import com.prisadex.ActivitiesV2.UpdateProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the profile hub, editing the profile confirmed by an SMS PIN, and changing the password. */
public class ProfileTest extends Harness {

    /**
     * Differs from the logged-in member's phone, so the code goes to the new number and the
     * reopened form must show it.
     */
    private static final String NEW_PHONE = "8777777";

    @Test
    public void editedProfileIsSavedAfterThePinAndShownAgain() {
        UpdateProfileActivity form = form(hub());
        // The form starts with the values of the member's stored profile.
        assertEquals("8123456", text(form, R.id.edit_phone));
        assertEquals(1, ((Spinner) form.findViewById(R.id.sub_gender)).getSelectedItemPosition());
        assertEquals("18 Apr 1992", text(form, R.id.text_dob2));
        assertTrue(((CheckBox) form.findViewById(R.id.smsBox)).isChecked());
        assertTrue(((CheckBox) form.findViewById(R.id.emailBox)).isChecked());

        ((EditText) form.findViewById(R.id.editName)).setText("Aisyah Binti Rahman");
        ((Spinner) form.findViewById(R.id.sub_gender)).setSelection(2);
        ((CheckBox) form.findViewById(R.id.smsBox)).setChecked(false);
        ProfileVerificationPin pin = save(form, NEW_PHONE);
        // The code sent for the new phone is not kept in the OTPs preferences.
        assertFalse(app.getSharedPreferences("OTPs", Context.MODE_PRIVATE).contains("newOTP"));
        verify(pin, server.lastCode(NEW_PHONE));
        assertEquals("Profile has been updated successfully.", text(pin, R.id.text_validation));
        // The next screen opens only after a delay, so the clock moves two seconds before waiting
        // for it.
        later(2);
        await("profile saved", () -> shadowOf(pin).peekNextStartedActivity() != null);

        // Reopening the form from the new hub proves the edits came back from the server, not from
        // the old form.
        UpdateProfileActivity again = form(next(pin, NewProfileActivity.class));
        assertEquals("Aisyah Binti Rahman", text(again, R.id.editName));
        assertEquals(NEW_PHONE, text(again, R.id.edit_phone));
        assertEquals(2, ((Spinner) again.findViewById(R.id.sub_gender)).getSelectedItemPosition());
        assertEquals("18 Apr 1992", text(again, R.id.text_dob2));
        // The unchecked SMS box was saved too, while email stayed on.
        assertFalse(((CheckBox) again.findViewById(R.id.smsBox)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.emailBox)).isChecked());
    }

    @Test
    public void emptyFieldsStayEmptyWhenSavedUnedited() {
        // This member has empty optional fields, which the form shows as four dashes.
        UpdateProfileActivity form = form(hub("7456789", "newbie123"));
        assertEquals("----", text(form, R.id.editOccupation));
        ProfileVerificationPin pin = save(form, "7456789");
        verify(pin, server.lastCode("7456789"));
        later(2);
        await("profile saved", () -> shadowOf(pin).peekNextStartedActivity() != null);
        // The dash placeholder is not sent back: the empty fields go out as empty strings.
        JsonObject sent = sent("UpdateProfile").get(0);
        assertEquals("", sent.get("Occupation").getAsString());
        assertEquals("", sent.get("Address").getAsString());
        assertEquals("", sent.get("IdentityCard").getAsString());
    }

    @Test
    public void takenPhoneAndWrongPinChangeNothing() {
        UpdateProfileActivity form = form(hub());
        ((EditText) form.findViewById(R.id.editName)).setText("Someone Else");
        ((EditText) form.findViewById(R.id.edit_phone)).setText("8234567");
        // 8234567 belongs to another member, so the phone check refuses before any code is
        // requested.
        click(form, R.id.bt_save);
        later(3);
        await("phone refused", () -> shown(form, R.id.backWhite));
        assertEquals("This phone number is already used by another member.", text(form, R.id.infoTxt));
        assertNull(shadowOf(form).peekNextStartedActivity());
        click(form, R.id.closeBtn);

        // A 500 on the phone check is reported as a lost connection, not as a taken phone.
        server.outage("/AppApi/CheckPhone", 500);
        click(form, R.id.bt_save);
        later(3);
        await("phone check failed", () -> shown(form, R.id.backWhite));
        assertEquals("No internet connection. Please check your internet.", text(form, R.id.infoTxt));
        click(form, R.id.closeBtn);
        // Set back to 0 so the next save gets through the phone check.
        server.outage("/AppApi/CheckPhone", 0);

        ProfileVerificationPin pin = save(form, NEW_PHONE);
        String code = server.lastCode(NEW_PHONE);
        // Wraps to four digits: 0999 gives 1000 and 9999 gives 0000.
        verify(pin, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        assertEquals("Your pin is incorrect.", text(pin, R.id.text_validation));
        later(2);
        assertNull(shadowOf(pin).peekNextStartedActivity());
        // A wrong PIN never leads to UpdateProfile, and the stored first member still has its
        // original name.
        assertTrue(sent("UpdateProfile").isEmpty());
        assertTrue(server.data().getAsJsonArray("members").get(0).toString().contains("\"Aisyah Rahman\""));
    }

    @Test
    public void resendSendsAFreshCodeToTheNewPhone() {
        ProfileVerificationPin pin = save(form(hub()), NEW_PHONE);
        // Moves the clock past the resend wait so the Resend button can be used.
        later(121);
        click(pin, R.id.btResend);
        await("second code", () -> sent("RequestOTP").size() == 2);
        assertEquals(NEW_PHONE, sent("RequestOTP").get(1).get("Phone").getAsString());
        // The profile flow requests its code with Type 2, where sign-up uses 1.
        assertEquals("2", sent("RequestOTP").get(1).get("Type").getAsString());

        verify(pin, server.lastCode(NEW_PHONE));
        assertEquals("Profile has been updated successfully.", text(pin, R.id.text_validation));
    }

    @Test
    public void serverErrorsOnThePinScreenAreReported() {
        ProfileVerificationPin pin = save(form(hub()), NEW_PHONE);
        // A failing PIN check shows the connection message, and a second later the shade is gone
        // so the user can retry.
        server.outage("/AppApi/VerifyOTP", 500);
        verify(pin, server.lastCode(NEW_PHONE));
        assertEquals("No internet connection. Please make sure you are connected to the internet",
                text(pin, R.id.text_validation));
        later(1);
        assertFalse(shown(pin, R.id.shade));

        server.outage("/AppApi/VerifyOTP", 0);
        // Now the PIN passes but the update itself fails: the success text still appears, then a
        // toast reports the failure and no screen opens.
        server.outage("/AppApi/UpdateProfile", 500);
        verify(pin, server.lastCode(NEW_PHONE));
        await("PIN accepted", () -> "Profile has been updated successfully.".equals(text(pin, R.id.text_validation)));
        later(2);
        await("update answer", () -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pin).peekNextStartedActivity());
    }

    @Test
    public void refusedUpdateIsReported() {
        UpdateProfileActivity form = form(hub());
        ((EditText) form.findViewById(R.id.edit_email)).setText("hakim.salleh@mail.example");
        // The email belongs to another member; the form still goes on to the PIN, and the refusal
        // only comes from UpdateProfile afterwards.
        ProfileVerificationPin pin = save(form, NEW_PHONE);
        verify(pin, server.lastCode(NEW_PHONE));
        later(2);
        await("update answer", () -> "Email has been used".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pin).peekNextStartedActivity());
    }

    @Test
    public void changedPasswordLogsIn() {
        UpdatePasswordActivity screen = passwordScreen(hub(), "coffee123", "mocha456", "mocha456");
        click(screen, R.id.yes);
        // The answer text is set a few seconds after the reply, so the main looper's clock has to
        // advance while waiting.
        ticking("password answer", () -> "Password Updated".equals(text(screen, R.id.loadingText)));
        later(2);
        assertTrue(screen.isFinishing());

        // Logging in with the new password proves the server stored it.
        logIn("8123456", "mocha456");
    }

    @Test
    public void wrongOldOrMismatchedPasswordIsRefused() {
        NewProfileActivity hub = hub();
        UpdatePasswordActivity wrongOld = passwordScreen(hub, "coffee124", "mocha456", "mocha456");
        click(wrongOld, R.id.yes);
        ticking("password answer", () -> "Your old password is incorrect.".equals(text(wrongOld, R.id.loadingText)));
        later(2);
        // After the refusal the form returns with its Change button.
        assertTrue(shown(wrongOld, R.id.changePassBtn));

        UpdatePasswordActivity mismatch = passwordScreen(hub, "coffee123", "mocha456", "mocha457");
        // A mismatch is caught on the device, so the only UpdatePassword sent is the wrong-old one
        // and the stored password is unchanged.
        assertEquals("The password does not match", text(mismatch, R.id.notMatch));
        assertEquals(1, sent("UpdatePassword").size());
        assertEquals("coffee123", server.data().getAsJsonArray("members").get(0)
                .getAsJsonObject().get("Password").getAsString());

        // A 500 on the update gives the connection message and brings the form back.
        server.outage("/AppApi/UpdatePassword", 500);
        UpdatePasswordActivity failed = passwordScreen(hub, "coffee123", "mocha456", "mocha456");
        click(failed, R.id.yes);
        ticking("error shown", () -> "No Internet Connection. Please check your internet connection"
                .equals(text(failed, R.id.loadingText)));
        later(2);
        assertTrue(shown(failed, R.id.changePassBtn));

        click(hub, R.id.previous_btn);
        assertTrue(hub.isFinishing());
    }

    // ---- helpers ----

    /** Logged in, then More, then its profile button. */
    private NewProfileActivity hub() {
        return hub("8123456", "coffee123");
    }

    private NewProfileActivity hub(String phone, String password) {
        MenuActivity menu = logIn(phone, password);
        MoreActivity more = tab(menu, R.id.nav_more, MoreActivity.class);
        click(more, R.id.go_to_profile);
        return next(more, NewProfileActivity.class);
    }

    /** The edit profile screen opened from the hub, once GetInfo has filled it. */
    private static UpdateProfileActivity form(NewProfileActivity hub) {
        click(hub, R.id.go_to_update_profile);
        UpdateProfileActivity form = next(hub, UpdateProfileActivity.class);
        // GetInfo fills the form after it opens; a non-empty name means its answer has arrived.
        await("profile form", () -> text(form, R.id.editName).length() > 0);
        return form;
    }

    /**
     * Saves the form with the given phone. The app starts the PIN screen without waiting for the
     * RequestOTP reply, which stores the OTP type; a device opens the screen before that reply
     * is in, so the screen opens here without it and the reply's value is put back afterwards.
     */
    private ProfileVerificationPin save(UpdateProfileActivity form, String phone) {
        ((EditText) form.findViewById(R.id.edit_phone)).setText(phone);
        click(form, R.id.bt_save);
        later(3);
        SharedPreferences otpType = app.getSharedPreferences("updateProfOtp", Context.MODE_PRIVATE);
        // The type key appears once the RequestOTP reply has been handled, so waiting for it means
        // that reply is in.
        await("PIN requested", () -> otpType.contains("updProfOtp"));
        String type = otpType.getString("updProfOtp", null);
        // Commit rather than apply, so the key is gone before next creates the screen and back
        // before the test taps Verify.
        otpType.edit().remove("updProfOtp").commit();
        ProfileVerificationPin pin = next(form, ProfileVerificationPin.class);
        otpType.edit().putString("updProfOtp", type).commit();
        return pin;
    }

    /** Types the PIN, one digit a box, and taps Verify. */
    private static void verify(ProfileVerificationPin pin, String code) {
        int[] boxes = {R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4};
        // Each of the four boxes gets one character; the code must be at least four characters
        // long.
        for (int i = 0; i < 4; i++) {
            ((EditText) pin.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        click(pin, R.id.btVerify);
        // An empty validation text means the answer has not been shown yet.
        await("PIN answer", () -> !text(pin, R.id.text_validation).isEmpty());
    }

    /** Like await, but the looper's clock moves on too, for answers shown a few seconds after they arrive. */
    private static void ticking(String what, BooleanSupplier condition) {
        await(what, () -> {
            // Each check moves the clock 100 ms, so twenty checks cover two seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Opens the change password screen (once per hub tap), types the three fields, taps Change. */
    private static UpdatePasswordActivity passwordScreen(NewProfileActivity hub, String old, String password,
                                                         String confirm) {
        click(hub, R.id.go_to_update_password);
        UpdatePasswordActivity screen = next(hub, UpdatePasswordActivity.class);
        ((EditText) screen.findViewById(R.id.oldPass)).setText(old);
        ((EditText) screen.findViewById(R.id.newPass)).setText(password);
        ((EditText) screen.findViewById(R.id.newPass2)).setText(confirm);
        // This tap does not send anything yet: callers tap yes to send, and a mismatch is already
        // reported after it.
        click(screen, R.id.changePassBtn);
        return screen;
    }

}
