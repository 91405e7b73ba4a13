package stubs.lib;

/**
 * Stand-in: kotlinx.coroutines.Incomplete (internal to kotlinx.coroutines), the job state that
 * unnamed.LockFreeClosed (kotlinx.coroutines.NodeList) implements.
 */
public interface ListState {
    boolean isActive();

    Object getList();
}
