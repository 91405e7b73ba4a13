/*
 * Holds the current schema version and the list of older versions that AppDatabase wipes on
 * upgrade.
 */
package com.quaretro.assistant.data.local;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class AppDatabaseKt {
    public static final int DB_VERSION = 31;
    
    /**
     * until excludes its end, so this holds 1 through 30, never the current version.
     */
    private static final int[] LEGACY_DB_VERSIONS = CollectionsKt.toIntArray(CollectionsKt.toList(RangesKt.until(1, DB_VERSION)));

    public static final int[] getLEGACY_DB_VERSIONS() {
        return LEGACY_DB_VERSIONS;
    }
}
