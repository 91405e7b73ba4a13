/*
 * Keeps account and app state in encrypted shared preferences. The constructor checks the
 * Keystore-backed AES-256-GCM master key spec, creates that key if its alias is missing, and opens
 * the encrypted "secure_prefs" file. Each getter and setter then reads or writes keys in that one
 * SharedPreferences, and writes use apply, so disk writes are asynchronous. resetPreservingIds
 * clears everything except the device id and device token. isPro trusts a cached true for one day
 * only.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;

import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

public final class SecurePrefsStore {

    public final SharedPreferences prefs;
    public final Context context;

    public SecurePrefsStore(Context context) {
        try {
            context.getClass();
            this.context = context;

            KeyGenParameterSpec spec = MasterKeys.AES256_GCM_SPEC;
            // Each check throws IllegalArgumentException on a mismatch: key size must be 256, GCM
            // must be the only block mode, purposes must be 3 (the encrypt and decrypt flags
            // together), NoPadding must be the only padding, and any user authentication must last
            // at least one second.
            if (spec.getKeySize() != 256) {
                throw new IllegalArgumentException("invalid key size, want 256 bits got " + spec.getKeySize() + " bits");
            }
            if (!Arrays.equals(spec.getBlockModes(), new String[]{"GCM"})) {
                throw new IllegalArgumentException("invalid block mode, want GCM got " + Arrays.toString(spec.getBlockModes()));
            }
            if (spec.getPurposes() != 3) {
                throw new IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got " + spec.getPurposes());
            }
            if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                throw new IllegalArgumentException("invalid padding mode, want NoPadding got " + Arrays.toString(spec.getEncryptionPaddings()));
            }
            if (spec.isUserAuthenticationRequired() && spec.getUserAuthenticationValidityDurationSeconds() < 1) {
                throw new IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
            }
            String keystoreAlias = spec.getKeystoreAlias();
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Loading with null initializes the Android keystore. The AES key is generated only
            // when its alias is absent, so later runs reuse the same key.
            keyStore.load(null);
            if (!keyStore.containsAlias(keystoreAlias)) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                keyGenerator.init(spec);
                keyGenerator.generateKey();
            }
            String masterKeyAlias = spec.getKeystoreAlias();

            masterKeyAlias.getClass();

            // Keys use AES256_SIV and values AES256_GCM; the keysets live in shared preferences
            // under the library's own names, so renaming them or changing the alias makes
            // existing encrypted data unreadable. Encrypted entries go to the private
            // "secure_prefs" file, separate from the keyset storage.
            this.prefs = EncryptedSharedPreferences.create("secure_prefs", masterKeyAlias, context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Throwable thrown) {
            // Checked keystore and I/O exceptions leave the constructor unchanged through rethrow,
            // without a throws clause.
            throw rethrow(thrown);
        }
    }


    public final void resetPreservingIds() {
        // Both ids are read before the clear so they can be written back after it.
        String persistedId = prefs.getString("device_uuid", null);

        String pikToken = prefs.getString("pik_device_token", null);

        SharedPreferences securePrefs = prefs;
        SharedPreferences.Editor editor = securePrefs.edit();
        // The clear and the restore are two separate applies. A read from another thread between
        // them can see neither id. With only device_uuid stored, the end result holds just
        // device_uuid.
        editor.clear();
        editor.apply();

        SharedPreferences newPrefs = prefs;
        SharedPreferences.Editor rawEditor = newPrefs.edit();

        // A null value means the key was never stored, so it is skipped rather than written.
        if (persistedId != null) {

            rawEditor.putString("device_uuid", persistedId);

        }

        if (pikToken != null) {

            rawEditor.putString("pik_device_token", pikToken);

        }

        rawEditor.apply();

    }

    public final String getOrCreateDeviceUuid() {
        SharedPreferences securePrefs = prefs;
        String existingDeviceUuid = securePrefs.getString("device_uuid", null);

        // The id is created only once. It is the platform ANDROID_ID when that is present,
        // non-empty and not one fixed value; otherwise it is a random UUID. It is then stored so
        // later calls return the same string.
        if (existingDeviceUuid == null) {
            String androidSharedId;
            android.content.ContentResolver contentResolver = context.getContentResolver();

            androidSharedId = Settings.Secure.getString(contentResolver, "android_id");

            if (androidSharedId == null || androidSharedId.length() == 0 || androidSharedId.equals("9774d56d682e549c")) {

                androidSharedId = java.util.UUID.randomUUID().toString();

                androidSharedId.getClass();

            }

            SharedPreferences newSecurePrefs = prefs;
            SharedPreferences.Editor editor = newSecurePrefs.edit();
            editor.putString("device_uuid", androidSharedId);
            editor.apply();

            return androidSharedId;
        }

        return existingDeviceUuid;
    }

    public final String getLastDraftSignature() {
        SharedPreferences securePrefs = prefs;
        String signature = securePrefs.getString("last_draft_signature", "");

        // Never returns null: either the stored signature or the empty default.
        return signature != null ? signature : "";
    }

    public final long getLastTrialConsumedAt() {
        SharedPreferences securePrefs = prefs;
        // Returns 0 when nothing has been stored.
        long timestamp = securePrefs.getLong("last_trial_consumed_at", 0L);

        return timestamp;
    }

    public final boolean isPro() {
        SharedPreferences securePrefs = prefs;
        boolean isPro = securePrefs.getBoolean("is_pro", false);

        if (!isPro) {

            return false;

        } else {

            SharedPreferences securePrefs1 = prefs;
            long cachedAt = securePrefs1.getLong("is_pro_cached_at", 0L);

            if (cachedAt <= 0) {

                return false;

            } else {

                long currentTime = System.currentTimeMillis();
                long ONE_DAY_MS = 86400000L;

                // True only when is_pro is set, a positive cache time exists, and less than
                // 86400000 ms (one day) has passed since then. Example: cached at 1000 and now
                // 86401000 gives false. A missing time reads as 0 and also gives false. A clock
                // moved back before the cache time gives a negative difference, which still counts
                // as fresh.
                return currentTime - cachedAt < ONE_DAY_MS;

            }

        }

    }

    public final String getAuthToken() {
        SharedPreferences securePrefs = prefs;
        // Null when no token is stored; no method in this class writes auth_token.
        return securePrefs.getString("auth_token", null);
    }

    public final void setLastTrialConsumedAt(long l) {

        SharedPreferences securePrefs = prefs;
        SharedPreferences.Editor editor = securePrefs.edit();

        editor.putLong("last_trial_consumed_at", l);
        editor.apply();

    }

    public final void setPro(boolean z) {

        SharedPreferences securePrefs = prefs;
        SharedPreferences.Editor editor = securePrefs.edit();

        editor.putBoolean("is_pro", z);
        // Every setPro call, with true or false, restarts the one-day window that isPro checks.
        editor.putLong("is_pro_cached_at", System.currentTimeMillis());
        editor.apply();

    }

    public final void saveProfile(String str, String str2, int i, String str3) {

        SharedPreferences securePrefs = prefs;
        SharedPreferences.Editor editor = securePrefs.edit();

        // All four profile fields go into one editor and are applied together.
        editor.putString("profile_email", str);
        editor.putString("profile_provider", str2);
        editor.putInt("profile_devices", i);
        editor.putString("profile_sub_expires", str3);

        editor.apply();

    }

    public final void setLastDraftSignature(String str) {

        // Null is rejected before the write, so the null fallback in getLastDraftSignature only
        // covers a key that is missing.
        str.getClass();

        SharedPreferences securePrefs = this.prefs;
        SharedPreferences.Editor editor = securePrefs.edit();

        editor.putString("last_draft_signature", str);
        editor.apply();

    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
