/*
 * Tests the profile form opened from the drawer and provides helpers that other tests reuse.
 * signedInAtHome reaches home signed in with the country code set to 91, and fillProfile fills and
 * submits the form. cities waits for the city spinner to fill and then reads it. The tests check
 * the name rule, what the server holds after a save, that the form reloads as saved with one
 * placeholder, and that without a Google account a save needs a chosen city.
 */
package com.garronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.utilities.SharedPrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Complete and edit the profile from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static final String MOBILE = "9876500003";

    @Rule
    public final Backend backend = new Backend();

    /** A signed-up user (India) on the home screen, with a Google account on the device. */
    static void signedInAtHome(Backend backend, String mobile) {
        Application app = RuntimeEnvironment.getApplication();
        backend.signUpAfterTour(app, mobile);
        // Country code 91 selects India's city list for the form.
        SharedPrefUtils.setCountryCode(app, "91");
        shadowOf(AccountManager.get(app)).addAccount(new Account("asha@example.com", "com.google"));
        // The token from sign-up is still set, so LoginActivity moves straight on to MainActivity.
        Host.launch(LoginActivity.class);
        Host.until("home", () -> Host.top() instanceof MainActivity);
    }

    /** Fills in the shown profile form (born 20 May 1995) and taps Done. */
    static void fillProfile(String name, int city) {
        Host.type("etName", name);
        Host.tap("rbFemale");
        Host.tap("etDob");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May, which the form later shows as 5.
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) Host.find("etCity")).setSelection(city);
        Host.tap("btnDone");
    }

    private static List<String> cities() {
        Spinner spinner = Host.shown("etCity");
        // The spinner fills only once the city list arrives, so its count is awaited before
        // reading.
        Host.until("cities", () -> spinner.getCount() > 0);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add((String) spinner.getItemAtPosition(i));
        }
        return items;
    }

    @Test
    public void completeTheProfileThenSeeItSaved() {
        signedInAtHome(backend, MOBILE);
        Host.drawer("profile");
        List<String> cities = cities();
        assertEquals("Select your city", cities.get(0));
        assertEquals(11, cities.size()); // India's ten cities (stubs/backend/data/countries.json)
        assertEquals("Ahmedabad", cities.get(1));

        // The digit 2 fails the letters-and-spaces rule, so nothing is sent and the server holds
        // no name.
        fillProfile("R2 D2", 3);
        assertEquals("Please enter a name with letters and spaces only", ((EditText) Host.find("etName")).getError());
        assertNull(backend.held(MOBILE, "name"));
        fillProfile("Asha Rao", 3);
        Host.until("saved", () -> "Your profile is saved.".equals(ShadowToast.getTextOfLatestToast()));
        // Position 3 is Chennai, just as position 1 is Ahmedabad.
        assertEquals("Chennai", backend.held(MOBILE, "city"));
        assertEquals("F", backend.held(MOBILE, "gender"));
        // The year of the picked date is stored on its own.
        assertEquals(1995, backend.held(MOBILE, "dobYear"));

        // The profile again: as saved, and the placeholder once.
        Host.top().onBackPressed();
        Host.drawer("profile");
        Host.until("the saved name", () -> "Asha Rao".equals(((EditText) Host.shown("etName")).getText().toString()));
        assertEquals("1995-5-20", ((EditText) Host.find("etDob")).getText().toString());
        // Exactly once: reopening the form must not add a second placeholder to the list.
        assertEquals(1, Collections.frequency(cities(), "Select your city"));
    }

    @Test
    public void withNoGoogleAccountTheProfileSavesOnceACityIsChosen() {
        Application app = RuntimeEnvironment.getApplication();
        backend.signUpAfterTour(app, MOBILE);
        SharedPrefUtils.setCountryCode(app, "91");
        Host.launch(LoginActivity.class);
        Host.until("home", () -> Host.top() instanceof MainActivity);
        // Done while the cities are on their way asks for a city.
        synchronized (backend.server()) {
            Host.drawer("profile");
            // Position 0 is the placeholder, and it is all the spinner can offer before the cities
            // come.
            fillProfile("Asha Rao", 0);
            Host.showsText("Please select your city");
        }
        // Waits for the cities before the second try, so position 3 is a real city.
        cities();
        fillProfile("Asha Rao", 3);
        Host.until("saved", () -> "Your profile is saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Chennai", backend.held(MOBILE, "city"));
    }
}
