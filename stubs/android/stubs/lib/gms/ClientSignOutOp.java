package stubs.lib.gms;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Stand-in: play-services-auth's obfuscated sign-out call (zbi), the pending Status that
 * unnamed.ApiClient.signOut queues when Google Play services may answer: a result on the client's
 * looper; the call to the sign-in service is Google's.
 */
public class ClientSignOutOp extends BasePendingResult<Status> {
    public ClientSignOutOp(DispatchQueue dispatcher, int kind) {
        super(dispatcher.looper);
    }

    @Override
    protected Status createFailedResult(Status status) {
        return status;
    }
}
