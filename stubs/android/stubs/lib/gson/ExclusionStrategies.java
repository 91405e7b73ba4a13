package stubs.lib.gson;

import java.util.Iterator;

/**
 * Stand-in: the R8 outline (no library exposes it) that unnamed.ExclusionFactory throws when an
 * exclusion strategy is present; its exclusion lists are always empty, so it is never reached.
 */
public final class ExclusionStrategies {
    public static RuntimeException createException(Iterator strategies) {
        return new UnsupportedOperationException("exclusion strategies: " + strategies.next());
    }
}
