/*
 * Runs the forgot-password flow for a user who is signed up but signed out. It requests a code for
 * the number, enters the code the server recorded, sets a new password and then logs in with it. A
 * mismatched confirmation is rejected first, and reaching the profile form at the end shows that
 * the new password was accepted.
 */
package com.garronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.EditText;

import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.utilities.SharedPrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reset the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    private static final String MOBILE = "9876500002";

    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void resetPasswordThenLogInWithIt() {
        backend.signUp(app, MOBILE);
        // Clearing the access token signs the user out, so LoginActivity shows the chooser.
        SharedPrefUtils.setAccessToken(app, "");
        Host.launch(LoginActivity.class);
        Host.tap("btn_login_choose");
        Host.tap("btn_forget_pass");
        Host.type("forget_pass_mob_number", MOBILE);
        Host.tap("btn_forget_pass_send");
        Host.shown("txt_forget_pass_code");
        // The code is read from the server's record for this number.
        Host.type("txt_forget_pass_code", backend.server().smsCode(MOBILE));
        Host.tap("btn_forget_pass_verify");

        Host.type("txt_newPass", "fresh22");
        // fresh23 differs from fresh22 by one character, which is enough to trip the match check.
        Host.type("txt_newPass_confirm", "fresh23");
        Host.tap("btn_newpass_finish");
        assertEquals("The passwords don't match", ((EditText) Host.find("txt_newPass_confirm")).getError());
        Host.type("txt_newPass_confirm", "fresh22");
        // Only the matching pair is accepted and leads back to the log-in form.
        Host.tap("btn_newpass_finish");
        Host.shown("btn_login");
        // The loader is destroyed on the activity's manager it ran on.
        assertNull(((LoginActivity) Host.top()).getSupportLoaderManager().getLoader(5));

        Host.type("login_mob_number", MOBILE);
        Host.type("txt_login_pass", "fresh22");
        Host.tap("btn_login");
        // Reaching the profile form shows that log-in took the new password.
        Host.shown("etName");
    }
}
