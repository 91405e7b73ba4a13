/*
 * Pairs a CallbackListener with an int index; checkNotNull throws on a null listener, so a holder
 * never carries one.
 */
package unnamed;

import stubs.lib.CallbackListener;

import com.google.android.gms.common.internal.Preconditions;

public final class CallbackHolder {

    public final CallbackListener listener;
    public final int index;

    public CallbackHolder(CallbackListener listener, int index) {
        Preconditions.checkNotNull(listener);
        this.listener = listener;
        this.index = index;
    }
}
