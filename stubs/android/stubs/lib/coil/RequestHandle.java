/*
 * Stand-in (not the library): coil's view request delegate (coil.request.ViewTargetRequestDelegate,
 * internal to coil-base 2.x) as the R8-merged dispose lambda in SuspendTaskRunner (its default
 * kind) touches it. The app never runs that kind. Only the members it calls.
 */
package stubs.lib.coil;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import kotlinx.coroutines.Job;

public class RequestHandle implements LifecycleObserver {
    /** coil: lifecycle. */
    public Lifecycle disposables;
    public Job job;
    /** coil: the target when it observes the lifecycle itself. */
    public LifecycleObserver pending;
}
