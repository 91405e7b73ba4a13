/*
 * Holds one immutable engine tuning and the static slot that points at the one in force. Every
 * field is final and set once in the constructor, so an object a reader holds stays one consistent
 * tuning even while current is replaced. The volatile slot makes a new reference visible to other
 * threads. DEFAULTS, defaults and fallback are one instance, and tuningLoader and engineTuning are
 * one loader.
 */
package unnamed;

/**
 * Engine tuning: the score weights early and late in the draft, the progress window between them,
 * the meta tiers and the shapes of the meta score, the verdict and the enemy-response risk.
 * {@link #current} is the config the engine reads; App sets it from the saved payload at start and
 * EngineTuningLoader.apply replaces it when the sync brings a new one.
 */
public final class BalanceConfig {

    /** Built-in tuning, used until a server payload is accepted. Both weight sets sum to 1. */
    public static final BalanceConfig DEFAULTS = new BalanceConfig(
            0,
            new EngineWeights(0.20, 0.22, 0.15, 0.08, 0.07, 0.05, 0.10, 0.06, 0.07),
            new EngineWeights(0.14, 0.25, 0.20, 0.07, 0.08, 0.05, 0.12, 0.06, 0.03),
            0.2,
            0.8,
            new TierThresholds(30.0, 54.0, 75.0, 52.5, 60.0, 45.0),
            new MetaShapeConfig(2.5, 5.0, 10.0, 0.25),
            new DecisionShapeConfig(0.08, 0.35, 0.03, 0.4, 0.02),
            new ResponseShapeConfig(0.6, 0.5),
            0.35,
            null);

    /** The base App hands to EngineTuningLoader.parse (same object as DEFAULTS). */
    public static final BalanceConfig defaults = DEFAULTS;

    /** What App uses when no saved payload passes the checks. */
    public static final BalanceConfig fallback = DEFAULTS;

    /** The config in force; read by the engine on every run. */
    public static volatile BalanceConfig current = DEFAULTS;

    /** The loader that applies and stores server payloads (the sync calls it as engineTuning). */
    public static final EngineTuningLoader tuningLoader = new EngineTuningLoader();

    /**
     * An alias, not a second loader: both names reach the same EngineTuningLoader object.
     */
    public static final EngineTuningLoader engineTuning = tuningLoader;

    /**
     * 0 in DEFAULTS.
     */
    public final int version;
    public final EngineWeights early;
    public final EngineWeights late;
    /**
     * 0.2 for progressFrom and 0.8 for progressTo in DEFAULTS.
     */
    public final double progressFrom;
    public final double progressTo;
    public final TierThresholds tiers;
    public final MetaShapeConfig metaShape;
    public final DecisionShapeConfig decisionShape;
    public final ResponseShapeConfig responseShape;
    /**
     * 0.35 in DEFAULTS.
     */
    public final double lookaheadWarnProbability;
    /**
     * Null in DEFAULTS, so code that reads hash or configHash must allow null.
     */
    public final String configHash;

    /** The names the diagnostics report reads: configHash, progressFrom and progressTo. */
    public final String hash;
    public final double progressStart;
    public final double progressEnd;

    public BalanceConfig(int version, EngineWeights early, EngineWeights late, double progressFrom,
                         double progressTo, TierThresholds tiers, MetaShapeConfig metaShape,
                         DecisionShapeConfig decisionShape, ResponseShapeConfig responseShape,
                         double lookaheadWarnProbability, String configHash) {
        this.version = version;
        this.early = early;
        this.late = late;
        this.progressFrom = progressFrom;
        this.progressTo = progressTo;
        this.tiers = tiers;
        this.metaShape = metaShape;
        this.decisionShape = decisionShape;
        this.responseShape = responseShape;
        this.lookaheadWarnProbability = lookaheadWarnProbability;
        this.configHash = configHash;
        // The alias fields copy the same arguments, so configHash and hash, progressFrom and
        // progressStart, and progressTo and progressEnd always agree within one instance.
        this.hash = configHash;
        this.progressStart = progressFrom;
        this.progressEnd = progressTo;
    }

    public static String concatThree(String a, String b, String c) {
        // Plain string concatenation; a null argument becomes the text "null".
        return a + b + c;
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        // Same rule as concatThree: the parts are joined in order with nothing between them, and a
        // null shows as "null".
        return a + b + c + d + e;
    }
}
