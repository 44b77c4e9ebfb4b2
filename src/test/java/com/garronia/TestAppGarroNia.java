package com.garronia;

import java.lang.reflect.Method;

/**
 * The application Robolectric starts in the tests (it picks "Test" + the manifest's class): the
 * app's own, with Parse's process-wide plugins cleared first, since every test starts a new
 * application in the same process and Parse may be initialised only once per process.
 */
public class TestAppGarroNia extends AppGarroNia {

    @Override
    public void onCreate() {
        try {
            Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
            reset.setAccessible(true);
            reset.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
