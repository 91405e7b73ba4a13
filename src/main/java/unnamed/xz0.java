/*
 * Holder of one static method; the private constructor prevents instances.
 */
package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text's isBlank under the name the callers use (one-line delegate). */
public final class xz0 {
    private xz0() {
    }

    public static boolean z0(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
