package unnamed;

import kotlin.text.StringsKt;

/** kotlin's toIntOrNull under the name SampleSaver uses (one-line delegate). */
public final class IntParser {
    private IntParser() {
    }

    public static Integer parseOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
