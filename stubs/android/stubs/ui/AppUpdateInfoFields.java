package stubs.ui;

import android.app.PendingIntent;

/**
 * Stand-in: the private fields of play-core's AppUpdateInfo (update availability, the immediate
 * update intent, the flow-started flag) that unnamed.CallbackHandler's kind 1 reads and sets.
 */
public final class AppUpdateInfoFields {
    public int updateAvailability;
    public PendingIntent updateIntent;
    public boolean updateStarted;
}
