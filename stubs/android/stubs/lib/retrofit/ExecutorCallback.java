package stubs.lib.retrofit;

import retrofit2.Call;

/**
 * Stand-in: the anonymous callback that retrofit's ExecutorCallbackCall (package-private in
 * retrofit) passes to its delegate, whose outer call unnamed.ThreadTask (kinds 0 and 1) hands to
 * the user's callback; only that call is used.
 */
public class ExecutorCallback {
    public Call call;
}
