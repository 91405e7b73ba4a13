/*
 * Wraps a CancellableWork so that a cancellation reported to this CancellableBase through
 * onCancelled calls the work's cancel.
 */
package unnamed;

import stubs.lib.CancellableBase;
import stubs.lib.CancellableWork;

public final class CancelableTask extends CancellableBase {
    public final CancellableWork canceller;

    public CancelableTask(CancellableWork work) {
        this.canceller = work;
    }

    @Override
    public final void onCancelled() {
        canceller.cancel();
    }
}
