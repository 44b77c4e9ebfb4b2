/*
 * Tests the log-in/sign-up chooser and the sign-up form. It covers caching the country list to a
 * file, the form's field checks, what a sign-up leaves on the server and in shared preferences,
 * the terms and privacy pages, and the install referrer sent as the new user's parent.
 * openSignUpForm launches LoginActivity, picks sign-up and waits for the form.
 */
package com.garronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.R;
import com.garronia.utilities.SharedPrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2, 3, 23 (terms and privacy) and 30: the chooser, the sign-up form and what it sends. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static final String MOBILE = "9876543210";

    @Rule
    public final Backend backend = new Backend();
    private final Context context = RuntimeEnvironment.getApplication();

    private static void openSignUpForm() {
        Host.launch(LoginActivity.class);
        Host.tap("btn_signup_choose");
        Host.shown("signup_phoneno");
    }

    @Test
    public void countryListIsFetchedOnceThenReadFromItsFile() {
        openSignUpForm();
        // The first fetch leaves country_codes.json among the app's files.
        assertTrue(context.getFileStreamPath("country_codes.json").exists());
        Host.top().onBackPressed();
        // With the server stopped, the log-in form still opens, which shows the country list now
        // comes from the file.
        backend.server().stop();
        Host.tap("btn_login_choose");
        Host.shown("login_mob_number");
    }

    @Test
    public void signUpKeepsTheUserAndAsksForTheCode() {
        openSignUpForm();
        Host.type("txt_isdcode", "");
        Host.type("signup_phoneno", MOBILE);
        Host.type("signup_pass", "secret1");
        Host.tap("btn_signup_register");
        // An empty ISD code is caught before the number is checked.
        assertEquals(context.getString(R.string.empty_error_msg), Host.<EditText>find("txt_isdcode").getError());
        Host.type("txt_isdcode", "+91");
        // Seven digits are not a valid phone number.
        Host.type("signup_phoneno", "9876543");
        Host.tap("btn_signup_register");
        assertEquals(context.getString(R.string.invalid_phone_number), Host.<EditText>find("signup_phoneno").getError());
        Host.type("signup_phoneno", MOBILE);
        Host.tap("btn_signup_register");
        Host.shown("btn_confirm_next_otp");
        // A new user starts with a balance of 0.
        assertEquals(0, backend.server().balance(MOBILE));
        // The invite link is a store link for this package, with further query parameters after
        // the &.
        assertTrue(SharedPrefUtils.getInviteURL(context).startsWith("https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&"));
        assertNull(((LoginActivity) Host.top()).getSupportLoaderManager().getLoader(1));
    }

    @Test
    public void termsAndPrivacyOpenInTheApp() {
        openSignUpForm();
        Host.tap("btn_terms");
        assertEquals("https://app.provider.example/terms/", shadowOf(Host.<WebView>shown("webview")).getLastLoadedUrl());
        Host.top().onBackPressed();
        TextView text = Host.shown("terms_privacy_text");
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[1].onClick(text);
        Host.until("privacy page", () -> Host.find("webview") != null
                && "https://app.provider.example/privacy/".equals(shadowOf(Host.<WebView>find("webview")).getLastLoadedUrl()));
    }

    @Test
    public void installReferrerIsSentAsParentAndCleared() {
        // A first user signs up to act as the inviter, and its user id becomes the referrer value.
        backend.signUp(context, "9000000001");
        String inviter = SharedPrefUtils.getUserId(context);
        // Clearing the token signs the inviter out, so the chooser shows.
        SharedPrefUtils.setAccessToken(context, "");
        // The install-referrer broadcast, aimed at this package, carries the inviter's id.
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName())
                .putExtra("referrer", inviter));
        openSignUpForm();
        assertEquals(inviter, SharedPrefUtils.getReferrerId(context));
        Host.type("signup_phoneno", MOBILE);
        Host.type("signup_pass", "secret1");
        Host.tap("btn_signup_register");
        Host.shown("btn_confirm_next_otp");
        // The inviter's balance grows by the server's invite bonus once the new user signs up.
        assertEquals(backend.server().inviteBonus, backend.server().balance("9000000001"));
        // The stored referrer is emptied after the sign-up has sent it.
        assertEquals("", SharedPrefUtils.getReferrerId(context));
    }
}
