package unnamed;

import android.security.keystore.KeyGenParameterSpec;

import androidx.security.crypto.MasterKeys;

/** androidx.security's master-key spec under the name the callers use. */
public final class MasterKeySpecs {
    public static final KeyGenParameterSpec DEFAULT_SPEC = MasterKeys.AES256_GCM_SPEC;

    private MasterKeySpecs() {
    }
}
