package stubs.lib.gms;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;

/**
 * Stand-in: play-services-base's obfuscated telemetry remote call (zam) and the feature it needs
 * (CLIENT_TELEMETRY, version 1, held by an obfuscated class), which unnamed.ApiClient.enqueueRequest
 * builds its call from. Sending the data is a binder call to Google's telemetry service, which is
 * not here.
 */
public final class ApiRequestHolder implements RemoteCall {
    public static final Feature FEATURE = new Feature("CLIENT_TELEMETRY", 1L);

    public final TelemetryData data;

    public ApiRequestHolder(TelemetryData data) {
        this.data = data;
    }

    @Override
    public void accept(Object client, Object completion) {
    }
}
