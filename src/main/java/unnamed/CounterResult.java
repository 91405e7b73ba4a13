/*
 * Holds both parts in final fields, set once by the constructor.
 */
package unnamed;

/** A counter value and whether it rests on measured rows rather than the role table. */
public final class CounterResult {
    public final float value;
    public final boolean measured;

    public CounterResult(float value, boolean measured) {
        this.value = value;
        this.measured = measured;
    }
}
