package stubs.lib;

/**
 * Stand-in: the library cancel-handler base (kotlinx.coroutines' internal CancelHandler-like,
 * not identified for sure) that unnamed.CancelableTask extends: its onCancelled hook.
 */
public abstract class CancellableBase {
    public abstract void onCancelled();
}
