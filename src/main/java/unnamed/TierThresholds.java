/*
 * Immutable threshold set for tier assignment. S+ uses the ban and win rates, S uses both a score
 * and a win rate, and A and B use only scores. The constructor does not check the stated ordering.
 */
package unnamed;

/**
 * Meta tier thresholds. Rates are percentages (0..100); scores are meta scores, ordered S >= A >= B.
 */
public final class TierThresholds {
    public final double sPlusBanRate;
    public final double sPlusWinRate;
    public final double sScore;
    public final double sWinRate;
    public final double aScore;
    public final double bScore;

    public TierThresholds(double sPlusBanRate, double sPlusWinRate, double sScore, double sWinRate,
                          double aScore, double bScore) {
        this.sPlusBanRate = sPlusBanRate;
        this.sPlusWinRate = sPlusWinRate;
        this.sScore = sScore;
        this.sWinRate = sWinRate;
        this.aScore = aScore;
        this.bScore = bScore;
    }
}
