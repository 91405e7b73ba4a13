package stubs.lib;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in: com.google.android.play.core.appupdate.internal.zzn (the obfuscated pending remote
 * task of the app-update library): the task completion unnamed.BinderDeathRecipient fails.
 */
public abstract class PendingTask {
    public TaskCompletionSource completion;
}
