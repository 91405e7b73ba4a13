package stubs.lib.gms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in: the obfuscated members of gms' GoogleApiManager that unnamed.ApiClient (GoogleApi
 * merged with GoogleSignInClient) uses: the shared instance, the client-id and request-sequence
 * counters, the handler it posts new clients (message 7) and calls (message 4) to, and the
 * registration of a lifecycle helper. Running those messages is Google's API manager, which is not
 * here: this handler lets them go.
 */
public class ClientManager {
    private static ClientManager instance;

    public final AtomicInteger requestIds = new AtomicInteger(1);
    public final AtomicInteger requestSequence = new AtomicInteger();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new ClientManager();
        }
        return instance;
    }

    public void register(RequestManager helper) {
    }
}
