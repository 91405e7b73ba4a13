/*
 * Holds three static helpers that always throw IllegalArgumentException with a message built from
 * their arguments. It also holds an ActivityResultCallback that only logs a warning when the
 * update flow returns a code other than RESULT_OK.
 */
package unnamed;

import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * The master-key spec checks' throw helpers (they always throw IllegalArgumentException), and by
 * kind the result callback of the Play in-app update flow (28).
 */
public final class ArgumentChecks implements ActivityResultCallback<ActivityResult> {
    private final int kind;

    public ArgumentChecks(int kind) {
        this.kind = kind;
    }

    /** The update flow ends in the Play UI; a cancelled or failed flow is only logged. */
    @Override
    public void onActivityResult(ActivityResult result) {
        // RESULT_OK is -1 on the platform, so any other code, including RESULT_CANCELED (0),
        // reaches the warning.
        if (result.getResultCode() != android.app.Activity.RESULT_OK) {
            Log.w("AppUpdater", "In-app update flow ended with result " + result.getResultCode());
        }
    }

    public static void failWithSuffix(int value, String suffix, String prefix) {
        // The message is prefix, then the number, then suffix: prefix "size ", value 7 and suffix
        // " too big" give "size 7 too big".
        throw new IllegalArgumentException(prefix + value + suffix);
    }

    public static void failWithNumber(int value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
