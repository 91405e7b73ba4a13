package com.quaretro.assistant.data.api;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import unnamed.BuiltInConverterFactory;
import unnamed.DefaultFactories;
import unnamed.Dispatcher;
import unnamed.Durations;
import unnamed.EmptyCollections;
import unnamed.Executor;
import unnamed.HttpClient;
import unnamed.HttpClientBuilder;
import unnamed.HttpResponse;
import unnamed.HttpUrl;
import unnamed.HttpUrlBuilder;
import unnamed.Interceptor;
import unnamed.InterceptorChain;
import unnamed.JsonConverterFactory;
import unnamed.JsonParser;
import unnamed.Lazy;
import unnamed.LazyValue;
import unnamed.LoggingInterceptor;
import unnamed.Platform;
import unnamed.Preconditions;
import unnamed.RealInterceptorChain;
import unnamed.RequestBuilder;
import unnamed.SecurePrefsStore;
import unnamed.ServiceInvocationHandler;
import unnamed.SupplierAdapter;
import unnamed.TokenSupplier;

public final class RetrofitClient {

    /**
     * Stays null until setupAuth runs, so both token lookups return null before then. It is read
     * on every call, so a later setupAuth also reaches a client that is already built.
     */
    private static volatile SecurePrefsStore securePrefs;

    public static final RetrofitClient INSTANCE = new RetrofitClient();

    private static final String V1_BASE_URL = "https://api.backend.example/api/v1/";

    private static final TokenSupplier tokenProvider = new SupplierAdapter(8);

    private static final TokenSupplier deviceTokenProvider = new SupplierAdapter(9);

    private static final LoggingInterceptor loggingInterceptor;
    static {
        loggingInterceptor = new LoggingInterceptor();
        // Starts from an empty redaction set, then adds the three credential headers the client
        // sends.
        loggingInterceptor.headersToRedact = EmptyCollections.EMPTY_SET;
        loggingInterceptor.redactHeader("Authorization");
        loggingInterceptor.redactHeader("X-API-Key");
        loggingInterceptor.redactHeader("X-Device-Token");
    }

    /**
     * The client and the service are each built once, on first getValue, and then reused.
     */
    private static final Lazy v1ClientDelegate = new LazyValue(new SupplierAdapter(10));

    private static final Lazy v1InstanceDelegate = new LazyValue(new SupplierAdapter(11));

    private RetrofitClient() {}

    // Entry points invoked by the SupplierAdapter callbacks.
    public static HttpClient createV1Client() {
        return v1Client_delegate$lambda$7();
    }

    public static ApiV1Service resolveV1Instance() {
        return v1Client_delegate$lambda$7$lambda$5();
    }

    public static String getAccessToken() {
        return tokenProvider$lambda$0();
    }

    public static ApiV1Service createV1Service() {
        return v1Instance_delegate$lambda$8();
    }

    private static final String deviceTokenProvider$lambda$1() {
        SecurePrefsStore prefs = securePrefs;
        // Null when setupAuth has not run or no device token is stored.
        return prefs != null ? prefs.prefs.getString("pik_device_token", null) : null;
    }

    public static SecurePrefsStore getSecurePrefs() {
        return v1Client_delegate$lambda$7$lambda$4();
    }

    public static String getDeviceToken() {
        return deviceTokenProvider$lambda$1();
    }

    private HttpClient getV1Client() {
        return (HttpClient) v1ClientDelegate.getValue();
    }

    private static final String tokenProvider$lambda$0() {
        SecurePrefsStore prefs = securePrefs;
        // Null when setupAuth has not run, which leaves requests without a stored token.
        return prefs != null ? prefs.getAuthToken() : null;
    }

    /**
     * Interceptors run in the order they are added. Logging comes last, so the request it logs
     * already has the API key, auth and device headers set above it.
     */
    private static final HttpClient v1Client_delegate$lambda$7() {
        HttpClientBuilder builder = new HttpClientBuilder();
        Interceptor apiKeyInterceptor = new Interceptor() {
            @Override
            public final HttpResponse intercept(InterceptorChain chain) {
                RealInterceptorChain realChain = (RealInterceptorChain) chain;
                RequestBuilder requestBuilder = realChain.request.newBuilder();
                requestBuilder.header("X-API-Key", "YOUR_API_KEY");
                return realChain.proceed(requestBuilder.build());
            }
        };
        builder.interceptors.add(apiKeyInterceptor);
        builder.interceptors.add(new AuthInterceptor(tokenProvider));
        builder.interceptors.add(new DeviceTokenInterceptor(deviceTokenProvider));
        // The authenticator sits apart from the interceptor list and is set on its own field, not
        // added to it.
        builder.authenticator = new TokenAuthenticator(new SupplierAdapter(6), new SupplierAdapter(7));
        builder.interceptors.add(new PerCallTimeoutInterceptor());
        builder.interceptors.add(new RateLimitInterceptor());
        builder.interceptors.add(loggingInterceptor);
        TimeUnit unit = TimeUnit.SECONDS;
        // Connect, read and write timeouts are each 60 seconds.
        builder.connectTimeout = Durations.checkDuration("timeout", 60L, unit);
        builder.readTimeout = Durations.checkDuration("timeout", 60L, unit);
        builder.writeTimeout = Durations.checkDuration("timeout", 60L, unit);
        Dispatcher dispatcher = new Dispatcher();
        // The limit is set under the dispatcher's lock. promoteAndExecute then lets queued calls
        // start under the new limit, although a fresh dispatcher has none queued yet.
        synchronized (dispatcher) {
            dispatcher.maxRequestsPerHost = 20;
        }
        dispatcher.promoteAndExecute();
        synchronized (dispatcher) {
            // The total limit equals the per-host limit of 20, so a single host can take every
            // running slot.
            dispatcher.maxRequests = 20;
        }
        dispatcher.promoteAndExecute();
        builder.dispatcher = dispatcher;
        return new HttpClient(builder);
    }

    private static final SecurePrefsStore v1Client_delegate$lambda$7$lambda$4() {
        return securePrefs;
    }

    private static final ApiV1Service v1Client_delegate$lambda$7$lambda$5() {
        return INSTANCE.getV1Instance();
    }

    /**
     * Builds the v1 service from the base URL, the shared client and the converter and
     * call-adapter lists. A generic or non-interface declaration fails here, on first use.
     */
    private static final ApiV1Service v1Instance_delegate$lambda$8() {
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        String baseUrl = V1_BASE_URL;
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        HttpUrlBuilder urlBuilder = new HttpUrlBuilder();
        urlBuilder.parse(null, baseUrl);
        HttpUrl url = urlBuilder.build();
        ArrayList pathSegments = url.pathSegments;
        // A base URL ending in "/" parses with an empty last path segment. For example,
        // ".../api/v1/" gives ["api", "v1", ""]. Any other URL goes to the failure branch.
        if ("".equals(pathSegments.get(pathSegments.size() - 1))) {
            converterFactories.add(new JsonConverterFactory(new JsonParser()));
            HttpClient client = INSTANCE.getV1Client();
            Objects.requireNonNull(client, "client == null");
            Executor callbackExecutor = Platform.callbackExecutor;
            DefaultFactories builtInFactories = Platform.builtInFactories;
            ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
            List defaultCallAdapterFactories = builtInFactories.defaultCallAdapterFactories(callbackExecutor);
            allCallAdapterFactories.addAll(defaultCallAdapterFactories);
            List defaultConverterFactories = builtInFactories.defaultConverterFactories();
            int capacity = converterFactories.size() + 1 + defaultConverterFactories.size();
            ArrayList allConverterFactories = new ArrayList<>(capacity);
            // Converter order is the built-in factory, then JSON, then the platform defaults. The
            // capacity above counts exactly these.
            allConverterFactories.add(new BuiltInConverterFactory(0));
            allConverterFactories.addAll(converterFactories);
            allConverterFactories.addAll(defaultConverterFactories);
            List unmodifiableConverters = Collections.unmodifiableList(allConverterFactories);
            List unmodifiableCallAdapters = Collections.unmodifiableList(allCallAdapterFactories);
            defaultCallAdapterFactories.size();
            RequestBuilder retrofit = new RequestBuilder(client, url, unmodifiableConverters, unmodifiableCallAdapters);
            if (ApiV1Service.class.isInterface()) {
                // Reject generic service interfaces, including inherited ones.
                ArrayDeque deque = new ArrayDeque<>(1);
                deque.add(ApiV1Service.class);
                while (!deque.isEmpty()) {
                    Class type = (Class) deque.removeFirst();
                    if (type.getTypeParameters().length != 0) {
                        StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                        message.append(type.getName());
                        if (type != ApiV1Service.class) {
                            message.append(" which is an interface of ");
                            message.append(ApiV1Service.class.getName());
                        }
                        throw new IllegalArgumentException(message.toString());
                    }
                    // Breadth-first walk over superinterfaces, so type parameters anywhere in the
                    // hierarchy are rejected.
                    Collections.addAll(deque, type.getInterfaces());
                }
                return (ApiV1Service) Proxy.newProxyInstance(ApiV1Service.class.getClassLoader(),
                        new Class[]{ApiV1Service.class}, new ServiceInvocationHandler(retrofit));
            }
            Preconditions.failArgument("API declarations must be interfaces.");
            return null;
        }
        Preconditions.failWithValue(url, "baseUrl must end in /: ");
        return null;
    }

    public ApiV1Service getV1Instance() {
        return (ApiV1Service) v1InstanceDelegate.getValue();
    }

    public void setupAuth(SecurePrefsStore prefs) {
        securePrefs = prefs;
    }
}
