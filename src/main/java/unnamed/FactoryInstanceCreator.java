/*
 * Lets Gson's UnsafeAllocator create instances through a reflective Method called on a stored
 * receiver, with the requested class passed as its single argument.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.google.gson.internal.UnsafeAllocator;

import stubs.lib.gson.Scheduler;

public final class FactoryInstanceCreator extends UnsafeAllocator {
    public final Method method;
    public final Object object;

    public FactoryInstanceCreator(Method method, Object obj) {
        this.method = method;
        this.object = obj;
    }

    @Override
    public Object newInstance(Class type) throws IllegalAccessException, InvocationTargetException {
        // A non-null reason stops creation with an AssertionError that carries it, before the
        // method is invoked.
        String reason = Scheduler.checkInstantiable(type);
        if (reason != null) {
            throw new AssertionError("UnsafeAllocator is used for non-instantiable type: ".concat(reason));
        }
        return this.method.invoke(this.object, new Object[]{type});
    }
}
