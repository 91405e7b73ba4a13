package unnamed;

/**
 * Forwards results to delegate. getCallerFrame exposes delegate only when it is a StackFrame, and
 * otherwise returns null.
 */
public class ContinuationAdapter extends BaseCoroutine implements StackFrame {
    public final Continuation delegate;

    public ContinuationAdapter(Continuation delegate, ExecutionContext context) {
        super(context, true);
        this.delegate = delegate;
    }

    @Override
    public void afterCompletion(Object chain) {
        Continuation continuationOrNull =
                y51.Y(this.delegate);
        mk0.Z(mk0.U(chain), continuationOrNull);
    }

    @Override
    public void afterResume(Object chain) {
        this.delegate.resumeWith(mk0.U(chain));
    }

    @Override
    public final StackFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        if (continuation instanceof StackFrame) {
            return (StackFrame) continuation;
        }
        return null;
    }

    @Override
    public final boolean isScopedCoroutine() {
        return true;
    }
}
