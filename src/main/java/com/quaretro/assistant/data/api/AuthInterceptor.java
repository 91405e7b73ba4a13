package com.quaretro.assistant.data.api;

import unnamed.ApiStatus;
import unnamed.Chain;
import unnamed.Interceptor;
import unnamed.RealInterceptorChain;
import unnamed.Request;
import unnamed.TokenProvider;

/**
 * Подставляет актуальный access_token в Authorization для каждого запроса.
 */
public final class AuthInterceptor implements Interceptor {

    private final TokenProvider tokenProvider;

    public AuthInterceptor(TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public ApiStatus intercept(Chain chain) {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request original = realChain.request;
        // Read on every request so a refreshed token is picked up without rebuilding the client.
        String token = (String) tokenProvider.getToken();

        // Если уже стоит (например, от @Header в аннотации метода) — не трогаем.
        if (original.headers.get("Authorization") != null) {
            return realChain.proceed(original);
        }

        // With no token the request goes out without Authorization, rather than with an empty
        // Bearer value.
        if (token == null || token.length() == 0) {
            return realChain.proceed(original);
        }

        Request authed = original.newBuilder()
                .header("Authorization", "Bearer " + token)
                .build();
        return realChain.proceed(authed);
    }
}
