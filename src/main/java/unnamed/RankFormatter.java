/*
 * Turns one counter of the report into its plain decimal text.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** Prints one rank counter of the quality report. */
public final class RankFormatter implements Function1<Integer, CharSequence> {
    public RankFormatter(int kind) {
    }

    @Override
    public CharSequence invoke(Integer count) {
        // A null count prints as the text null, through String.valueOf(Object).
        return String.valueOf(count);
    }
}
