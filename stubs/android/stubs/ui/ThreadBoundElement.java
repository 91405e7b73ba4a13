package stubs.ui;

/**
 * Stand-in: kotlinx.coroutines' internal ThreadLocalElement (a ThreadContextElement), the two
 * private fields unnamed.ErrorFormat's copy of its fold reads.
 */
public class ThreadBoundElement implements ContextElement {
    public ThreadLocal threadLocal;
    public Object value;
}
