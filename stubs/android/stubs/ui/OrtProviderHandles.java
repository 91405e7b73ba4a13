package stubs.ui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ai.onnxruntime.OrtProviderOptions;
import ai.onnxruntime.providers.OrtCUDAProviderOptions;
import ai.onnxruntime.providers.OrtTensorRTProviderOptions;

/**
 * Stand-in: the suppliers onnxruntime's OrtCUDAProviderOptions and OrtTensorRTProviderOptions
 * constructors hand to loadLibraryAndCreate, create(getApiHandle()), which unnamed.ErrorFormat
 * copies. Both methods are private/protected there and no public member returns the native handle,
 * so they are called reflectively; failures come back unchecked, as ErrorFormat declares none.
 */
public final class OrtProviderHandles {
    public static long cuda() {
        return create(OrtCUDAProviderOptions.class);
    }

    public static long tensorRt() {
        return create(OrtTensorRTProviderOptions.class);
    }

    private static long create(Class<? extends OrtProviderOptions> options) {
        try {
            Method apiHandle = OrtProviderOptions.class.getDeclaredMethod("getApiHandle");
            apiHandle.setAccessible(true);
            Method create = options.getDeclaredMethod("create", long.class);
            create.setAccessible(true);
            return (Long) create.invoke(null, apiHandle.invoke(null));
        } catch (InvocationTargetException e) {
            // The library's supplier throws create's OrtException unwrapped; here it becomes the
            // cause of an IllegalStateException.
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
