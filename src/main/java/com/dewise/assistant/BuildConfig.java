package com.dewise.assistant;

/** What the Android build would generate for the app; the Maven build has no such step. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dewise.assistant";

    private BuildConfig() {}
}
