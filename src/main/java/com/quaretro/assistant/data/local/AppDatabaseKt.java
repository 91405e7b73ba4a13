package com.quaretro.assistant.data.local;

import unnamed.mk0;
import unnamed.yg;

public final class AppDatabaseKt {
    /**
     * This must equal the version 31 that AppDatabase_Impl passes to its open callback.
     */
    public static final int DB_VERSION = 31;
    
    private static final int[] LEGACY_DB_VERSIONS = yg.y0(yg.z0(mk0.h0(1, 31)));

    public static final int[] getLEGACY_DB_VERSIONS() {
        return LEGACY_DB_VERSIONS;
    }
}
