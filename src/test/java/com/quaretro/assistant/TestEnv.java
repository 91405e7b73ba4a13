/*
 * Shares one StubBackend per class loader among the tests that need the network or encrypted
 * preferences. It is created lazily under the class lock, with an AndroidKeyStore security
 * provider registered first when the JVM lacks one.
 */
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
     * Call it again in each test that reaches the icon host (DataSync.iconHost reads it each time).
     * (Each Robolectric sandbox loads this class and RetrofitClient anew, so each gets its own.)
     */
    public static synchronized StubBackend backend() {
        if (backend == null) {
            // Security providers are JVM-wide while this field is per class loader, so another
            // sandbox may already have added the provider; checking first avoids registering it
            // twice.
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new AndroidKeyStoreProvider());
            backend = StubBackend.start(0);
        }
        // The property is the JVM's, the backend this sandbox's: tests in another sandbox (another
        // graphics mode or config) point it at theirs, so each use points it back.
        System.setProperty("assistant.api.base", backend.baseUrl());
        return backend;
    }
}
