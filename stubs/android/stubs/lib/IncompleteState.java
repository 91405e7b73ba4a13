package stubs.lib;

/**
 * Stand-in: kotlinx.coroutines.Incomplete (internal to kotlinx.coroutines), the job state that
 * unnamed.EmptyState implements.
 */
public interface IncompleteState {
    boolean isActive();

    HandlerList getList();
}
