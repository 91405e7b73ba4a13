/*
 * Lazily builds one OkHttp client and one Retrofit service for the v1 API, shared process-wide
 * through static state. Every request first gets a fixed X-API-Key header, then passes the auth
 * and device-token interceptors, then the per-call timeout, rate-limit and logging interceptors,
 * in the order they are added; 401 responses go to TokenAuthenticator. Tokens are read from the
 * SecurePrefsStore handed to setupAuth, and both token suppliers yield null until that call. The
 * first getV1Instance builds the service, which in turn builds the client, so the base URL and
 * client settings are fixed from then on.
 */
package com.quaretro.assistant.data.api;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.SecurePrefsStore;

public final class RetrofitClient {

    /**
     * Volatile so a store set by setupAuth on one thread is seen by the request threads that read
     * tokens; null until setupAuth runs.
     */
    private static volatile SecurePrefsStore securePrefs;

    public static final RetrofitClient INSTANCE = new RetrofitClient();

    /**
     * The system property assistant.api.base points runs and tests at another server (the stub
     * backend on this machine); without it the app talks to its own host.
     */
    private static final String V1_BASE_URL = System.getProperty("assistant.api.base", "https://api.backend.example/api/v1/");

    /**
     * Suppliers rather than values, so each request reads the token current at that moment instead
     * of one captured when the client was built.
     */
    private static final Function0<String> tokenProvider = RetrofitClient::getAccessToken;

    private static final Function0<String> deviceTokenProvider = RetrofitClient::getDeviceToken;

    /**
     * The redacted headers still reach the server but are masked in the log; this interceptor is
     * added last, so it sees the headers the earlier interceptors set.
     */
    private static final HttpLoggingInterceptor loggingInterceptor;
    static {
        loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.redactHeader("Authorization");
        loggingInterceptor.redactHeader("X-API-Key");
        loggingInterceptor.redactHeader("X-Device-Token");
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers get a single client and a
     * single service; resolving the service delegate pulls in the client delegate.
     */
    private static final Lazy<OkHttpClient> v1ClientDelegate = LazyKt.lazy(RetrofitClient::createV1Client);

    private static final Lazy<ApiV1Service> v1InstanceDelegate = LazyKt.lazy(RetrofitClient::createV1Service);

    private RetrofitClient() {}

    // Entry points invoked by the lazy and token-provider callbacks above.
    public static OkHttpClient createV1Client() {
        return buildV1Client();
    }

    public static ApiV1Service resolveV1Instance() {
        return readV1Instance();
    }

    public static String getAccessToken() {
        return readAuthToken();
    }

    public static ApiV1Service createV1Service() {
        return buildV1Service();
    }

    private static final String readDeviceToken() {
        SecurePrefsStore prefs = securePrefs;
        // With no store yet, or no saved device token, the result is null.
        return prefs != null ? prefs.prefs.getString("pik_device_token", null) : null;
    }

    public static SecurePrefsStore getSecurePrefs() {
        return readSecurePrefs();
    }

    public static String getDeviceToken() {
        return readDeviceToken();
    }

    private OkHttpClient getV1Client() {
        return v1ClientDelegate.getValue();
    }

    private static final String readAuthToken() {
        SecurePrefsStore prefs = securePrefs;
        return prefs != null ? prefs.getAuthToken() : null;
    }

    private static final OkHttpClient buildV1Client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Interceptor apiKeyInterceptor = new Interceptor() {
            @Override
            public final Response intercept(Interceptor.Chain realChain) throws java.io.IOException {
                Request.Builder requestBuilder = realChain.request().newBuilder();
                requestBuilder.header("X-API-Key", "YOUR_API_KEY");
                return realChain.proceed(requestBuilder.build());
            }
        };
        builder.addInterceptor(apiKeyInterceptor);
        builder.addInterceptor(new AuthInterceptor(tokenProvider));
        builder.addInterceptor(new DeviceTokenInterceptor(deviceTokenProvider));
        // The authenticator gets method references rather than the store and service, because the
        // service is built on top of this client and cannot exist while the client is being built.
        builder.authenticator(new TokenAuthenticator(RetrofitClient::getSecurePrefs, RetrofitClient::resolveV1Instance));
        // Application interceptors run in the order added, so these two see requests that already
        // carry the key, auth and device headers.
        builder.addInterceptor(new PerCallTimeoutInterceptor());
        builder.addInterceptor(new RateLimitInterceptor());
        builder.addInterceptor(loggingInterceptor);
        TimeUnit unit = TimeUnit.SECONDS;
        // Connect, read and write each get 60 seconds; read and write bound a single I/O wait, not
        // the whole call.
        builder.connectTimeout(60L, unit);
        builder.readTimeout(60L, unit);
        builder.writeTimeout(60L, unit);
        Dispatcher dispatcher = new Dispatcher();
        // Each setter takes the dispatcher's lock and lets queued calls start under the new limit,
        // although a fresh dispatcher has none queued yet.
        dispatcher.setMaxRequestsPerHost(20);
        // Allows 20 calls at once in total and lets a single host take all 20 slots.
        dispatcher.setMaxRequests(20);
        builder.dispatcher(dispatcher);
        return builder.build();
    }

    private static final SecurePrefsStore readSecurePrefs() {
        return securePrefs;
    }

    private static final ApiV1Service readV1Instance() {
        return INSTANCE.getV1Instance();
    }

    /**
     * Builds the v1 service from the base URL, the shared client and the JSON converter. A base
     * URL that does not end in "/", or a generic or non-interface declaration, fails here, on
     * first use.
     */
    private static final ApiV1Service buildV1Service() {
        String baseUrl = V1_BASE_URL;
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        // HttpUrl.get throws IllegalArgumentException for a malformed base URL, so a bad system
        // property surfaces on the first getV1Instance, not at startup.
        HttpUrl url = HttpUrl.get(baseUrl);
        OkHttpClient client = INSTANCE.getV1Client();
        Objects.requireNonNull(client, "client == null");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        return retrofit.create(ApiV1Service.class);
    }

    public ApiV1Service getV1Instance() {
        return v1InstanceDelegate.getValue();
    }

    /**
     * Can be called at any time; later requests pick up the new store through the token suppliers,
     * and the client itself is not rebuilt.
     */
    public void setupAuth(SecurePrefsStore prefs) {
        securePrefs = prefs;
    }
}
