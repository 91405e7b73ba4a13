package stubs.lib;

import java.security.GeneralSecurityException;

/**
 * Stand-in: the R8-outlined exception throwers (no library exposes them) that gson's
 * FormattingStyle (unnamed.LineFormat) and tink's EncryptThenAuthenticate (unnamed.TaggedAeadCipher)
 * call before their unreachable `throw null`: reject throws IllegalArgumentException, fail throws
 * GeneralSecurityException, each with the given message.
 */
public final class ErrorHelper {
    public static void reject(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void fail(String message) throws GeneralSecurityException {
        throw new GeneralSecurityException(message);
    }
}
