/*
 * Ten named constants with no fields or methods, declared in this order.
 */
package unnamed;

public enum DraftRestriction {
    NO_TANK,
    NO_ANTIHEAL,
    ALL_PHYSICAL,
    ALL_MAGICAL,
    NO_INITIATOR,
    NO_PEEL,
    NO_CROWD_CONTROL,
    NO_ATTACK_DEFENSE,
    WEAK_EARLY,
    WEAK_LATE
}
