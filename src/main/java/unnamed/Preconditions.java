/*
 * Static helpers that never return normally: fail throws IllegalArgumentException through Kotlin's
 * Intrinsics, throwCheckFailure throws IllegalStateException, and failWith throws
 * FileNotFoundException with the prefix followed by the path.
 */
package unnamed;

import java.io.FileNotFoundException;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's require() and check() failures under the names the callers use (one-line delegates). */
public final class Preconditions {
    private Preconditions() {
    }

    public static void fail(String message) {
        Intrinsics.throwIllegalArgument(message);
    }

    // check() is inline in Kotlin: its failure is this throw
    public static void throwCheckFailure(String message) {
        throw new IllegalStateException(message);
    }

    // okio's resource file system: the path that no root holds
    public static void failWith(Object path, String prefix) throws FileNotFoundException {
        throw new FileNotFoundException(prefix + path);
    }
}
