package stubs.lib;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: com.google.android.play.core.appupdate.internal.zzx (the obfuscated service connection
 * manager of the app-update library), as far as its death recipient unnamed.BinderDeathRecipient
 * uses it: logger, service reference and name, pending tasks, lock and unbind.
 */
public class ServiceBinderClient {
    public final BinderLogger logger = new BinderLogger();
    public final WeakReference serviceRef = new WeakReference(null);
    public String serviceName;
    public final List pendingTasks = new ArrayList();
    public final Object lock = new Object();

    public void unbind() {
    }

    /** Stand-in: the app-update library's obfuscated logger (zzm): debug messages only. */
    public static final class BinderLogger {
        public void debug(String format, Object... args) {
        }
    }
}
