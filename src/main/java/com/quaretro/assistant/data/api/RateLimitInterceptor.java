package com.quaretro.assistant.data.api;

import android.util.Log;

import java.io.InterruptedIOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

/**
 * HTTP 429 Too Many Requests -> один повтор после Retry-After.
 * Retry-After читается в секундах и ограничивается 30 с; без пригодного
 * Retry-After ответ 429 возвращается как есть.
 */
public final class RateLimitInterceptor implements Interceptor {

    /** Cap for honored server back-off, мс. */
    public static final long MAX_WAIT_MS = 30_000L;

    private static final String TAG = "RateLimit";

    public static final Companion Companion = new Companion(null);

    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);
        // Any status other than 429 is returned after the first attempt.
        if (response.code() != 429) return response;

        String retryAfter = response.header("Retry-After");
        long waitMs = Companion.retryAfterMs(retryAfter);
        HttpUrl url = request.url();

        // Zero means there is no usable Retry-After, so the 429 goes back to the caller.
        if (waitMs <= 0L) {
            Log.w(RateLimitInterceptor.TAG,
                    "429 без пригодного Retry-After на " + url.encodedPath() +
                            " — повтора не будет");
            return response;
        }

        Log.w(RateLimitInterceptor.TAG,
                "429 на " + url.encodedPath() +
                        ": ждём " + (waitMs / 1000) + " с и повторяем один раз");
        // The 429 body is closed before proceeding again so its connection is released.
        response.close();

        try {
            // Blocks the calling thread for up to 30 s.
            Thread.sleep(waitMs);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and surfaces the interruption as an I/O failure.
            Thread.currentThread().interrupt();
            throw sneakyThrow(new InterruptedIOException("Ожидание Retry-After прервано"));
        }

        // There is only one retry: a second 429 is returned as is.
        return chain.proceed(request);
    }

    // intercept() не объявляет IOException — пробрасываем без проверки.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
            super();
        }

        /** Parse integer-seconds Retry-After header into a clamped wait period
         * в millis. Unparseable / absent / negative input gives zero
         * (caller then returns the 429 without retry). */
        public final long retryAfterMs(String value) {
            if (value == null) return 0L;
            String number = StringsKt.trim(value).toString();
            if (number != null) {
                // A value that is not a whole number of seconds parses to null and yields 0.
                Long lodged = StringsKt.toLongOrNull(number);
                if (lodged != null) {
                    long seconds = lodged;
                    // Negative seconds yield 0, so no retry is made.
                    if (seconds >= 0) {
                        // Retry-After: 0 всё равно ждёт минимум 1 с.
                        long set = seconds == 0 ? 1000L : seconds * 1000;
                        // For example, "5" gives 5000 ms, "120" gives 120000 clamped to 30000, and
                        // "0" gives 1000.
                        return Math.min(set, MAX_WAIT_MS);
                    }
                    return 0L;
                }
                return 0L;
            }
            return 0L;
        }
    }

}
