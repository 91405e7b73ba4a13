package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.quaretro.assistant.AuthActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Binds an API and its options to the shared ClientManager; the manager learns of each new client
 * through message 7.
 */
public final class ApiClient {
    /**
     * Static, so all clients share it: 1 means not yet checked; otherwise 4, 2 or 3 as set by
     * getAvailabilityState.
     */
    public static int cachedAvailability = 1;
    public static final AnimationHolder telemetryApi;
    public final Context appContext;
    public final String attributionTag;
    public final AnimationHolder api;
    public final ClientOptions clientOptions;
    public final Looper looper;
    public final ConnectionHelper connectionHelper;
    public final DispatchQueue dispatcher;
    public final ClientManager clientManager;
    public final int clientId;
    public final Scheduler apiSettings;

    public ApiClient(Context context, AuthActivity authActivity, AnimationHolder animationHolder, ClientOptions clientOptions, MainThreadDispatcher mainThreadDispatcher) {
        String tag = null;
        Checks.checkNotNull(context, "Null context is not permitted.");
        Checks.checkNotNull(animationHolder, "Api must not be null.");
        Checks.checkNotNull(mainThreadDispatcher, "Settings must not be null; use Settings.DEFAULT_SETTINGS instead.");
        // Keeping the application context keeps the caller's activity from being held by this
        // client.
        this.appContext = context.getApplicationContext();
        // getAttributionTag exists only from API 30 and is looked up by reflection; any failure
        // leaves the tag null.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                tag = (String) Context.class.getMethod("getAttributionTag", new Class[0]).invoke(context, new Object[0]);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException unused) {
            }
        }
        this.attributionTag = tag;
        this.api = animationHolder;
        this.clientOptions = clientOptions;
        this.looper = mainThreadDispatcher.looper;
        this.connectionHelper = new ConnectionHelper(animationHolder, clientOptions, this.attributionTag);
        this.dispatcher = new DispatchQueue(this);
        this.clientManager = ClientManager.getInstance(this.appContext);
        // Each client takes a distinct id from the manager's counter.
        this.clientId = this.clientManager.requestIds.getAndIncrement();
        this.apiSettings = mainThreadDispatcher.scheduler;
        if (authActivity != null) {
            KeysetHandle keysetHandle = authActivity.keysetHandle;
            // Lifecycle registration happens only on the main thread; other threads skip it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                WeakHashMap weakHashMap = LifecycleFragment.FRAGMENT_CACHE;
                LifecycleFragment lifecycleFragment = null;
                // Lookup order is the weak cache, then the fragment manager by tag, then a newly
                // committed fragment.
                WeakReference weakReference = (WeakReference) weakHashMap.get(authActivity);
                if (weakReference != null) {
                    lifecycleFragment = (LifecycleFragment) weakReference.get();
                }
                if (lifecycleFragment == null) {
                    try {
                        lifecycleFragment = (LifecycleFragment) ((FragmentHost) keysetHandle.holder).fragments.findFragmentByTag("SupportLifecycleFragmentImpl");
                    } catch (ClassCastException e) {
                        throw new IllegalStateException("Fragment with tag SupportLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl", e);
                    }
                    // A removed fragment is not reused; a fresh one replaces it.
                    if (lifecycleFragment == null || lifecycleFragment.removed) {
                        lifecycleFragment = new LifecycleFragment();
                        FragmentStore fragmentStore = ((FragmentHost) keysetHandle.holder).fragments;
                        FragmentTx fragmentTx = new FragmentTx(fragmentStore);
                        fragmentTx.add(0, lifecycleFragment, "SupportLifecycleFragmentImpl", 1);
                        fragmentTx.commit(true);
                    }
                    weakHashMap.put(authActivity, new WeakReference(lifecycleFragment));
                }
                RequestManager requestManager = (RequestManager) lifecycleFragment.getRegistration();
                // A RequestManager already on the fragment is reused; otherwise a new one is made.
                if (requestManager == null) {
                    Object lock = PlayServices.lock;
                    requestManager = new RequestManager(lifecycleFragment, this.clientManager);
                }
                requestManager.callbacks.add(this.connectionHelper);
                this.clientManager.register(requestManager);
            }
        }
        Handler handler = this.clientManager.handler;
        // Sent last so the manager receives a fully initialised client.
        handler.sendMessage(handler.obtainMessage(7, this));
    }

    public synchronized int getAvailabilityState() {
        if (cachedAvailability == 1) {
            // A result of 0 means available (4); a resolvable error or a zero PlayStoreChecks
            // result gives 2, anything else gives 3.
            int isAvailable = PlayServices.checker.isAvailable(this.appContext, 12451000);
            if (isAvailable == 0) {
                cachedAvailability = 4;
            } else if (PlayServices.checker.getErrorResolution(this.appContext, isAvailable, null) != null || PlayStoreChecks.check(this.appContext) == 0) {
                cachedAvailability = 2;
            } else {
                cachedAvailability = 3;
            }
        }
        return cachedAvailability;
    }

    static {
        DeviceVendor deviceVendor = new DeviceVendor(13);
        ResultFunction resultFunction = new ResultFunction(2);
        telemetryApi = new AnimationHolder("ClientTelemetry.API", resultFunction, deviceVendor);
    }

    public final RequestBuilder createSettingsBuilder() {
        RequestBuilder requestBuilder = new RequestBuilder(4);
        Set set = Collections.EMPTY_SET;
        if (((ScopeSet) requestBuilder.scopes) == null) {
            requestBuilder.scopes = new ScopeSet(0);
        }
        ((ScopeSet) requestBuilder.scopes).addAll(set);
        Context context = this.appContext;
        requestBuilder.className = context.getClass().getName();
        requestBuilder.packageName = context.getPackageName();
        return requestBuilder;
    }

    public void enqueueRequest(ApiRequest dispatchRequest) {
        KeysetHandle keysetHandle = new KeysetHandle(29, false);
        ApiFeature[] features = {Checks.FEATURES};
        keysetHandle.holder = new ApiRequestHolder(dispatchRequest);
        RequestConfig requestConfig = new RequestConfig(keysetHandle, features, false);
        TaskCompletion taskCompletion = new TaskCompletion();
        ClientManager clientManager = this.clientManager;
        ApiCall apiCall = new ApiCall(requestConfig, taskCompletion, this.apiSettings);
        Handler handler = clientManager.handler;
        // Message 4 carries the call together with the manager's current request sequence.
        handler.sendMessage(handler.obtainMessage(4, new ClientMessage(apiCall, clientManager.requestSequence.get(), this)));
    }

    public void signOut() {
        int useImmediateResult = 0;
        // In state 3 the sign-out result completes at once instead of being queued on the
        // dispatcher.
        if (getAvailabilityState() == 3) {
            useImmediateResult = 1;
        }
        Logger.LOG.debug("Signing out");
        // Local credentials are cleared in both paths, before the result is built.
        Logger.clearCredentials(this.appContext);
        BasePendingResult signOutResult;
        if (useImmediateResult != 0) {
            signOutResult = new ImmediateResult(this.dispatcher);
            signOutResult.e(Status.g);
        } else {
            ClientSignOutOp signOutOp = new ClientSignOutOp(this.dispatcher, 0);
            signOutResult = signOutOp;
            this.dispatcher.enqueue(signOutOp);
        }
        SignOutConverter signOutConverter = new SignOutConverter();
        TaskCompletion taskCompletion = new TaskCompletion();
        signOutResult.a(new SignOutCallback(signOutResult, taskCompletion, signOutConverter));
    }
}
