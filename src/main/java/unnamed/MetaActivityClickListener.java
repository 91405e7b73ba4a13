/*
 * Handles taps for several controls of MetaActivity, with kind choosing the behaviour. Kinds 0 and
 * 1 change on-screen state: kind 0 starts a sync in the activity's lifecycle scope, and kind 1
 * resets the role filter and the search. Kind 2 opens HeroSwipeActivity on top, while kinds 3, 4
 * and 5 replace this screen without animation. Kind 4 first makes sure the Keystore master key
 * exists, then reads a stored token from encrypted preferences to choose between the profile and
 * sign-in screens. Any other kind only clears the search field.
 */
package unnamed;

import android.content.Intent;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.widget.TextView;

import com.dewise.assistant.R;
import com.quaretro.assistant.AuthActivity;
import com.quaretro.assistant.HeroSwipeActivity;
import com.quaretro.assistant.MetaActivity;
import com.quaretro.assistant.PetActivity;
import com.quaretro.assistant.ProfileActivity;
import com.quaretro.assistant.SettingsActivity;

import java.security.KeyStore;
import java.util.Arrays;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import javax.crypto.KeyGenerator;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class MetaActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final MetaActivity activity;

    public MetaActivityClickListener(MetaActivity metaActivity, int i) {
        this.kind = i;
        this.activity = metaActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                view.performHapticFeedback(3);
                MetaActivity capRef = this.activity;
                View view2 = capRef.btnEmptySync;
                // A null view means the field was never assigned. The helper call is followed by
                // throw null, so control never continues with a null reference.
                if (view2 == null) {
                    Assertions.throwUninitializedPropertyAccess("btnEmptySync");
                    throw null;
                }
                // The button is disabled and relabelled before the coroutine starts, so further
                // taps on it cannot launch a second sync. Nothing in this listener turns it back
                // on.
                view2.setEnabled(false);
                TextView textView2 = capRef.btnEmptySync;
                if (textView2 == null) {
                    Assertions.throwUninitializedPropertyAccess("btnEmptySync");
                    throw null;
                }
                textView2.setText(R.string.meta_syncing);
                View view3 = capRef.pbSync;
                if (view3 == null) {
                    Assertions.throwUninitializedPropertyAccess("pbSync");
                    throw null;
                }
                view3.setVisibility(0);
                // After the progress bar is made VISIBLE (0), the sync runs in lifecycleScope,
                // which ties it to the activity and cancels it once the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(capRef), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MetaActivityCoroutine(capRef, null, 1));
                return;
            case 1:
                view.performHapticFeedback(3);
                MetaActivity metaRef2 = this.activity;
                // The role is reset before updateRoleChips so that the chips are rebuilt from the
                // new value.
                metaRef2.selectedRole = "All";
                metaRef2.updateRoleChips();
                TextView textView3 = metaRef2.etSearchHero;
                if (textView3 != null) {
                    textView3.setText((CharSequence) null);
                    return;
                } else {
                    Assertions.throwUninitializedPropertyAccess("etSearchHero");
                    throw null;
                }
            case 2:
                view.performHapticFeedback(3);
                MetaActivity rolesRef = this.activity;
                // This screen stays in the back stack, unlike in the branches below.
                rolesRef.startActivity(new Intent(rolesRef, (Class<?>) HeroSwipeActivity.class));
                return;
            case 3:
                MetaActivity petRef = this.activity;
                Intent intent2 = new Intent(petRef, (Class<?>) PetActivity.class);
                // 65536 is FLAG_ACTIVITY_NO_ANIMATION and 131072 is
                // FLAG_ACTIVITY_REORDER_TO_FRONT, so a running PetActivity is brought forward
                // instead of a new one being created.
                intent2.addFlags(65536);
                intent2.addFlags(131072);
                petRef.startActivity(intent2);
                // Calling overridePendingTransition(0, 0) after startActivity and again after
                // finish suppresses both the opening and the closing animation.
                petRef.overridePendingTransition(0, 0);
                petRef.finish();
                petRef.overridePendingTransition(0, 0);
                return;
            case 4:
                MetaActivity authSettingsRef = this.activity;
                try {
                    // Validates the master key spec, then opens the encrypted preferences to pick the next screen.
                    KeyGenParameterSpec keyGenParameterSpec = MasterKeys.AES256_GCM_SPEC;
                    // Each check compares one property of the fixed MasterKeys spec. On a
                    // mismatch, the matching failure helper gets the value found and nothing below
                    // runs, so no screen is opened from here.
                    if (keyGenParameterSpec.getKeySize() != 256) {
                        Failures.failWithCount(keyGenParameterSpec.getKeySize(), " bits", "invalid key size, want 256 bits got ");
                    } else if (!Arrays.equals(keyGenParameterSpec.getBlockModes(), new String[]{"GCM"})) {
                        TextFailures.fail(Arrays.toString(keyGenParameterSpec.getBlockModes()), "invalid block mode, want GCM got ");
                    } else if (keyGenParameterSpec.getPurposes() != 3) {
                        // Purposes must be exactly 3, which is PURPOSE_ENCRYPT (1) combined with
                        // PURPOSE_DECRYPT (2).
                        Failures.failWithValue(keyGenParameterSpec.getPurposes(),
                                "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got ");
                    } else if (!Arrays.equals(keyGenParameterSpec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                        TextFailures.fail(Arrays.toString(keyGenParameterSpec.getEncryptionPaddings()),
                                "invalid padding mode, want NoPadding got ");
                    } else if (keyGenParameterSpec.isUserAuthenticationRequired()
                            && keyGenParameterSpec.getUserAuthenticationValidityDurationSeconds() < 1) {
                        // Reached only when the spec requires user authentication but allows it
                        // for less than one second. Time-bound authentication of one second or
                        // more passes.
                        Failures.fail("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
                    } else {
                        String keystoreAlias = keyGenParameterSpec.getKeystoreAlias();
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        // The AndroidKeyStore must be loaded, with a null parameter, before its
                        // aliases can be queried.
                        keyStore.load(null);
                        // The key is generated only when the alias is missing, so an existing
                        // master key stays usable, along with the preferences encrypted under it.
                        if (!keyStore.containsAlias(keystoreAlias)) {
                            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                            keyGenerator.init(keyGenParameterSpec);
                            keyGenerator.generateKey();
                        }
                        String alias = keyGenParameterSpec.getKeystoreAlias();
                        // Preference keys are encrypted with AES256-SIV and values with AES256-GCM
                        // under the master key alias. A missing auth_token gives null.
                        String token = EncryptedSharedPreferences.create("secure_prefs", alias, authSettingsRef,
                                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
                                .getString("auth_token", null);
                        // Example: a stored token leads to ProfileActivity and a null one to
                        // AuthActivity. Either is opened with the same no-animation,
                        // reorder-to-front flags.
                        Intent intent = token != null ? new Intent(authSettingsRef, (Class<?>) ProfileActivity.class) : new Intent(authSettingsRef, (Class<?>) AuthActivity.class);
                        intent.addFlags(65536);
                        intent.addFlags(131072);
                        authSettingsRef.startActivity(intent);
                        authSettingsRef.overridePendingTransition(0, 0);
                        authSettingsRef.finish();
                        authSettingsRef.overridePendingTransition(0, 0);
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
                return;
            case 5:
                Intent intent3 = new Intent(this.activity, (Class<?>) SettingsActivity.class);
                intent3.addFlags(65536);
                intent3.addFlags(131072);
                this.activity.startActivity(intent3);
                this.activity.overridePendingTransition(0, 0);
                this.activity.finish();
                this.activity.overridePendingTransition(0, 0);
                return;
            default:
                // This branch clears the search field only; unlike kind 1, the selected role is
                // kept.
                TextView textView4 = this.activity.etSearchHero;
                if (textView4 != null) {
                    textView4.setText((CharSequence) null);
                    return;
                } else {
                    Assertions.throwUninitializedPropertyAccess("etSearchHero");
                    throw null;
                }
        }
    }

    // Rethrows checked keystore exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is.
        // Because T is inferred as RuntimeException at the call site, onClick needs no throws
        // clause, and this method never returns normally.
        throw (T) thrown;
    }
}
