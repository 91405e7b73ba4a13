package stubs.ui;

import android.content.ServiceConnection;

/**
 * Stand-in: the library ServiceConnection that unnamed.PlatformApiHelper's bindServiceWithExecutor
 * (an outlined API-29 call of a library, no caller in the app) takes; no member is used.
 */
public abstract class ServiceConnectionImpl implements ServiceConnection {
}
