/*
 * Immutable pair of a hero id and a name.
 */
package unnamed;

/** A hero id with the name it was registered under. */
public final class HeroNameEntry {
    public final int id;
    public final String name;

    public HeroNameEntry(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
