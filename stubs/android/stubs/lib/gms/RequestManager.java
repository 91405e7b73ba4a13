package stubs.lib.gms;

import androidx.collection.ArraySet;

/**
 * Stand-in: play-services-base's obfuscated ConnectionlessLifecycleHelper (zaae), which
 * unnamed.ApiClient finds on or adds to the activity's lifecycle fragment: the API keys it follows.
 * Made for a fragment, it registers itself there, as the real one does.
 */
public class RequestManager {
    public final ArraySet callbacks = new ArraySet();

    /**
     * Ignores the manager; the real helper keeps it.
     */
    public RequestManager(LifecycleFragment fragment, ClientManager manager) {
        fragment.registration = this;
    }
}
