package stubs.lib.gms;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in: play-services-base's obfuscated client builder of the ClientTelemetry API (zan), with
 * which unnamed.ApiClient declares its telemetryApi; nothing here connects that API, so it builds
 * no client of its own.
 */
public final class ResultFunction extends Api.AbstractClientBuilder {
    public ResultFunction(int kind) {
    }
}
