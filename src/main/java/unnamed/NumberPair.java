/*
 * Immutable pair of doubles fixed at construction; it does no formatting itself.
 */
package unnamed;

/** Two values shown side by side as left/right in the recommendation audit (Formatter 15). */
public final class NumberPair {
    public final double left;
    public final double right;

    public NumberPair(double left, double right) {
        this.left = left;
        this.right = right;
    }
}
