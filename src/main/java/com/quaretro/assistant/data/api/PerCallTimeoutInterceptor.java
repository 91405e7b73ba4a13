package com.quaretro.assistant.data.api;

import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import kotlin.jvm.internal.DefaultConstructorMarker;
import okhttp3.Interceptor;
import kotlin.text.StringsKt;
import okhttp3.Request;

/**
 * Per-call read timeout для heavy-read endpoint'ов через
 * {@code X-Read-Timeout-Seconds: N} header. Header снимается с запроса,
 * а read timeout цепочки меняется только для этого одного call.
 */
public final class PerCallTimeoutInterceptor implements Interceptor {

    public static final String HEADER = "X-Read-Timeout-Seconds";

    /**
     * In seconds. ApiV1Service joins it into the header text "X-Read-Timeout-Seconds: 100".
     */
    public static final int HEAVY_READ_TIMEOUT_SECONDS = 100;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
            super();
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request original = chain.request();

        String raw = original.header(HEADER);
        if (raw == null) {
            return chain.proceed(original);
        }

        // A value that does not parse as an integer sends the request unchanged, header included.
        Integer seconds = StringsKt.toIntOrNull(raw);
        if (seconds == null) {
            return chain.proceed(original);
        }

        // The header is removed so it never reaches the server.
        Request.Builder builder = original.newBuilder();
        builder.removeHeader(HEADER);
        Request cleaned = builder.build();

        // Копия цепочки с новым read-timeout только для этого вызова;
        // в network interceptor таймауты менять нельзя.
        TimeUnit unit = TimeUnit.SECONDS;
        // A null exchange means this runs as an application interceptor. Only the copied chain
        // gets the new read timeout; the client default stays as it was.
        // withReadTimeout throws "Timeouts can't be adjusted in a network interceptor" when
        // installed as a network interceptor.
        return chain.withReadTimeout(seconds, unit).proceed(cleaned);
    }
}
