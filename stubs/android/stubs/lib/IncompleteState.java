package stubs.lib;

/**
 * Stand-in: kotlinx.coroutines.Incomplete (internal to kotlinx.coroutines), the job state that
 * unnamed.EmptyState and unnamed.LockFreeClosed (kotlinx.coroutines.NodeList) implement. getList
 * is the state's NodeList: unnamed.LockFreeClosed itself, or the HandlerList stand-in in EmptyState.
 */
public interface IncompleteState {
    boolean isActive();

    Object getList();
}
