package stubs.ui;

/**
 * Stand-in: androidx.activity's ActivityResultLauncher as the app's library pieces use it: the
 * launcher unnamed.CallbackHandler calls in its copy of play-core's in-app update launch (kind 1;
 * the app's AppUpdater uses the real API instead), and the base unnamed.ResultLauncher extends
 * (the served class also requires unregister, getContract and a launch with options, which that
 * file lacks). Only launch(input) is used.
 */
public abstract class ActivityLauncher {
    public abstract void launch(Object input);
}
