/*
 * Holds a single constant, so values() always has exactly one entry.
 */
package unnamed;

/** Player rank of a recognised draft; DraftState always reports MYTHIC. */
public enum Rank {
    MYTHIC
}
