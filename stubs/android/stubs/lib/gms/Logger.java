package stubs.lib.gms;

import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.GoogleApiManager;

/**
 * Stand-in: play-services-auth's obfuscated sign-in helper (zbm) as unnamed.ApiClient.signOut uses
 * it: its log and its private clearing of the signed-in state, done here through the public
 * members: the stored account, every client's maybeSignOut, the API manager's sign-out report (the
 * helper's in-memory copy of the account is the library's own).
 */
public final class Logger {
    public static final com.google.android.gms.common.logging.Logger LOG =
            new com.google.android.gms.common.logging.Logger("GoogleSignInCommon");

    private Logger() {
    }

    public static void clearCredentials(Context context) {
        Storage.getInstance(context).clear();
        for (GoogleApiClient client : GoogleApiClient.getAllClients()) {
            client.maybeSignOut();
        }
        GoogleApiManager.reportSignOut();
    }
}
