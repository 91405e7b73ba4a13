package stubs.lib;

/**
 * Stand-in: the cancellable work (a kotlinx.coroutines DisposableHandle-like handle, not identified
 * for sure) that unnamed.CancelableTask forwards cancellation to.
 */
public interface CancellableWork {
    void cancel();
}
