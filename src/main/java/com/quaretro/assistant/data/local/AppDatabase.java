/*
 * Gives the app one shared Room database stored as assistant_database, with accessors for the
 * hero, relation and feedback DAOs. Companion.getInstance builds it on first use with
 * double-checked locking on the companion and keeps it in the volatile INSTANCE, so later calls
 * return it without locking. Schema version changes wipe stored data rather than migrate it.
 */
package com.quaretro.assistant.data.local;

import android.content.Context;

import java.util.Arrays;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public abstract class AppDatabase extends RoomDatabase {

    public abstract HeroDao heroDao();

    public abstract RelationDao relationDao();

    public abstract FeedbackDao feedbackDao();

    public static final Companion Companion = new Companion(null);

    private static volatile AppDatabase INSTANCE;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final AppDatabase getInstance(Context context) {
            AppDatabase current = AppDatabase.INSTANCE;

            if (current != null) return current;
            synchronized (this) {
                // Read again under the lock: a caller that waited here finds the instance the
                // first one built.
                current = AppDatabase.INSTANCE;
                if (current != null) return current;
                // The application context keeps the long-lived singleton from holding an activity
                // or other short-lived context.
                Context applicationContext = context.getApplicationContext();
                if (StringsKt.isBlank("assistant_database")) {
                    throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                }
                RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(applicationContext, AppDatabase.class, "assistant_database");
                
                // Register the legacy schema versions with the builder
                int[] legacyVersions = AppDatabaseKt.getLEGACY_DB_VERSIONS();
                for (int version : Arrays.copyOf(legacyVersions, legacyVersions.length)) {
                    // Opening a file at any listed version drops and recreates every table, losing
                    // its rows, instead of failing for lack of a migration.
                    builder.fallbackToDestructiveMigrationFrom(version);
                }
                
                // Queries may run on the main thread, and a file from a newer version is also
                // wiped and recreated.
                builder.allowMainThreadQueries();
                builder.fallbackToDestructiveMigrationOnDowngrade();
                
                AppDatabase instance = builder.build();
                // Assigned only after build returns, so a reader outside the lock never sees a
                // half-built database.
                AppDatabase.INSTANCE = instance;
                return instance;
            }
        }
    }
}
