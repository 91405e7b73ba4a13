/*
 * Two orders; ordinals follow declaration, TOP_DOWN 0, BOTTOM_UP 1.
 */
package unnamed;

public enum Direction {
    TOP_DOWN,
    BOTTOM_UP;

    Direction() {
    }
}
