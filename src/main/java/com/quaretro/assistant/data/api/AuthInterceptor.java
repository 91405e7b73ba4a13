/*
 * Adds a bearer Authorization header to each outgoing request, using a token fetched on demand,
 * and passes through unchanged any request that already has the header or gets a null or empty
 * token.
 */
package com.quaretro.assistant.data.api;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;
import kotlin.jvm.functions.Function0;

/**
 * Подставляет актуальный access_token в Authorization для каждого запроса.
 */
public final class AuthInterceptor implements Interceptor {

    private final Function0<String> tokenProvider;

    public AuthInterceptor(Function0<String> tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public Response intercept(Interceptor.Chain realChain) throws java.io.IOException {
        Request original = realChain.request();
        // The provider is asked once per request, so a refreshed token is used without rebuilding
        // the client. It is called even when the header check below then ignores the token.
        String token = tokenProvider.invoke();

        // Если уже стоит (например, от @Header в аннотации метода) — не трогаем.
        if (original.header("Authorization") != null) {
            return realChain.proceed(original);
        }

        if (token == null || token.length() == 0) {
            return realChain.proceed(original);
        }

        Request authed = original.newBuilder()
                .header("Authorization", "Bearer " + token)
                .build();
        return realChain.proceed(authed);
    }
}
