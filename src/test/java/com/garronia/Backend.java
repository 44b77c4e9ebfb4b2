/*
 * A JUnit rule that gives each test its own BackendServer on a free port and publishes it through
 * the garronia.api.url system property for the length of the test. Tests drive the server through
 * server(), create signed-in users with signUp or signUpAfterTour, and read or set account fields
 * by reflection with held and hold. The property is set only after the server starts and cleared
 * before it stops, so it never names a server that isn't running.
 */
package com.garronia;

import android.content.Context;

import com.garronia.helper_classes.Registration;
import com.garronia.json.RegistrationAPIDataLoader;
import com.garronia.utilities.SharedPrefUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import backend.BackendServer;

/**
 * JUnit rule that runs the backend stand-in (stubs/backend) in-process on a free 127.0.0.1 port
 * for each test and points the app at it through the garronia.api.url property:
 * <pre>
 * &#64;Rule public final Backend backend = new Backend();
 * ... backend.server().smsCode("9876543210"), backend.server().setForcedLogout(...), ...
 * </pre>
 */
public class Backend extends ExternalResource {

    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port, and baseUrl is read after start so it includes
        // that port.
        server = new BackendServer(0);
        server.start();
        System.setProperty("garronia.api.url", server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("garronia.api.url");
        server.stop();
    }

    public BackendServer server() {
        return server;
    }

    /** The password of the users that signUp registers. */
    public static final String PASSWORD = "secret1";

    /**
     * Registers a user (India, English) through the app's own registration loader, which keeps
     * the session as a sign-up does; for the jobs that start signed in.
     */
    public void signUp(Context context, String mobile) {
        Registration registration = new Registration();
        registration.setMobile(mobile);
        registration.setPassword(PASSWORD);
        registration.setCountrycode("+91");
        registration.setCountry("India");
        registration.setLang_code("en");
        registration.setLang_name("English");
        registration.setDevice_id("test-device");
        // loadInBackground runs on the test's own thread, so registration has finished when signUp
        // returns.
        new RegistrationAPIDataLoader(context, registration).loadInBackground();
    }

    /** signUp, for a user who has also been through the first-run tour's three showcases. */
    public void signUpAfterTour(Context context, String mobile) {
        signUp(context, mobile);
        SharedPrefUtils.setFirstOnboardingShown(context, true);
        SharedPrefUtils.setSecondOnboardingShown(context, true);
        SharedPrefUtils.setThirdOnboardingShown(context, true);
    }

    /**
     * What the server holds for the user with this number, which BackendServer has no getter for:
     * a field of its account, following dots through fields and map keys, e.g. "gcmId" or
     * "phones.9876543211.operator" (fields of stubs/backend/Account.java).
     */
    public Object held(String mobile, String path) {
        Object value = account(mobile);
        // For example, "phones.9876543211.operator" reads the account's phones field, looks up the
        // number in it when it is a map, and then reads operator from that entry.
        for (String name : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(name) : ReflectionHelpers.getField(value, name);
        }
        return value;
    }

    /**
     * Sets a field of the server's account for this user, for states the app reaches only by long
     * paths (e.g. "verified" or "emailVerified" true, "email" an address).
     */
    public void hold(String mobile, String field, Object value) {
        // Holds the server's monitor while writing, so the change doesn't interleave with server
        // code synchronized on the same object.
        synchronized (server) {
            ReflectionHelpers.setField(account(mobile), field, value);
        }
    }

    private Object account(String mobile) {
        // Reads the server's private accounts map, keyed by mobile number, and an unknown number
        // gives null.
        return ReflectionHelpers.<Map<String, ?>>getField(server, "accounts").get(mobile);
    }
}
