/*
 * Tests the settings screen, opened from the drawer, for a user set up by
 * ProfileTest.signedInAtHome. setUp also saves the fetched country list to its file, so settings
 * can show the country. Rows of the phone and mail lists are matched on the text of each row's
 * first child: shownRow checks once and may return null, while row waits until the row appears.
 * The tests cover the account fields and the two notification switches, adding and verifying a
 * second number by SMS, and adding a second mail with its verification link.
 */
package com.garronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.base_calsses.BaseApi;
import com.garronia.json.DailyCheckInRewardAPIDataLoader;
import com.garronia.json_model.CountryCode.CountryCodeResp;
import com.garronia.utilities.FileOperations;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Settings, the notification switches, a second number and a second mail, from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String MOBILE = "9876500004";

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ProfileTest.signedInAtHome(backend, MOBILE);
        // The country list as the log-in/sign-up chooser keeps it.
        FileOperations.saveToFile(app, (CountryCodeResp) new DailyCheckInRewardAPIDataLoader(app,
                DailyCheckInRewardAPIDataLoader.GET_COUNTRY_CODES).loadInBackground());
    }

    /** The row of the list (linear_add_phone, linear_add_email) that shows this number or mail. */
    private static View row(String list, String text) {
        Host.until(text + " listed", () -> shownRow(list, text) != null);
        return shownRow(list, text);
    }

    private static View shownRow(String list, String text) {
        ViewGroup rows = Host.find(list);
        // A missing list gives null instead of an exception, so shownRow can be polled before the
        // list exists.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            // The first child of each row holds the number or mail as text.
            if (text.equals(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(String id) {
        return ((TextView) Host.find(id)).getText().toString();
    }

    @Test
    public void settingsShowTheAccountAndTheSwitchesStoreTheChoices() {
        // Marks the number and the mail as verified on the server before settings opens.
        backend.hold(MOBILE, "verified", true);
        backend.hold(MOBILE, "email", "asha@example.com");
        backend.hold(MOBILE, "emailVerified", true);
        Host.drawer("settings");
        Host.showsText("INR");
        assertEquals("English", text("txt_selected_lang"));
        assertEquals("India", text("txt_selected_Country"));
        assertEquals(MOBILE, text("ph_for_notification"));
        assertEquals("asha@example.com", text("email_for_notification"));
        row("linear_add_phone", MOBILE);
        row("linear_add_email", "asha@example.com");
        // The loader is destroyed on the activity's manager it ran on.
        assertNull(((SubActivity) Host.top()).getSupportLoaderManager().getLoader(1));

        Switch sms = Host.shown("settings_switch_sms_pref"), mail = Host.shown("settings_switch_email_pref");
        // The switches turn checked once the stored choices load; tapping each one then sets its
        // choice to false on the server.
        Host.until("the stored choices", () -> sms.isChecked() && mail.isChecked());
        Host.tap("settings_switch_sms_pref");
        Host.tap("settings_switch_email_pref");
        Host.until("the choices on the server", () -> backend.held(MOBILE, "smsNotify").equals(false)
                && backend.held(MOBILE, "emailNotify").equals(false));
    }

    @Test
    public void addASecondNumberAndVerifyIt() {
        String second = "9123456780";
        Host.drawer("settings");
        row("linear_add_phone", MOBILE);
        // Waits for BaseApi.mNetworkDetails first, because the add-number dialog's two spinners
        // are read right after it opens.
        Host.until("the operators", () -> BaseApi.mNetworkDetails != null);
        Host.tap("txt_click_add_new_phone");
        // Each spinner holds its own list.
        Spinner operator = Host.shown("select_operator"), circle = Host.shown("select_circle");
        assertEquals("Airtel", operator.getItemAtPosition(0).toString());
        assertEquals("Andhra Pradesh", circle.getItemAtPosition(0).toString());

        // Five digits are too few, so the field shows "Wrong Number".
        Host.type("txt_new_ph_add", "91234");
        Host.tap("ph_add_ok_btn");
        assertEquals("Wrong Number", ((EditText) Host.find("txt_new_ph_add")).getError());
        Host.type("txt_new_ph_add", second);
        // The operator and circle at positions 2 and 4 are the ones the held values check below.
        operator.setSelection(2);
        circle.setSelection(4);
        Host.tap("ph_add_ok_btn");
        // Tapping the new, unverified row starts its verification, and the code it sends is
        // awaited below.
        row("linear_add_phone", second).performClick();
        assertEquals("Jio", backend.held(MOBILE, "phones." + second + ".operator"));
        assertEquals("Kerala", backend.held(MOBILE, "phones." + second + ".circle"));

        Host.until("the code sent", () -> backend.server().smsCode(second) != null);
        // An SMS that ends with the code fills it in.
        String code = backend.server().smsCode(second);
        // Sends the SMS-received action with one PDU, under the BROADCAST_SMS permission, so the
        // app's SMS receiver can read the code from the message.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{VerifyTest.pdu("MOBILECASH", "Your verification code is " + code)}),
                Manifest.permission.BROADCAST_SMS);
        Host.until("the code filled in", () -> code.equals(((EditText) Host.find("phone_confirmation_txt")).getText().toString()));
        Host.type("phone_confirmation_txt", code);
        Host.tap("ph_confirm_ok_btn");
        // The row's img view shows once the number is verified.
        Host.until("the number verified", () -> shownRow("linear_add_phone", second).findViewById(Host.id("img")).isShown());
        assertEquals(true, backend.held(MOBILE, "phones." + second + ".verified"));
    }

    @Test
    public void addASecondMailAndSendItsVerification() {
        String address = "asha.work@example.com";
        Host.drawer("settings");
        Host.tap("txt_click_add_new_email");
        // OK with the field empty is refused with an error on the field.
        Host.tap("mail_add_ok_btn");
        assertEquals("This field can't be empty", ((EditText) Host.find("new_email")).getError());
        Host.type("new_email", address);
        Host.tap("mail_add_ok_btn");
        row("linear_add_email", address).performClick();
        // The server keeps mails in a map keyed by address.
        assertTrue(((Map<?, ?>) backend.held(MOBILE, "mails")).containsKey(address));

        Host.tap("mail_confirm_ok_btn");
        Host.showsText("We have sent a verification link to " + address);
        // Sending the verification leaves a link on the server for the new address.
        assertNotNull(backend.server().mailLink(address));
    }
}
