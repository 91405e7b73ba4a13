/*
 * Builds a table from Mode ordinal to switch case number, with ordinal i mapping to i + 1, sized
 * to Mode.values(). Each store is guarded on its own, so a NoSuchFieldError leaves only that entry
 * at 0.
 */
package unnamed;

import stubs.lib.Mode;

public abstract class EnumSwitchMap {
    // Switch case index for each Mode ordinal.
    public static final int[] $SwitchMap$unnamed$Mode;

    static {
        int[] is = new int[Mode.values().length];
        try {
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[4] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$Mode = is;
    }
}
