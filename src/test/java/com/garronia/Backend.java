package com.garronia;

import org.junit.rules.ExternalResource;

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
}
