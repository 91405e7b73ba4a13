/*
 * Static wrapper that returns the owner's lifecycle-bound coroutine scope, whose coroutines are
 * cancelled when that lifecycle is destroyed.
 */
package unnamed;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

/** androidx.lifecycle's lifecycleScope under the name the callers use (one-line delegate). */
public final class ye1 {
    private ye1() {
    }

    public static LifecycleCoroutineScope N(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}
