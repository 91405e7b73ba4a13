/*
 * Lazy factory for the profile's secure store; each invoke builds a new SecurePrefsStore, so there
 * is a single instance only if the lazy that wraps it calls invoke once.
 */
package unnamed;

import com.quaretro.assistant.ProfileActivity;

import kotlin.jvm.functions.Function0;

/**
 * Builds ProfileActivity's secure prefs store on first use (its lazy sessionLazy; kind 5 is the
 * only kind the app creates).
 */
public final class SessionStoreInitializer implements Function0<SecurePrefsStore> {
    public final int kind;
    public final ProfileActivity activity;

    public SessionStoreInitializer(int kind, ProfileActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final SecurePrefsStore invoke() {
        // The activity is the Context the store is built with.
        return new SecurePrefsStore(this.activity);
    }
}
