package stubs.lib.gms;

import android.os.Looper;

import unnamed.ApiClient;

/**
 * Stand-in: play-services-base's obfuscated GoogleApiClient over one GoogleApi (zabv), through
 * which unnamed.ApiClient.signOut queues its sign-out call: the client's looper, and enqueue, which
 * hands the call on; running it is Google's API manager, which is not here, so it stays pending.
 */
public class DispatchQueue {
    public final Looper looper;

    public DispatchQueue(ApiClient client) {
        this.looper = client.looper;
    }

    public <T> T enqueue(T call) {
        return call;
    }
}
