/*
 * Builds one client for a Google Play services API and connects it to a shared ClientManager,
 * which runs the actual work on its handler. The constructor resolves the application context, the
 * attribution tag, the ApiKey, a DispatchQueue and an id taken from the manager's counter. When an
 * activity is given and the constructor runs on the main thread, it also ties that key to the
 * activity's lifecycle through a fragment and a RequestManager. It then posts itself to the
 * manager as message 7. enqueueRequest and signOut send later work either through the same handler
 * or through the dispatcher.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArraySet;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.common.api.internal.StatusPendingResult;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.quaretro.assistant.AuthActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import stubs.lib.gms.ApiCall;
import stubs.lib.gms.ApiRequestHolder;
import stubs.lib.gms.ClientManager;
import stubs.lib.gms.ClientMessage;
import stubs.lib.gms.ClientSignOutOp;
import stubs.lib.gms.DispatchQueue;
import stubs.lib.gms.LifecycleFragment;
import stubs.lib.gms.Logger;
import stubs.lib.gms.RequestBuilder;
import stubs.lib.gms.RequestManager;
import stubs.lib.gms.ResultFunction;

public final class ApiClient {
    /**
     * Static cache for getAvailabilityState. The value 1 means not yet computed. Once it holds 2,
     * 3 or 4, every instance reads that value, and no shown code resets it.
     */
    public static int cachedAvailability = 1;
    public static final Api telemetryApi;
    public final Context appContext;
    public final String attributionTag;
    public final Api api;
    public final Api.ApiOptions clientOptions;
    public final Looper looper;
    public final ApiKey connectionHelper;
    public final DispatchQueue dispatcher;
    public final ClientManager clientManager;
    public final int clientId;
    public final StatusExceptionMapper apiSettings;

    /**
     * context, animationHolder and mainThreadDispatcher must be non-null for Checks.checkNotNull.
     * authActivity may be null, and then no lifecycle fragment is attached. The looper and
     * StatusExceptionMapper come from mainThreadDispatcher.
     */
    public ApiClient(Context context, AuthActivity authActivity, Api animationHolder, Api.ApiOptions clientOptions, MainThreadDispatcher mainThreadDispatcher) {
        String tag = null;
        Checks.checkNotNull(context, "Null context is not permitted.");
        Checks.checkNotNull(animationHolder, "Api must not be null.");
        Checks.checkNotNull(mainThreadDispatcher, "Settings must not be null; use Settings.DEFAULT_SETTINGS instead.");
        this.appContext = context.getApplicationContext();
        // getAttributionTag exists only from API 30, so it is called by reflection. Any reflection
        // failure leaves the tag null and does not stop construction.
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
        // The key is built from the final attribution tag, so the tag must be resolved before this
        // line.
        this.connectionHelper = ApiKey.getSharedApiKey(animationHolder, clientOptions, this.attributionTag);
        this.dispatcher = new DispatchQueue(this);
        this.clientManager = ClientManager.getInstance(this.appContext);
        // Each construction takes one value from the manager's counter, so clients built one after
        // another get increasing ids.
        this.clientId = this.clientManager.requestIds.getAndIncrement();
        this.apiSettings = mainThreadDispatcher.scheduler;
        if (authActivity != null) {
            // Fragment transactions belong on the main thread. When the constructor runs on
            // another thread, authActivity is ignored.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                WeakHashMap weakHashMap = LifecycleFragment.FRAGMENT_CACHE;
                LifecycleFragment lifecycleFragment = null;
                // The first lookup uses a weak cache keyed by activity, so the cache by itself
                // keeps neither the activity nor the fragment alive.
                WeakReference weakReference = (WeakReference) weakHashMap.get(authActivity);
                if (weakReference != null) {
                    lifecycleFragment = (LifecycleFragment) weakReference.get();
                }
                if (lifecycleFragment == null) {
                    try {
                        // Fallback lookup by tag. A fragment under this tag that is of another
                        // class is a hard error, not a reason to replace it.
                        lifecycleFragment = (LifecycleFragment) authActivity.getSupportFragmentManager().findFragmentByTag("SupportLifecycleFragmentImpl");
                    } catch (ClassCastException e) {
                        throw new IllegalStateException("Fragment with tag SupportLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl", e);
                    }
                    // A fragment that is being removed cannot be reused, so a new one is added.
                    // commitAllowingStateLoss lets the commit go through even after the activity
                    // has saved its state.
                    if (lifecycleFragment == null || lifecycleFragment.isRemoving()) {
                        lifecycleFragment = new LifecycleFragment();
                        FragmentManager fragmentStore = authActivity.getSupportFragmentManager();
                        FragmentTransaction fragmentTx = fragmentStore.beginTransaction();
                        fragmentTx.add(lifecycleFragment, "SupportLifecycleFragmentImpl");
                        fragmentTx.commitAllowingStateLoss();
                    }
                    // The fragment is cached whether it was found or newly made, so the next
                    // client for this activity skips the FragmentManager search.
                    weakHashMap.put(authActivity, new WeakReference(lifecycleFragment));
                }
                // The fragment's existing RequestManager is reused if it has one. Otherwise a new
                // one is created for this fragment and manager.
                RequestManager requestManager = (RequestManager) lifecycleFragment.getRegistration();
                if (requestManager == null) {
                    requestManager = new RequestManager(lifecycleFragment, this.clientManager);
                }
                // This client's key is added to the RequestManager's callbacks before the
                // RequestManager is registered with the ClientManager.
                requestManager.callbacks.add(this.connectionHelper);
                this.clientManager.register(requestManager);
            }
        }
        Handler handler = this.clientManager.handler;
        // Runs last, so the message carries a client whose fields are all set.
        handler.sendMessage(handler.obtainMessage(7, this));
    }

    /**
     * Synchronized on the instance, while the cache is static. Example: if the first call on any
     * instance gets 0 back, it stores 4, and every later call returns 4 without querying again.
     */
    public synchronized int getAvailabilityState() {
        if (cachedAvailability == 1) {
            // A result of 0 means available (4); a resolvable error or no local sign-in fallback
            // module (version 0) gives 2, anything else gives 3.
            int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.appContext, 12451000);
            if (isAvailable == 0) {
                cachedAvailability = 4;
            } else if (GoogleApiAvailability.getInstance().getErrorResolutionIntent(this.appContext, isAvailable, null) != null || DynamiteModule.getLocalVersion(this.appContext, "com.google.android.gms.auth.api.fallback") == 0) {
                cachedAvailability = 2;
            } else {
                cachedAvailability = 3;
            }
        }
        return cachedAvailability;
    }

    static {
        // Runs once at class load. It pairs a new client key with ResultFunction(2) under the name
        // ClientTelemetry.API.
        Api.ClientKey clientKey = new Api.ClientKey();
        ResultFunction resultFunction = new ResultFunction(2);
        telemetryApi = new Api("ClientTelemetry.API", resultFunction, clientKey);
    }

    /**
     * The scope set is created lazily as an empty ArraySet, and adding the empty set leaves it
     * empty. className is the class of the application context, because appContext always holds
     * getApplicationContext().
     */
    public final RequestBuilder createSettingsBuilder() {
        RequestBuilder requestBuilder = new RequestBuilder(4);
        Set set = Collections.EMPTY_SET;
        if (((ArraySet) requestBuilder.scopes) == null) {
            requestBuilder.scopes = new ArraySet(0);
        }
        ((ArraySet) requestBuilder.scopes).addAll(set);
        Context context = this.appContext;
        requestBuilder.className = context.getClass().getName();
        requestBuilder.packageName = context.getPackageName();
        return requestBuilder;
    }

    /**
     * Wraps the telemetry data in a TaskApiCall that requires ApiRequestHolder.FEATURE and does
     * not try to resolve missing features. The call is posted as message 4, stamped with the
     * manager's current requestSequence value.
     */
    public void enqueueRequest(TelemetryData telemetryData) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        Feature[] features = {ApiRequestHolder.FEATURE};
        builder.run(new ApiRequestHolder(telemetryData));
        TaskApiCall requestConfig = builder.setFeatures(features).setAutoResolveMissingFeatures(false).build();
        TaskCompletionSource taskCompletion = new TaskCompletionSource();
        ClientManager clientManager = this.clientManager;
        ApiCall apiCall = new ApiCall(requestConfig, taskCompletion, this.apiSettings);
        Handler handler = clientManager.handler;
        handler.sendMessage(handler.obtainMessage(4, new ClientMessage(apiCall, clientManager.requestSequence.get(), this)));
    }

    public void signOut() {
        int useImmediateResult = 0;
        // State 3 means Play services are unavailable, no resolution intent exists and the
        // fallback module is present. Sign-out then completes locally with RESULT_SUCCESS. Any
        // other state queues a ClientSignOutOp on the dispatcher.
        if (getAvailabilityState() == 3) {
            useImmediateResult = 1;
        }
        Logger.LOG.d("Signing out");
        // Runs before the branch, so stored credentials are cleared on both paths.
        Logger.clearCredentials(this.appContext);
        BasePendingResult signOutResult;
        if (useImmediateResult != 0) {
            signOutResult = new StatusPendingResult(this.looper);
            signOutResult.setResult(Status.RESULT_SUCCESS);
        } else {
            ClientSignOutOp signOutOp = new ClientSignOutOp(this.dispatcher, 0);
            signOutResult = signOutOp;
            this.dispatcher.enqueue(signOutOp);
        }
        PendingResultUtil.toVoidTask(signOutResult);
    }
}
