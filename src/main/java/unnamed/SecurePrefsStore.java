package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;

import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

/**
 * Preferences whose keys and values are encrypted with keysets wrapped by an Android Keystore
 * master key. Keys use AES256_SIV and values use AES256_GCM.
 */
public final class SecurePrefsStore {

    public final SecurePreferences prefs;
    public final Context context;

    public SecurePrefsStore(Context context) {
        try {
            context.getClass();
            this.context = context;

            // The spec must be 256-bit, GCM, encrypt plus decrypt, and NoPadding. Any mismatch
            // throws before the keystore is opened.
            KeyGenParameterSpec spec = KeySpecs.AES256_GCM_SPEC;
            if (spec.getKeySize() != 256) {
                Preconditions.throwWithIntAndSuffix(spec.getKeySize(), " bits", "invalid key size, want 256 bits got ");
                throw null;
            }
            if (!Arrays.equals(spec.getBlockModes(), new String[]{"GCM"})) {
                ErrorFormat.throwWithValue(Arrays.toString(spec.getBlockModes()), "invalid block mode, want GCM got ");
                throw null;
            }
            if (spec.getPurposes() != 3) {
                Preconditions.throwWithInt(spec.getPurposes(), "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got ");
                throw null;
            }
            if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                ErrorFormat.throwWithValue(Arrays.toString(spec.getEncryptionPaddings()), "invalid padding mode, want NoPadding got ");
                throw null;
            }
            // User authentication is accepted only with a validity window of at least one second.
            if (spec.isUserAuthenticationRequired() && spec.getUserAuthenticationValidityDurationSeconds() < 1) {
                Preconditions.throwWithMessage("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
                throw null;
            }
            String keystoreAlias = spec.getKeystoreAlias();
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded before aliases can be queried.
            keyStore.load(null);
            // The master key is generated only on first use; later runs reuse the existing alias.
            if (!keyStore.containsAlias(keystoreAlias)) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                keyGenerator.init(spec);
                keyGenerator.generateKey();
            }
            String masterKeyAlias = spec.getKeystoreAlias();

            masterKeyAlias.getClass();

            AeadKeyTemplate keyTemplate = AeadKeyTemplate.AES256_SIV;
            KeyTemplateGcm valueTemplate = KeyTemplateGcm.AES256_GCM;

            // AEAD types must be registered before keysets are built and primitives requested.
            AeadConfig.register();
            AeadConfig2.register();

            KeysetBuilder keysetBuilder = new KeysetBuilder(0);
            keysetBuilder.keyTemplate = keyTemplate.template;
            // Keysets live in shared preferences under these names. Renaming them or changing the
            // alias makes existing encrypted data unreadable.
            keysetBuilder.withSharedPref(context, "__androidx_security_crypto_encrypted_prefs_key_keyset__");
            keysetBuilder.withMasterKeyUri("android-keystore://".concat(masterKeyAlias));
            KeysetHandle keyHandle = keysetBuilder.build().getKeysetHandle();

            KeysetBuilder valueBuilder = new KeysetBuilder(0);
            valueBuilder.keyTemplate = valueTemplate.template;
            valueBuilder.withSharedPref(context, "__androidx_security_crypto_encrypted_prefs_value_keyset__");
            valueBuilder.withMasterKeyUri("android-keystore://".concat(masterKeyAlias));
            KeysetHandle valueHandle = valueBuilder.build().getKeysetHandle();

            AeadPrimitive prop = (AeadPrimitive) keyHandle.getPrimitive(AeadPrimitive.class);
            Cipher prop2 = (Cipher) valueHandle.getPrimitive(Cipher.class);

            // Encrypted entries go to the private "secure_prefs" file, separate from the keyset
            // storage.
            SharedPreferences sharedPrefs = context.getSharedPreferences("secure_prefs", 0);
            this.prefs = new SecurePreferences(sharedPrefs, prop2, prop);
        } catch (Throwable thrown) {
            // Any failure, including checked keystore errors, leaves the constructor unchanged and
            // undeclared.
            throw rethrow(thrown);
        }
    }


    /**
     * Wipes every stored value except device_uuid and pik_device_token.
     */
    public final void resetPreservingIds() {
        // Both ids must be read before clearing, since the clear removes them.
        String persistedId = prefs.getString("device_uuid", null);

        String pikToken = prefs.getString("pik_device_token", null);

        SecurePreferences securePrefs = prefs;
        PreferencesEditor editor = (PreferencesEditor) securePrefs.edit();
        editor.clear();
        editor.apply();

        SecurePreferences newPrefs = prefs;
        SharedPreferences.Editor rawEditor = newPrefs.edit();

        // A missing id stays missing; nothing is written in its place.
        if (persistedId != null) {

            ((PreferencesEditor) rawEditor).putString("device_uuid", persistedId);

        }

        if (pikToken != null) {

            ((PreferencesEditor) rawEditor).putString("pik_device_token", pikToken);

        }

        ((PreferencesEditor) rawEditor).apply();

    }

    /**
     * Returns the stored id. Otherwise it falls back to ANDROID_ID, or to a random UUID, and
     * persists the result so later calls return the same value.
     */
    public final String getOrCreateDeviceUuid() {
        SecurePreferences securePrefs = prefs;
        String existingDeviceUuid = securePrefs.getString("device_uuid", null);

        if (existingDeviceUuid == null) {
            String androidSharedId;
            android.content.ContentResolver contentResolver = context.getContentResolver();

            androidSharedId = Settings.Secure.getString(contentResolver, "android_id");

            // Null, empty or one fixed ANDROID_ID value are all treated as unusable.
            if (androidSharedId == null || androidSharedId.length() == 0 || androidSharedId.equals("9774d56d682e549c")) {

                androidSharedId = java.util.UUID.randomUUID().toString();

                androidSharedId.getClass();

            }

            SecurePreferences newSecurePrefs = prefs;
            PreferencesEditor editor = (PreferencesEditor) newSecurePrefs.edit();
            editor.putString("device_uuid", androidSharedId);
            editor.apply();

            return androidSharedId;
        }

        return existingDeviceUuid;
    }

    /**
     * Never returns null; an unset signature comes back as "".
     */
    public final String getLastDraftSignature() {
        SecurePreferences securePrefs = prefs;
        String signature = securePrefs.getString("last_draft_signature", "");

        return signature != null ? signature : "";
    }

    /**
     * Returns 0 when no trial has been recorded.
     */
    public final long getLastTrialConsumedAt() {
        SecurePreferences securePrefs = prefs;
        long timestamp = securePrefs.getLong("last_trial_consumed_at", 0L);

        return timestamp;
    }

    /**
     * True only if the flag is set and was cached less than 86,400,000 ms ago. A cache age of
     * 86,399,999 ms passes; 86,400,000 ms fails.
     */
    public final boolean isPro() {
        SecurePreferences securePrefs = prefs;
        boolean isPro = securePrefs.getBoolean("is_pro", false);

        if (!isPro) {

            return false;

        } else {

            SecurePreferences securePrefs1 = prefs;
            long cachedAt = securePrefs1.getLong("is_pro_cached_at", 0L);

            // A missing or non-positive cache time counts as not pro.
            if (cachedAt <= 0) {

                return false;

            } else {

                long currentTime = System.currentTimeMillis();
                long ONE_DAY_MS = 86400000L;

                return currentTime - cachedAt < ONE_DAY_MS;

            }

        }

    }

    /**
     * Returns null when no token is stored.
     */
    public final String getAuthToken() {
        SecurePreferences securePrefs = prefs;
        return securePrefs.getString("auth_token", null);
    }

    public final void setLastTrialConsumedAt(long l) {

        SecurePreferences securePrefs = prefs;
        PreferencesEditor editor = (PreferencesEditor) securePrefs.edit();

        editor.putLong("last_trial_consumed_at", l);
        editor.apply();

    }

    /**
     * Always stamps the cache time, so each call restarts the one-day window whatever the value.
     */
    public final void setPro(boolean z) {

        SecurePreferences securePrefs = prefs;
        PreferencesEditor editor = (PreferencesEditor) securePrefs.edit();

        editor.putBoolean("is_pro", z);
        editor.putLong("is_pro_cached_at", System.currentTimeMillis());
        editor.apply();

    }

    /**
     * All four profile fields are written in one edit.
     */
    public final void saveProfile(String str, String str2, int i, String str3) {

        SecurePreferences securePrefs = prefs;
        PreferencesEditor editor = (PreferencesEditor) securePrefs.edit();

        editor.putString("profile_email", str);
        editor.putString("profile_provider", str2);
        editor.putInt("profile_devices", i);
        editor.putString("profile_sub_expires", str3);

        editor.apply();

    }

    public final void setLastDraftSignature(String str) {

        // A null signature throws here, before anything is written.
        str.getClass();

        SecurePreferences securePrefs = this.prefs;
        PreferencesEditor editor = (PreferencesEditor) securePrefs.edit();

        editor.putString("last_draft_signature", str);
        editor.apply();

    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
