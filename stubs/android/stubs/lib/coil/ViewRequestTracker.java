/*
 * Stand-in (not the library): the state of coil's per-view request manager
 * (coil.request.ViewTargetRequestManager, internal to coil-base 2.x) that the R8-merged dispose
 * lambda in SuspendTaskRunner (its default kind) touches. The app never runs that kind. Only the
 * members it calls.
 */
package stubs.lib.coil;

public class ViewRequestTracker {
    /** coil: currentRequest. */
    public RequestHandle activeRequest;
}
