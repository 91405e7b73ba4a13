package stubs.ui;

/**
 * Stand-in: unnamed.CallbackHandler's name for androidx.activity's ActivityResultLauncher in its
 * copy of play-core's in-app update launch (kind 1; the app's AppUpdater uses the real API instead);
 * only launch is used.
 */
public interface ActivityLauncher {
    void launch(IntentLaunchRequest request);
}
