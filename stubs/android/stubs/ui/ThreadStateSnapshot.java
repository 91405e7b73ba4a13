package stubs.ui;

import kotlin.coroutines.CoroutineContext;

/**
 * Stand-in: kotlinx.coroutines' internal ThreadState (context, saved values, elements, index),
 * which unnamed.ErrorFormat's copy of the updateState fold fills.
 */
public final class ThreadStateSnapshot {
    public CoroutineContext context;
    /**
     * Arrays start null here; kotlinx's ThreadState allocates them in its constructor.
     */
    public Object[] values;
    public ThreadBoundElement[] elements;
    public int index;
}
