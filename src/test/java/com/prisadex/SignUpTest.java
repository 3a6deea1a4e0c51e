/*
 * Covers sign-up: the form is opened as it would be for an unknown phone and checked on the
 * device. A code is then requested, and the PIN screen sends RegisterV2 once the four digits are
 * typed. Server refusals, a failing registration and resends are checked through the texts the PIN
 * screen shows and the requests counted with sent. The other half sets a first password on
 * TestActivity for a member found by phone, then logs in with it.
 */
package com.prisadex;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.prisadex.Activities.LoginActivity;
import com.prisadex.Activities.MembershipActivity;
import com.prisadex.Activities.SignUpActivity;
import com.prisadex.Activities.VerificationPin;
import com.prisadex.ActivitiesV2.TestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: sign up with an SMS PIN; set the first password of a member who has none. */
public class SignUpTest extends Harness {

    /**
     * A phone no member has yet, so the sign-up can go through.
     */
    private static final String NEW_PHONE = "8999999";

    @Test
    public void signUpWithSmsPinThenLogIn() {
        SignUpActivity form = form(NEW_PHONE, "siti.aminah@mail.example", "");
        // Country code and phone come from the registration preferences the form helper writes.
        assertEquals("+673", text(form, R.id.ccEksen));
        assertEquals(NEW_PHONE, text(form, R.id.sub_phone));
        // The date picker's month counts from 0, so updateDate(1994, 4, 17) shows as 1994-05-17.
        assertEquals("1994-05-17", text(form, R.id.sub_dob));
        VerificationPin pin = toPin(form);
        verify(pin, server.lastCode(NEW_PHONE));

        assertEquals("Success!", text(pin, R.id.text_validation_title));
        JsonObject sent = sent("RegisterV2").get(0);
        // Gender spinner position 1 is sent as F; SMS checked and email unchecked give 1 and 0.
        assertEquals("F", sent.get("Gender").getAsString());
        assertEquals("true", sent.get("IsHandle").getAsString());
        assertEquals("1", sent.get("SmsSub").getAsString());
        assertEquals("0", sent.get("EmailSub").getAsString());
        assertEquals("latte2024", sent.get("Password").getAsString());
        // The password goes to the server but is not kept on the device.
        assertFalse(app.getSharedPreferences("customerDetails", Context.MODE_PRIVATE).contains("userPassword"));
        assertStarted(pin, MembershipActivity.class);
        click(pin, R.id.btnOkay2);
        later(2);
        assertStarted(pin, LoginActivity.class);

        logIn(NEW_PHONE, "latte2024");
        // The server's sessions contain the expected id after the login.
        assertTrue(server.data().getAsJsonObject("sessions").toString().contains("CB10000005"));
    }

    @Test
    public void formChecksStopBeforeAnyCodeIsSent() {
        SignUpActivity form = form(NEW_PHONE, "siti.aminah@mail.example", "");
        ((CheckBox) form.findViewById(R.id.tncBox)).setChecked(false);
        // Without the terms box ticked, the form shows its alert.
        click(form, R.id.btSignUp);
        assertEquals("Alert!", text(form, R.id.validationTitle));

        ((CheckBox) form.findViewById(R.id.tncBox)).setChecked(true);
        ((EditText) form.findViewById(R.id.sub_confirmPassword)).setText("latte2025");
        click(form, R.id.btSignUp);
        later(2);
        // Different passwords are refused on the device.
        assertEquals("Invalid Password.", text(form, R.id.validationTitle));
        assertTrue(shown(form, R.id.btnDismiss));
        click(form, R.id.btnDismiss);
        assertFalse(shown(form, R.id.validationConst));

        ((EditText) form.findViewById(R.id.sub_confirmPassword)).setText("latte2024");
        ((EditText) form.findViewById(R.id.sub_dob)).setText("");
        click(form, R.id.btSignUp);
        later(2);
        assertEquals("Please enter date of birth.", ShadowToast.getTextOfLatestToast());
        // None of the three refusals requested a code.
        assertTrue(sent("RequestOTP").isEmpty());
    }

    @Test
    public void usedDetailsAndWrongPinGetTheServersAnswer() {
        String[][] cases = {
                // phone, email, identity card, expected message; the first types a PIN other than the one sent
                {NEW_PHONE, "new.one@mail.example", "", "Your pin is incorrect."},
                {"8123456", "new.one@mail.example", "", "Phone has been used, please use a valid phone number."},
                {NEW_PHONE, "AISYAH.rahman@mail.example", "", "Email has been used, please use a valid email."},
                {NEW_PHONE, "new.one@mail.example", "00-123456",
                        "Identity card has been used, please use a valid identification number."},
        };
        for (String[] c : cases) {
            VerificationPin pin = toPin(form(c[0], c[1], c[2]));
            String code = server.lastCode(c[0]);
            // Only the first case types a wrong code, one above the sent one wrapped to four
            // digits (9999 gives 0000). The others type the right code, so the server's
            // registration check gives the answer.
            verify(pin, c[3].startsWith("Your pin") ? String.format("%04d", (Integer.parseInt(code) + 1) % 10000) : code);
            assertEquals(c[3], text(pin, R.id.text_validation));
        }
        // The wrong-PIN case stops before RegisterV2, so four cases send three, and the member
        // list still has four entries because no case created one.
        assertEquals(3, sent("RegisterV2").size());
        assertEquals(4, server.data().getAsJsonArray("members").size());
    }

    @Test
    public void shortPinAndFailingRegistrationLeaveAWayOut() {
        VerificationPin pin = toPin(form(NEW_PHONE, "siti.aminah@mail.example", ""));
        ((EditText) pin.findViewById(R.id.pin1)).setText("1");
        // A single digit is refused locally; two seconds later the shade is gone so the PIN can be
        // retyped.
        click(pin, R.id.btVerify);
        later(2);
        assertEquals("Please enter all pin.", text(pin, R.id.text_validation));
        later(2);
        assertFalse(shown(pin, R.id.shade));

        // A failing registration shows the no-connection title, and OK returns to the sign-up
        // form.
        server.outage("/AppApi/RegisterV2", 500);
        verify(pin, server.lastCode(NEW_PHONE));
        assertEquals("No Internet Connection!", text(pin, R.id.text_validation_title));
        click(pin, R.id.btnOkay);
        later(2);
        assertStarted(pin, SignUpActivity.class);
    }

    @Test
    public void resendSendsAFreshCodeToTheSamePhone() {
        VerificationPin pin = toPin(form(NEW_PHONE, "siti.aminah@mail.example", ""));
        // Resend stays hidden until the countdown ends; 121 seconds takes the clock past it.
        assertFalse(shown(pin, R.id.btResend));
        later(121);
        assertEquals("Didn't receive pin?", text(pin, R.id.validationTimer));
        click(pin, R.id.btResend);
        await("second code", () -> sent("RequestOTP").size() == 2);
        assertEquals(NEW_PHONE, sent("RequestOTP").get(1).get("Phone").getAsString());
        assertEquals("1", sent("RequestOTP").get(1).get("Type").getAsString());

        verify(pin, server.lastCode(NEW_PHONE));
        assertEquals("Success!", text(pin, R.id.text_validation_title));
    }

    @Test
    public void firstPasswordFromBlankPathThenLogIn() {
        // A member without a password, found through the phone written to the voucherCredential
        // preferences.
        TestActivity screen = setPasswordScreen("8234567");
        typePasswords(screen, "beans2024", "beans2024");
        click(screen, R.id.changePassBtn);
        // Change only opens a confirmation box; yes sends NewPassword.
        assertTrue(shown(screen, R.id.popBox));
        click(screen, R.id.yes);
        await("password saved", () -> shown(screen, R.id.loadingLayout));
        // The saved text and finishing each come on a timer, three seconds and then two.
        later(3);
        assertTrue(shown(screen, R.id.loadingText));
        later(2);
        assertTrue(screen.isFinishing());

        logIn("8234567", "beans2024");
    }

    @Test
    public void firstPasswordServerErrorIsShownAndTheFormComesBack() {
        // With NewPassword failing, a toast reports it and the form stays open for a retry.
        server.outage("/AppApi/NewPassword", 500);
        TestActivity screen = setPasswordScreen("8234567");
        typePasswords(screen, "beans2024", "beans2024");
        click(screen, R.id.changePassBtn);
        click(screen, R.id.yes);
        await("error shown", () -> "Cannot change your password. Please Retry or check your connection"
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(screen, R.id.changePassBtn));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyOrMismatchedPasswordIsNotSent() {
        TestActivity screen = setPasswordScreen("8234567");
        // With nothing typed, the empty message comes with a try-again box, which againBtn closes.
        click(screen, R.id.changePassBtn);
        assertEquals("Password is empty", text(screen, R.id.notMatch));
        assertTrue(shown(screen, R.id.tryAgainBox));
        click(screen, R.id.againBtn);
        assertTrue(shown(screen, R.id.changePassBtn));

        typePasswords(screen, "beans2024", "beans2025");
        click(screen, R.id.changePassBtn);
        assertEquals("The password does not match", text(screen, R.id.notMatch));
        // Neither an empty nor a mismatched password produces a NewPassword request.
        assertTrue(sent("NewPassword").isEmpty());
    }

    // ---- helpers ----

    /** The sign-up form as MembershipActivity opens it for an unknown phone, filled in (phone changed if given). */
    private SignUpActivity form(String phone, String email, String identityCard) {
        // Written as MembershipActivity would before opening the form; apply updates the in-memory
        // preferences at once, before the form reads them.
        app.getSharedPreferences("registration", Context.MODE_PRIVATE).edit()
                .putString("countryCode", "673").putString("phoneNumber", NEW_PHONE).apply();
        SignUpActivity form = open(SignUpActivity.class);
        // NEW_PHONE is already filled in from the preferences, so only a different phone is typed
        // over it.
        if (!phone.equals(NEW_PHONE)) {
            ((EditText) form.findViewById(R.id.sub_phone)).setText(phone);
        }
        ((EditText) form.findViewById(R.id.sub_name)).setText("Siti Aminah");
        ((EditText) form.findViewById(R.id.sub_email)).setText(email);
        ((EditText) form.findViewById(R.id.sub_password)).setText("latte2024");
        ((EditText) form.findViewById(R.id.sub_confirmPassword)).setText("latte2024");
        ((EditText) form.findViewById(R.id.sub_ic)).setText(identityCard);
        click(form, R.id.openDate);
        ((DatePicker) form.findViewById(R.id.datePicker)).updateDate(1994, 4, 17);
        click(form, R.id.selectedDate);
        ((Spinner) form.findViewById(R.id.sub_gender2)).setSelection(1);
        ((Spinner) form.findViewById(R.id.sub_coffee2)).setSelection(0);
        ((CheckBox) form.findViewById(R.id.smsBox)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.tncBox)).setChecked(true);
        return form;
    }

    private VerificationPin toPin(SignUpActivity form) {
        click(form, R.id.btSignUp);
        later(2);
        // This title appears once the code request has been answered; the PIN screen follows two
        // seconds later.
        await("PIN requested", () -> "Your information is valid.".equals(text(form, R.id.validationTitle)));
        later(2);
        return next(form, VerificationPin.class);
    }

    /** Types the PIN, one digit a box, and taps Verify. */
    private void verify(VerificationPin pin, String code) {
        int[] boxes = {R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4};
        for (int i = 0; i < 4; i++) {
            ((EditText) pin.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        click(pin, R.id.btVerify);
        later(2);
        // The title reads Verifying! until the registration answer arrives.
        await("registration answer", () -> !"Verifying!".equals(text(pin, R.id.text_validation_title)));
    }

    private TestActivity setPasswordScreen(String phone) {
        app.getSharedPreferences("voucherCredential", Context.MODE_PRIVATE).edit()
                .putString("phoneNumber", phone).apply();
        return open(TestActivity.class);
    }

    private static void typePasswords(TestActivity screen, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.newPass)).setText(password);
        ((EditText) screen.findViewById(R.id.newPass2)).setText(confirm);
    }

    private static void assertStarted(android.app.Activity from, Class<?> type) {
        // Removes the intent it reads, so consecutive calls see consecutive starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

}
