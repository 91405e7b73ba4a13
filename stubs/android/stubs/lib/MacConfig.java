package stubs.lib;

import java.security.Key;

/**
 * Stand-in: the private algorithm and key fields of com.google.crypto.tink.subtle.PrfHmacJce,
 * which its per-thread Mac factory (unnamed.MacThreadLocal) reads.
 */
public final class MacConfig {
    public String algorithm;
    public Key key;
}
