package stubs.lib.kotlin;

/**
 * Stand-in: kotlin.Result.Failure (internal to the Kotlin stdlib), the failed result
 * unnamed.DispatchedTask resumes with; kotlin.ResultKt.createFailure builds the real one.
 */
public final class ResultFailure {
    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }
}
