/*
 * Immutable set of nine doubles that weight the score components, one field per component.
 */
package unnamed;

/**
 * The nine component weights of the recommendation score. EngineTuningLoader checks that they are
 * finite and non-negative and normalizes them to a sum of 1.
 */
public final class EngineWeights {
    public final double meta;
    public final double counter;
    public final double synergy;
    public final double antiDraft;
    public final double safety;
    public final double personal;
    public final double composition;
    public final double phase;
    public final double lookahead;

    /**
     * The arguments are stored unchanged. Nothing here checks or normalizes them, so an instance
     * built outside the loader can hold raw or negative values.
     */
    public EngineWeights(double meta, double counter, double synergy, double antiDraft, double safety,
                         double personal, double composition, double phase, double lookahead) {
        this.meta = meta;
        this.counter = counter;
        this.synergy = synergy;
        this.antiDraft = antiDraft;
        this.safety = safety;
        this.personal = personal;
        this.composition = composition;
        this.phase = phase;
        this.lookahead = lookahead;
    }
}
