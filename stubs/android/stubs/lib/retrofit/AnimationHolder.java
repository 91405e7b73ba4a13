package stubs.lib.retrofit;

import retrofit2.Call;

/**
 * Stand-in: the anonymous callback of retrofit's executor-callback call (package-private in
 * retrofit), whose outer call unnamed.ThreadTask (kinds 0 and 1) hands to the user's callback; only
 * that call is used.
 */
public class AnimationHolder {
    public Call call;
}
