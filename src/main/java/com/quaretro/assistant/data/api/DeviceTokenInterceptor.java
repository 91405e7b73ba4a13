/*
 * Attaches the device token header only to requests whose encoded path ends with one of three
 * device endpoints, and sends every other request on untouched. The token is fetched only after
 * the path matches. A null or blank token also leaves the request as it was.
 */
package com.quaretro.assistant.data.api;

import java.util.List;

import okhttp3.Response;
import kotlin.jvm.internal.DefaultConstructorMarker;
import okhttp3.Interceptor;
import kotlin.collections.CollectionsKt;
import okhttp3.Request;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;

/**
 * Подставляет device_token ТОЛЬКО на запросах к /device/* эндпоинтам.
 */
public final class DeviceTokenInterceptor implements Interceptor {

    public static final String HEADER_DEVICE_TOKEN = "X-Device-Token";

    /**
     * These are matched as suffixes, so a prefixed path such as /api/v1/device/trial ends with
     * /device/trial and still gets the header.
     */
    private static final List<String> DEVICE_TOKEN_PATHS = CollectionsKt.listOf(new String[]{
            "/device/register",
            "/device/trial",
            "/device/useTrial"
    });

    private final Function0<String> tokenProvider;

    public DeviceTokenInterceptor(Function0<String> tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public Response intercept(Interceptor.Chain realChain) throws java.io.IOException {
        Request original = realChain.request();
        String path = original.url().encodedPath();

        if (!Companion.requiresDeviceToken(path)) {
            return realChain.proceed(original);
        }

        String token = tokenProvider.invoke();
        // isBlank also rejects whitespace-only tokens, so a token made only of spaces is never
        // sent.
        if (token == null || StringsKt.isBlank(token)) {
            return realChain.proceed(original);
        }

        // header() replaces any X-Device-Token already on the request rather than adding a second
        // value.
        Request deviceRequest = original.newBuilder()
                .header(HEADER_DEVICE_TOKEN, token)
                .build();
        return realChain.proceed(deviceRequest);
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        public final boolean requiresDeviceToken(String path) {
            for (String p : DEVICE_TOKEN_PATHS) {
                // The false argument keeps the comparison case-sensitive, so /Device/register
                // would not match.
                if (StringsKt.endsWith(path, p, false)) {
                    return true;
                }
            }
            return false;
        }
    }
}
