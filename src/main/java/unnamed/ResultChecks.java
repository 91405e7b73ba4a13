/*
 * Both methods rethrow the exception held by a failed kotlin Result and return normally on
 * success; they differ only in name.
 */
package unnamed;

import kotlin.ResultKt;

/** kotlin's Result check under the names the coroutine bodies use (one-line delegates). */
public final class ResultChecks {
    private ResultChecks() {
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void ensureSuccess(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
