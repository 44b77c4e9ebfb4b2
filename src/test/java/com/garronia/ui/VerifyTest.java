/*
 * Robolectric tests drive the sign-up form through Host and check each way the new number gets
 * verified against the Backend rule's server. The ways are a typed code, a wrong code followed by
 * the right one, an SMS broadcast carrying the code, and the missed-call path for "+977". All
 * tests but the last start from signUp; the last calls optCall on LoginActivity directly. pdu and
 * septets build the raw SMS bytes that the broadcast test needs.
 */
package com.garronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.R;
import com.matesnetwork.Cognalys.VerifyMobile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/**
 * Jobs 4 and 33: the number verified after sign-up, by the typed code, the incoming SMS or, where
 * the server doesn't use SMS, a missed call.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    /**
     * Typed without an ISD code, so it is also the key the tests use to read codes and SMS texts
     * back from backend.server().
     */
    private static final String MOBILE = "9876543210";

    @Rule
    public final Backend backend = new Backend();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Signs up through the form; the country's ISD code decides how the number is verified. */
    private void signUp(String isdCode) {
        Host.launch(LoginActivity.class);
        Host.tap("btn_signup_choose");
        Host.type("txt_isdcode", isdCode);
        Host.type("signup_phoneno", MOBILE);
        Host.type("signup_pass", "secret1");
        Host.tap("btn_signup_register");
    }

    @Test
    public void typedCodeVerifiesTheNumber() {
        signUp("+91");
        // Tapping Next with the code field still empty must set an error on that field before any
        // code is typed.
        Host.tap("btn_confirm_next_otp");
        assertEquals(context.getString(R.string.please_enter_valid_otp), Host.<EditText>find("txt_confirm_code_otp").getError());
        // The right code is read back from the server's record of the last SMS sent to MOBILE.
        Host.type("txt_confirm_code_otp", backend.server().smsCode(MOBILE));
        Host.tap("btn_confirm_next_otp");
        Host.shown("etName");
    }

    @Test
    public void wrongCodeIsRefusedAndTheRightOneThenVerifies() {
        signUp("+91");
        // Appending a digit makes the code wrong, so the profile screen (etName) must not appear.
        Host.type("txt_confirm_code_otp", backend.server().smsCode(MOBILE) + "1");
        Host.tap("btn_confirm_next_otp");
        Host.showsText("The code is not right");
        assertNull(Host.find("etName"));
        // The error dialog is dismissed first, so the retyped code goes into the field beneath it.
        Host.tapText("OK");
        Host.type("txt_confirm_code_otp", backend.server().smsCode(MOBILE));
        Host.tap("btn_confirm_next_otp");
        Host.shown("etName");
    }

    @Test
    public void codeInTheIncomingSmsIsReadAndSent() {
        signUp("+91");
        // Checks that the code screen is up, so the broadcast is sent only once that screen is
        // showing.
        Host.shown("btn_confirm_next_otp");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("MOBILECASH", backend.server().lastSms(MOBILE))});
        // BROADCAST_SMS is passed as the permission receivers must hold, as with the system's own
        // SMS broadcast.
        context.sendBroadcast(sms, Manifest.permission.BROADCAST_SMS);
        Host.shown("etName");
    }

    @Test
    public void missedCallVerifiesTheNumberWhereSmsIsNotUsed() {
        signUp("+977");
        // Waits for MainActivity to come on top, with no code typed at any point.
        Host.until("home", () -> Host.top() instanceof MainActivity);
        assertEquals(true, backend.held(MOBILE, "verified"));
    }

    @Test
    public void aFailedOrAbandonedMissedCallLeadsNowhere() {
        LoginActivity login = (LoginActivity) Host.launch(LoginActivity.class);
        login.optCall("12", "+977");
        Host.showsText("VERIFICATION FAILED");
        // A cancelled result for VerifyMobile's request code stands for the missed-call screen
        // being left without verifying.
        shadowOf(login).callOnActivityResult(VerifyMobile.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        Host.tapText("OK");
        // After the dialog is dismissed, the login screen must still be on top, so neither outcome
        // leads anywhere else.
        assertEquals(login, Host.top());
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender, in the 7-bit default alphabet. */
    static byte[] pdu(String sender, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);                                   // no service centre address
        out.write(0x04);                                // SMS-DELIVER
        // Counts whole semi-octets, rounding up: a 10-letter sender is 70 bits, so (70 + 3) / 4 =
        // 18.
        out.write((sender.length() * 7 + 3) / 4);       // sender length in semi-octets
        out.write(0xD0);                                // alphanumeric sender
        out.write(septets(sender), 0, septets(sender).length);
        out.write(0);                                   // protocol id
        out.write(0);                                   // 7-bit default alphabet
        out.write(new byte[]{0x42, 0x10, 0x10, 0, 0, 0, 0}, 0, 7); // sent 2024-01-01 00:00:00
        // User-data length in septets, which equals body.length() because each packed character is
        // one septet.
        out.write(body.length());
        out.write(septets(body), 0, septets(body).length);
        return out.toByteArray();
    }

    /** Packs ASCII letters, digits, spaces and dots, which the default alphabet codes alike. */
    private static byte[] septets(String text) {
        // Rounds bits up to whole bytes: 10 characters are 70 bits, so (70 + 7) / 8 = 9 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            // The low bits of the character go into the byte at bit / 8 at offset bit % 8; the int
            // result is cut to 8 bits by the compound assignment. For example, i = 1 gives bit 7,
            // so only the character's lowest bit fits in byte 0.
            packed[bit / 8] |= text.charAt(i) << (bit % 8);
            // At offset 0 or 1 all 7 bits fit in the current byte; from offset 2 upward the
            // remaining high bits spill into the next byte, shifted right by 8 - offset.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= text.charAt(i) >> (8 - bit % 8);
            }
        }
        return packed;
    }
}
