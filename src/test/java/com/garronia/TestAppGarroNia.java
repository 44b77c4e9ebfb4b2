/*
 * Resets state left over from earlier tests before the app's own onCreate runs. It calls Parse's
 * non-public ParsePlugins.reset by reflection, then clears BaseApi's and BaseActivity's static
 * session and push fields, so the application sees the state of a new process.
 */
package com.garronia;

import com.garronia.base_calsses.BaseActivity;
import com.garronia.base_calsses.BaseApi;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * The application Robolectric starts in the tests (it picks "Test" + the manifest's class): the
 * app's own, with the process-wide state cleared first that a new process would start without,
 * since every test starts a new application in the same process: Parse's plugins (Parse may be
 * initialised only once per process) and the app's static session fields.
 */
public class TestAppGarroNia extends AppGarroNia {

    @Override
    public void onCreate() {
        try {
            // The method is looked up by name and made accessible; any reflection failure becomes
            // an IllegalStateException, which fails the test at application start.
            Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
            reset.setAccessible(true);
            reset.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BaseApi.UserInFo = null;
        BaseApi.user = null;
        BaseApi.cityname = null;
        BaseApi.mNetworkDetails = null;
        // These three fields are written by name through ReflectionHelpers, which reaches a static
        // field whatever its access.
        ReflectionHelpers.setStaticField(BaseApi.class, "friendInviteEarn", false);
        ReflectionHelpers.setStaticField(BaseActivity.class, "pushTitle", null);
        ReflectionHelpers.setStaticField(BaseActivity.class, "pushMessage", null);
        // Called last, so the app's own start-up runs on the cleared state.
        super.onCreate();
    }
}
