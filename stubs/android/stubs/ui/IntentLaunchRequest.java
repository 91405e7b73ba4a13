package stubs.ui;

import android.content.Intent;
import android.content.IntentSender;

/**
 * Stand-in: unnamed.CallbackHandler's name for androidx.activity's IntentSenderRequest (kind 1, see
 * ActivityLauncher); only the constructor is used.
 */
public final class IntentLaunchRequest {
    public final IntentSender intentSender;
    public final Intent fillInIntent;
    public final int flagsMask;
    public final int flagsValues;

    public IntentLaunchRequest(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagsValues) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagsMask;
        this.flagsValues = flagsValues;
    }
}
