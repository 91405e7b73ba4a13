package stubs.lib;

/**
 * Stand-in: retrofit2.RequestBuilder (package-private in retrofit), the request that
 * unnamed.IterableOrArrayWriter writes to; no members are used.
 */
public class WriteTarget {
}
