/*
 * Resumes a suspended continuation with a result computed by a subclass. run casts continuation()
 * to a DispatchedContinuation, installs its delegate's thread context, calls compute(), and uses
 * takeError and successValue to decide whether to resume the delegate with a failure or a value.
 * In resume modes 1 and 2, a successful result is replaced by the job's cancellation when the job
 * is no longer active. Subclasses must supply continuation() and compute(); onCancelled, takeError
 * and successValue are overridable hooks. Any throwable escaping run is wrapped and reported
 * through the continuation context's exception handling instead of propagating.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.Job;

import stubs.lib.kotlin.Assertions;
import stubs.lib.kotlin.CompletedExceptionally;
import stubs.lib.kotlin.DispatchedContinuation;
import stubs.lib.kotlin.FatalCoroutineError;
import stubs.lib.kotlin.ResultFailure;
import stubs.lib.kotlin.SchedulerTask;
import stubs.lib.kotlin.UndispatchedCoroutine;

public abstract class DispatchedTask extends SchedulerTask {

    /**
     * Only modes 1 and 2 make run look up the Job and check it before a successful resume; any
     * other value skips the cancellation check.
     */
    public int resumeMode;

    public DispatchedTask(int resumeMode) {
        super(0L, false);
        this.resumeMode = resumeMode;
    }

    /**
     * Called with the job's cancellation exception just before the delegate is resumed with it;
     * the default does nothing.
     */
    public void onCancelled(CancellationException cancellationException) {
    }

    /**
     * Returns the stored cause when the value is a CompletedExceptionally and null otherwise,
     * including for null input; run treats any non-null return as a failed result.
     */
    public Throwable takeError(Object value) {
        CompletedExceptionally completed = value instanceof CompletedExceptionally ? (CompletedExceptionally) value : null;
        if (completed != null) {
            return completed.cause;
        }
        return null;
    }

    /**
     * Identity by default; run passes the computed result through this only on the success path.
     */
    public Object successValue(Object value) {
        return value;
    }

    /**
     * Calls continuation() again to find the context, so the handler chosen depends on that
     * context.
     */
    public final void handleFatal(Throwable th) {
        FatalCoroutineError error = new FatalCoroutineError("Fatal exception in coroutines machinery for " + this + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers", th);
        CoroutineExceptionHandlerKt.handleCoroutineException(continuation().getContext(), error);
    }

    public abstract Continuation continuation();

    public abstract Object compute();

    // Resumes the continuation inside its thread context, or with a cancellation if its job is no longer active.
    @Override
    public final void run() {
        try {
            // continuation() must return a DispatchedContinuation here; any other type throws a
            // ClassCastException, which the outer catch reports through handleFatal.
            DispatchedContinuation dispatched = (DispatchedContinuation) continuation();
            Continuation delegate = dispatched.delegate;
            Object countOrElement = dispatched.countOrElement;
            CoroutineContext context = delegate.getContext();
            // The previous value is kept so the same context can be restored afterwards; the
            // undispatched completion is only looked up when something was actually installed.
            Object oldValue = Assertions.updateThreadContext(context, countOrElement);
            UndispatchedCoroutine undispatched = oldValue != Assertions.NO_THREAD_ELEMENTS ? Assertions.updateUndispatchedCompletion(delegate, context, oldValue) : null;
            Job job = null;
            try {
                CoroutineContext context2 = delegate.getContext();
                // The result is computed before the cancellation check, so compute runs even when
                // the job turns out to be cancelled.
                Object result = compute();
                Throwable error = takeError(result);
                // An error result skips the Job lookup, so failures are delivered as they are even
                // if the job is cancelled.
                if (error == null && (resumeMode == 1 || resumeMode == 2)) {
                    job = (Job) context2.get(Job.Key);
                }
                // Example: resumeMode 1, compute returns a plain value, job cancelled: onCancelled
                // runs and the delegate receives the cancellation as a failure instead of the
                // value.
                if (job != null && !job.isActive()) {
                    CancellationException cancellation = job.getCancellationException();
                    onCancelled(cancellation);
                    delegate.resumeWith(ResultKt.createFailure(cancellation));
                } else if (error != null) {
                    delegate.resumeWith(new ResultFailure(error));
                } else {
                    delegate.resumeWith(successValue(result));
                }
            } catch (Throwable th) {
                // The context is restored on the exception path too, before rethrowing; when an
                // undispatched coroutine exists, restoring happens only if clearThreadContext
                // returns true.
                if (undispatched == null || undispatched.clearThreadContext()) {
                    Assertions.restoreThreadContext(context, oldValue);
                }
                throw th;
            }
            if (undispatched == null || undispatched.clearThreadContext()) {
                Assertions.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable th) {
            // Catches everything from setup, compute and resumeWith, including the rethrow above,
            // so no throwable leaves run.
            handleFatal(th);
        }
    }
}
