package stubs.lib.kotlin;

/**
 * Stand-in: kotlinx.coroutines.internal.LimitedDispatcherKt.checkParallelism (internal to
 * kotlinx.coroutines), which unnamed.RefCountedTaskQueue (EventLoop) calls: the parallelism must be
 * at least 1.
 */
public final class ParallelismChecks {
    public static void check(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }
}
