package stubs.ui;

import kotlin.coroutines.CoroutineContext;

/**
 * Stand-in: kotlinx.coroutines' internal ThreadLocalElement (a ThreadContextElement), the two
 * private fields unnamed.ErrorFormat's copy of its fold reads.
 */
public abstract class ThreadBoundElement implements CoroutineContext.Element {
    /**
     * No updateThreadContext here, unlike kotlinx's element, which sets threadLocal to value on
     * resume.
     */
    public ThreadLocal threadLocal;
    public Object value;
}
