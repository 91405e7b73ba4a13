/*
 * Immutable record of one team's role coverage, with one Presence per role; the constructor stores
 * each as passed, with no null checks.
 */
package unnamed;

/** Coverage of each of the six roles in a team. */
public final class RoleBalance {
    public final Presence tank;
    public final Presence fighter;
    public final Presence mage;
    public final Presence marksman;
    public final Presence assassin;
    public final Presence support;

    public RoleBalance(Presence tank, Presence fighter, Presence mage, Presence marksman, Presence assassin, Presence support) {
        this.tank = tank;
        this.fighter = fighter;
        this.mage = mage;
        this.marksman = marksman;
        this.assassin = assassin;
        this.support = support;
    }
}
