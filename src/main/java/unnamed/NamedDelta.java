/*
 * Immutable holder whose name and delta are fixed at construction and read directly as public
 * fields.
 */
package unnamed;

/** A named change in percentage points, as the recommendation audit lists it (Formatter 25). */
public final class NamedDelta {
    public final String name;
    public final float delta;

    public NamedDelta(String name, float delta) {
        this.name = name;
        this.delta = delta;
    }
}
