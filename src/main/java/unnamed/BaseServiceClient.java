/*
 * Abstract BaseGmsClient base that passes null or zero for every superclass constructor argument.
 */
package unnamed;

import com.google.android.gms.common.internal.BaseGmsClient;

public abstract class BaseServiceClient extends BaseGmsClient {
    protected BaseServiceClient() {
        super(null, null, 0, null, null, null);
    }
}
