package stubs.lib;

import androidx.core.util.Consumer;

/**
 * Stand-in: the R8-merged runnable (kind 9: androidx.core.provider.RequestExecutor's reply lambda,
 * an anonymous class no library exposes) that unnamed.DeferredRunnable posts: it hands the value
 * to the consumer.
 */
public final class CallbackRunnable implements Runnable {
    private final Consumer consumer;
    private final Object value;

    /**
     * kind and flag are ignored.
     */
    public CallbackRunnable(Consumer consumer, Object value, int kind, boolean flag) {
        this.consumer = consumer;
        this.value = value;
    }

    @Override
    public void run() {
        consumer.accept(value);
    }
}
