package com.quaretro.assistant.data.local;

import android.content.Context;

import java.util.Arrays;

import unnamed.an;
import unnamed.vu0;
import unnamed.xu0;
import unnamed.xz0;

/**
 * Single database file named assistant_database that holds the heroes, relations and feedback
 * tables.
 */
public abstract class AppDatabase extends xu0 {

    public abstract HeroDao heroDao();

    public abstract RelationDao relationDao();

    public abstract FeedbackDao feedbackDao();

    public static final Companion Companion = new Companion(null);

    private static volatile AppDatabase INSTANCE;

    public static final class Companion {
        private Companion() {
        }

        public Companion(an marker) {
            this();
        }

        /**
         * Returns the shared instance. The volatile read lets callers skip the lock once INSTANCE
         * is set.
         */
        public final AppDatabase getInstance(Context context) {
            AppDatabase current = AppDatabase.INSTANCE;

            if (current != null) return current;
            Object lock = this;
            synchronized (lock) {
                // The application context is used so that the long-lived instance keeps no
                // reference to the caller's activity.
                Context applicationContext = context.getApplicationContext();
                if (xz0.z0("assistant_database")) {
                    throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                }
                vu0 builder = new vu0(applicationContext);
                
                // Register the legacy schema versions with the builder
                int[] legacyVersions = AppDatabaseKt.getLEGACY_DB_VERSIONS();
                // The loop walks a copy of the array, so the shared static array is never modified
                // here.
                for (int version : Arrays.copyOf(legacyVersions, legacyVersions.length)) {
                    builder.l.add(version);
                }
                
                builder.h = true;
                builder.i_2 = true;
                
                AppDatabase instance = (AppDatabase) builder.a();
                AppDatabase.INSTANCE = instance;
                return instance;
            }
        }
    }
}
