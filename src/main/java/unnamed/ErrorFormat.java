/*
 * Static helpers here build a message and throw a specific exception. Instances hold an int
 * variant that picks what their callbacks do. As an ONNX Runtime provider supplier, create returns
 * a CUDA handle for variant 3 and a TensorRT handle for any other variant. As a Function2, invoke
 * is a fold step over coroutine context elements that counts thread-bound elements, finds the
 * first one, or installs their thread-local values into a snapshot.
 */
package unnamed;

import ai.onnxruntime.OrtProviderOptions;
import ai.onnxruntime.providers.OrtCUDAProviderOptions;
import ai.onnxruntime.providers.OrtTensorRTProviderOptions;

import com.quaretro.assistant.SettingsActivity;

import java.io.IOException;
import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import stubs.ui.OrtProviderHandles;
import stubs.ui.ResultCallback;
import stubs.ui.ThreadBoundElement;
import stubs.ui.ThreadStateSnapshot;

public final class ErrorFormat implements OrtProviderOptions.OrtProviderSupplier, ResultCallback, Function2<Object, Object, Object> {
    public static final ErrorFormat VARIANT_19 = new ErrorFormat(19);
    public static final ErrorFormat VARIANT_20 = new ErrorFormat(20);
    public static final ErrorFormat VARIANT_21 = new ErrorFormat(21);
    public static final ErrorFormat VARIANT_22 = new ErrorFormat(22);
    public static final ErrorFormat VARIANT_23 = new ErrorFormat(23);
    public final int variant;

    public ErrorFormat(int i) {
        this.variant = i;
    }

    public static void throwClassCastException() {
        throw new ClassCastException();
    }

    public static void throwIllegalStateInt(int value, String prefix) {
        // The prefix comes first and the value follows, so throwIllegalStateInt(7, "Bad: ") gives
        // "Bad: 7"; StringBuilder.append writes null as "null".
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message.toString());
    }

    public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
        // No prefix is taken here; the three values are joined directly, and the cause is kept for
        // the stack trace.
        String message = "" + first + second + third;
        throw new IllegalStateException(message, cause);
    }

    public static void throwIllegalStatePair(Object first, Object second, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwIllegalState(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message);
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void throwIllegalArgumentIntLong(String prefix, int first, Object middle, long last) {
        String message = new StringBuilder(prefix).append(first).append(middle).append(last).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentLongInt(String prefix, long first, Object middle, int last) {
        String message = new StringBuilder(prefix).append(first).append(middle).append(last).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentTriple(String prefix, Object first, Object second, Object third) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
    }

    public static void throwRuntime(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    /**
     * Appends onto the caller's builder instead of a new one, so that builder still holds the full
     * message after the throw.
     */
    public static void throwIllegalArgumentAppended(StringBuilder builder, Object first, Object second) {
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentPair(Object first, Object second, String prefix) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalStateFor(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalArgument(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    // Throws the checked IOException without declaring it
    public static void throwIOException(Object value, String prefix) {
        // The IOException is thrown and caught at once only so that sneakyThrow can rethrow the
        // same object.
        try {
            throw new IOException(new StringBuilder(prefix).append(value).toString());
        } catch (Throwable thrown) {
            // sneakyThrow never returns; its RuntimeException return type only lets this be
            // written as a throw, so the compiler treats the method as ending here.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResult(Object result) {
        Set items = SettingsActivity.PREF_KEYS;
    }

    @Override
    public long create() {
        // Only variant 3 selects CUDA; the five shared constants use 19 to 23, so they all yield
        // TensorRT.
        switch (variant) {
            case 3:
                return OrtProviderHandles.cuda();
            default:
                return OrtProviderHandles.tensorRt();
        }
    }

    @Override
    public Object invoke(Object acc, Object item) {
        // Variant 16 counts, 17 searches, and any other value installs values; each is called once
        // per context element with the running accumulator.
        int i = this.variant;
        switch (i) {
            case 16: {
                // Counts thread-bound elements
                CoroutineContext.Element element = (CoroutineContext.Element) item;
                if (element instanceof ThreadBoundElement) {
                    // A non-Integer accumulator counts as 1, so with acc 0 the first thread-bound
                    // element replaces it, the next one then yields 2, and non-bound elements
                    // leave acc unchanged.
                    int count = acc instanceof Integer ? (Integer) acc : 1;
                    if (count == 0) {
                        acc = element;
                    } else {
                        acc = count + 1;
                    }
                }
                return acc;
            }
            case 17: {
                // Finds the first thread-bound element
                ThreadBoundElement found = (ThreadBoundElement) acc;
                CoroutineContext.Element element = (CoroutineContext.Element) item;
                // Once found, an element is returned for every later element, so the fold ends
                // with the earliest thread-bound element or null.
                if (found != null) {
                    return found;
                }
                ThreadBoundElement result;
                if (element instanceof ThreadBoundElement) {
                    result = (ThreadBoundElement) element;
                } else {
                    result = null;
                }
                return result;
            }
            default: {
                // Installs each thread-bound value and remembers the previous one
                ThreadStateSnapshot snapshot = (ThreadStateSnapshot) acc;
                CoroutineContext.Element element = (CoroutineContext.Element) item;
                if (element instanceof ThreadBoundElement) {
                    ThreadBoundElement bound = (ThreadBoundElement) element;
                    CoroutineContext context = snapshot.context;
                    ThreadLocal threadLocal = bound.threadLocal;
                    // The old thread-local value is read before the new one is set so it can be
                    // kept for restoring; values and elements share one index.
                    Object previous = threadLocal.get();
                    threadLocal.set(bound.value);
                    snapshot.values[snapshot.index] = previous;
                    ThreadBoundElement[] stack = snapshot.elements;
                    int position = snapshot.index;
                    // The index advances once per thread-bound element, so both snapshot arrays
                    // need room for all of them or the store throws
                    // ArrayIndexOutOfBoundsException.
                    snapshot.index = position + 1;
                    stack[position] = bound;
                }
                return snapshot;
            }
        }
    }

    /**
     * The cast to T is erased and never checked, so the throwable leaves unchanged while callers
     * need no throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
