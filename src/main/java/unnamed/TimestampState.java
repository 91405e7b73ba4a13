/*
 * A BinaryHeap subclass carrying one mutable long timestamp.
 */
package unnamed;

public final class TimestampState extends BinaryHeap {
    public long timestamp;
}
