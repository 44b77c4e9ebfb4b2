/*
 * Drives log-in end to end against the Backend rule's server. A number that is too short is
 * rejected, and a valid one opens the profile form. The registration service that log-in started
 * is then run by hand so the push id reaches the server, and saving the profile leads home.
 * Signing out from the drawer and logging in again then shows that a complete profile skips the
 * form. Every stage relies on the state the one before it left in the application and in the
 * server's per-number records.
 */
package com.garronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.services.gcmservice.RegistrationIntentService;
import com.garronia.utilities.SharedPrefUtils;
import com.parse.ParseInstallation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log in, completing the profile after it and the push id sent. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String MOBILE = "9876500001";

    @Rule
    public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logInOpensTheProfileFormThenHomeOnceTheProfileIsComplete() {
        backend.signUpAfterTour(app, MOBILE);
        // Clearing the access token leaves the user signed up but signed out, so LoginActivity
        // shows the chooser instead of moving on.
        SharedPrefUtils.setAccessToken(app, "");
        shadowOf(AccountManager.get(app)).addAccount(new Account("asha@example.com", "com.google"));
        Host.launch(LoginActivity.class);
        Host.tap("btn_login_choose");
        // Seven digits, three short of the ten in MOBILE, trip the phone-number error on the
        // field.
        Host.type("login_mob_number", "9876500");
        Host.type("txt_login_pass", Backend.PASSWORD);
        Host.tap("btn_login");
        assertEquals("Please enter a valid phone number", ((EditText) Host.find("login_mob_number")).getError());

        // Forgets the services started so far, so the next started service read below can only be
        // one that the log-in started.
        shadowOf(app).clearStartedServices();
        Host.type("login_mob_number", MOBILE);
        Host.tap("btn_login");
        Host.shown("etName");
        // The login loader is destroyed on the activity's manager it ran on.
        assertNull(((LoginActivity) Host.top()).getSupportLoaderManager().getLoader(2));

        // Log-in started the registration service, which gives the server the push id.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built with the
        // captured intent and its start command is called with flags 0 and start id 1.
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
        String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
        // The installation id is read once, before the wait, so the server's held gcmId is
        // compared against a fixed value.
        Host.until("the push id on the server", () -> installationId.equals(backend.held(MOBILE, "gcmId")));

        // After log-in the profile saved goes home.
        ProfileTest.fillProfile("Asha Rao", 2);
        Host.until("home", () -> Host.top() instanceof MainActivity);

        // Signed out and in again, with the profile complete: straight home.
        Host.showsText("Quick Notes");
        // Lets the home screen's loaders finish before signing out, so none is still running when
        // the activities change.
        Host.loadersDone();
        Host.drawer("sign_out");
        Host.tap("btn_login_choose");
        Host.type("login_mob_number", MOBILE);
        Host.type("txt_login_pass", Backend.PASSWORD);
        Host.tap("btn_login");
        Host.until("home", () -> Host.top() instanceof MainActivity);
    }
}
