/*
 * Stand-in for Google's sign-in screen (the Google Play services account chooser), for tests only.
 * Google's sign-in service is not on this machine: the app's real GoogleSignInClient hands out its
 * sign-in intent, and a test answers it with what the chooser gives back after the user picks an
 * account: a result Intent carrying the GoogleSignInAccount (with the ID token the app requested)
 * and a success status, read by the app through GoogleSignIn.getSignedInAccountFromIntent.
 * The ID token comes from the stub backend (StubBackend.issueGoogleIdToken), which accepts it at
 * auth/login.
 */
package stubs.google;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInScreen {

    private GoogleSignInScreen() {}

    /** The sign-in screen's result when the user picks the account of this e-mail. */
    public static Intent accountChosen(String email, String idToken) {
        try {
            // GoogleSignInAccount's own JSON form (the one play-services stores it in).
            JSONObject json = new JSONObject()
                    .put("id", Integer.toHexString(email.hashCode()))
                    .put("tokenId", idToken)
                    .put("email", email)
                    .put("displayName", email.substring(0, email.indexOf('@')))
                    .put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                    .put("obfuscatedIdentifier", "stub-" + email)
                    .put("grantedScopes", new org.json.JSONArray().put("email").put("profile").put("openid"));
            // Scopes are always email, profile and openid and the display name is the address's
            // local part, whatever the app asked for; Google's chooser returns the account's own
            // profile name and the scopes actually granted.
            return new Intent()
                    .putExtra("googleSignInAccount", GoogleSignInAccount.zab(json.toString()))
                    .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
