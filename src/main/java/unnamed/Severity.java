/*
 * Three levels; ordinals follow declaration order, CRITICAL being 0.
 */
package unnamed;

public enum Severity {
    CRITICAL,
    IMPORTANT,
    INFO;

    Severity() {
    }
}
