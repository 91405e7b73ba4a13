/*
 * Builds a Mac from the config's algorithm and key through Tink's EngineFactory, so each thread
 * gets and keeps its own Mac object.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;

import com.google.crypto.tink.subtle.EngineFactory;

import stubs.lib.MacConfig;

/**
 * Creates one initialized Mac instance per thread.
 */
public final class MacThreadLocal extends ThreadLocal<Mac> {
    public final MacConfig config;

    public MacThreadLocal(final MacConfig config) {
        this.config = config;
    }

    @Override
    public final Mac initialValue() {
        try {
            Mac mac = (Mac) EngineFactory.MAC.getInstance(config.algorithm);
            mac.init(config.key);
            return mac;
        } catch (GeneralSecurityException e) {
            // Runs lazily on each thread's first get; an unknown algorithm or a key that init
            // rejects surfaces as an unchecked IllegalStateException wrapping the cause.
            throw new IllegalStateException(e);
        }
    }
}
