package stubs.lib;

/**
 * Stand-in: the companion object of okhttp3.internal.platform.android.ConscryptSocketAdapter
 * (its constructor is private), which unnamed.ConscryptSocketAdapter creates as its static
 * instance; no members are used.
 */
public final class ConscryptDefaults {
}
