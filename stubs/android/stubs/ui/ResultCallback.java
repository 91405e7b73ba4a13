package stubs.ui;

/**
 * Stand-in: the result-callback role (a no-op app lambda) that the R8-merged unnamed.ErrorFormat
 * implements; only the member it implements.
 */
public interface ResultCallback {
    void onResult(Object result);
}
