/*
 * Immutable holder of one double; delta is set once in the constructor.
 */
package unnamed;

/**
 * One cell of the class matchup table: the win-rate gain of the owner class against the opponent
 * class, stored under "Owner>Opponent".
 */
public final class MatchupEntry {
    public final double delta;

    public MatchupEntry(double delta) {
        this.delta = delta;
    }
}
