/*
 * Immutable pair of a hero name and a change in percentage points, plus a flag that says whether
 * the change is overall or per role.
 */
package unnamed;

/**
 * A hero with a change in percentage points, as the recommendation audit lists it (Formatter 8,
 * 13, 24); overall is false for a change counted by roles.
 */
public final class HeroDelta {
    public final String name;
    public final float delta;
    public final boolean overall;

    public HeroDelta(String name, float delta, boolean overall) {
        this.name = name;
        this.delta = delta;
        this.overall = overall;
    }
}
