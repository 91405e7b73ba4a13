/*
 * An ErrorListener that also takes invocation failures, whose handling may throw reflection
 * exceptions.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import stubs.lib.ErrorListener;

public interface InvocationFailureHandler extends ErrorListener {
    void handleInvocationFailure(Throwable th) throws IllegalAccessException, InvocationTargetException;
}
