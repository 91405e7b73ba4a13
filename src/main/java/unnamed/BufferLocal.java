/*
 * ThreadLocal.get calls initialValue once per thread, so each thread gets one buffer from create
 * and reuses it afterwards.
 */
package unnamed;

/**
 * A thread-local buffer made by a BufferFactory on first use in each thread, so concurrent
 * embeddings never share one. kind is the factory's kind.
 */
public final class BufferLocal extends ThreadLocal<Object> {
    private final BufferFactory factory;

    public BufferLocal(BufferFactory factory, int kind) {
        this.factory = factory;
    }

    @Override
    protected Object initialValue() {
        return this.factory.create();
    }
}
