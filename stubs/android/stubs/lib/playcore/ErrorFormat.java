package stubs.lib.playcore;

/**
 * Stand-in: the R8-merged helper that unnamed.BinderDeathRecipient (app-update's service death
 * recipient) calls when the binder died while a service reference is still held; the library's
 * obfuscated listener call behind it is not exposed: it does nothing.
 */
public final class ErrorFormat {
    public static void handleLiveBinder() {
    }
}
