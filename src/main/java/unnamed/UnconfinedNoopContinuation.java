package unnamed;

public final class UnconfinedNoopContinuation extends BaseContinuation {
    @Override
    public final ExecutionContext getContext() {
        return DispatcherHolder.context;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        return obj;
    }

    public UnconfinedNoopContinuation(SuspendContinuation continuation) {
        super(continuation);
    }
}
