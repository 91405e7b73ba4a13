package unnamed;

public final class SuspendContinuation extends Continuation2 {
    public Object result;
    public final ScoreFlow flow;
    public SuspendState suspendState;
    public ScoreFlow scoreFlow;
    public int label;

    public SuspendContinuation(ScoreFlow flow, Continuation2 continuation) {
        super(continuation);
        this.flow = flow;
    }

    /**
     * Setting the sign bit of label marks this call as a resumption. collect is then re-entered
     * with this continuation.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
