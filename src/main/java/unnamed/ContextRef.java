/*
 * Weak reference to an OkHttp RealCall that also keeps a strong hold on an extra payload.
 */
package unnamed;

import java.lang.ref.WeakReference;
import okhttp3.internal.connection.RealCall;

public final class ContextRef extends WeakReference {
    public final Object payload;

    public ContextRef(RealCall target, Object payload) {
        super(target);
        this.payload = payload;
    }
}
