package com.quaretro.assistant;

import java.security.Security;

import stubs.backend.StubBackend;
import stubs.keystore.AndroidKeyStoreProvider;

/** What every test that reaches the network or the encrypted preferences needs, set up once. */
public final class TestEnv {

    private static StubBackend backend;

    private TestEnv() {}

    /**
     * Registers the keystore stand-in, starts the stub backend and points RetrofitClient at it.
     * Call it before RetrofitClient is first used: the client reads assistant.api.base once.
     * (Each Robolectric sandbox loads this class and RetrofitClient anew, so each gets its own.)
     */
    public static synchronized StubBackend backend() {
        if (backend == null) {
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new AndroidKeyStoreProvider());
            backend = StubBackend.start(0);
            System.setProperty("assistant.api.base", backend.baseUrl());
        }
        return backend;
    }
}
