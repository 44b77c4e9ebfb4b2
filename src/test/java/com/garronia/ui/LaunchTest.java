package com.garronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garronia.Backend;
import com.garronia.Host;
import com.garronia.utilities.SharedPrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Jobs 1 and 26: the app's start, with and without a session, and the usage-access prompt. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static final String MOBILE = "9876543210";
    private static final String PROMPT = "Usage access required";

    @Rule
    public final Backend backend = new Backend();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SharedPrefUtils.setFirstOnboardingShown(context, true);
        SharedPrefUtils.setSecondOnboardingShown(context, true);
        SharedPrefUtils.setThirdOnboardingShown(context, true);
    }

    @Test
    public void withoutSessionTheChooserShows() {
        Host.launch(LoginActivity.class);
        Host.shown("btn_signup_choose");
        Host.shown("btn_login_choose");
    }

    @Test
    public void withSessionTheChecksOpenHome() {
        backend.signUp(context, MOBILE);
        Host.launch(LoginActivity.class);
        Host.until("home", () -> Host.top() instanceof MainActivity);
    }

    @Test
    public void forcedLogoutEndsAtTheChooserWithTheSessionCleared() {
        backend.signUp(context, MOBILE);
        backend.server().setForcedLogout(MOBILE, true);
        Host.launch(LoginActivity.class);
        Host.shown("btn_signup_choose");
        assertEquals("", SharedPrefUtils.getUserId(context));
        assertEquals("", SharedPrefUtils.getAccessToken(context));
    }

    @Test
    public void outdatedAppAsksForTheUpdate() {
        backend.signUp(context, MOBILE);
        backend.server().setMinAppVersion(14);
        Host.launch(LoginActivity.class);
        Host.showsText("Update now");
        tapDialogOk();
        Host.until("the store", () -> !Host.external.isEmpty());
        assertEquals("market://details?id=" + context.getPackageName(), Host.external.get(0).getDataString());
        assertFalse(Host.top() instanceof MainActivity);
    }

    @Test
    public void withoutUsageAccessAllowOpensItsSettings() {
        denyUsageAccess();
        Host.launch(LoginActivity.class);
        Host.showsText(PROMPT);
        tapDialogOk();
        Host.until("the settings", () -> !Host.external.isEmpty());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, Host.external.get(0).getAction());
    }

    @Test
    public void withoutTheSettingsScreenThePromptDoesNotComeBack() {
        denyUsageAccess();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity login = Host.launch(LoginActivity.class);
        Host.showsText(PROMPT);
        tapDialogOk();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Host.texts().contains(PROMPT));
    }

    private void denyUsageAccess() {
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
    }

    /** Taps the positive button of the dialog on top. */
    private static void tapDialogOk() {
        List<View> roots = Host.roots();
        roots.get(roots.size() - 1).findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
