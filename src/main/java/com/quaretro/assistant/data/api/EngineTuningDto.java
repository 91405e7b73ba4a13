/*
 * Carries the engine tuning response as a plain Gson-bound bean. It holds a config hash and
 * version, nested groups of numbers for tiers, decision shape, response shape and meta shape, two
 * weight sets named early and late, and three standalone numbers. Every numeric field is boxed, so
 * a key the server omits stays null instead of becoming 0, and reading code has to supply its own
 * default. No type here validates ranges or relations between values.
 */
package com.quaretro.assistant.data.api;

/**
 * Ответ GET /api/v1/engine/tuning.
 */
public final class EngineTuningDto {

    /**
     * The hash is a String kept as an opaque value; this class neither parses nor compares it.
     */
    private String configHash;
    /**
     * Boxed Integer, so an absent version reads as null, and unboxing it into an int without a
     * check throws NullPointerException.
     */
    private Integer version;
    /**
     * Each nested shape object is null as a whole when its key is missing. Callers must check the
     * container before reading its fields; for example, getTiers().getSScore() fails if tiers was
     * omitted.
     */
    private TiersDto tiers;
    private DecisionShapeDto decisionShape;
    private ResponseShapeDto responseShape;
    private MetaShapeDto metaShape;
    /**
     * early and late share WeightsDto, so adding a weight there adds it to both sets, and the JSON
     * must supply it under both keys for it to be non-null in each.
     */
    private WeightsDto early;
    private WeightsDto late;
    /**
     * progressFrom and progressTo are independent nullable values; nothing here checks that one is
     * below the other.
     */
    private Double progressFrom;
    private Double progressTo;
    /**
     * Stored as sent; nothing restricts it to the 0 to 1 range of a probability.
     */
    private Double lookaheadWarnProbability;

    public final String getConfigHash() {
        return this.configHash;
    }

    public final Integer getVersion() {
        return this.version;
    }

    public final TiersDto getTiers() {
        return this.tiers;
    }

    public final DecisionShapeDto getDecisionShape() {
        return this.decisionShape;
    }

    public final ResponseShapeDto getResponseShape() {
        return this.responseShape;
    }

    public final MetaShapeDto getMetaShape() {
        return this.metaShape;
    }

    public final WeightsDto getEarly() {
        return this.early;
    }

    public final WeightsDto getLate() {
        return this.late;
    }

    public final Double getProgressFrom() {
        return this.progressFrom;
    }

    public final Double getProgressTo() {
        return this.progressTo;
    }

    public final Double getLookaheadWarnProbability() {
        return this.lookaheadWarnProbability;
    }

    /**
     * Setters assign without validation, so a caller can install null or any number and the
     * getters return it unchanged.
     */
    public final void setConfigHash(String string) {
        this.configHash = string;
    }

    public final void setVersion(Integer num) {
        this.version = num;
    }

    public final void setTiers(TiersDto tiersDto) {
        this.tiers = tiersDto;
    }

    public final void setDecisionShape(DecisionShapeDto decisionShapeDto) {
        this.decisionShape = decisionShapeDto;
    }

    public final void setResponseShape(ResponseShapeDto responseShapeDto) {
        this.responseShape = responseShapeDto;
    }

    public final void setMetaShape(MetaShapeDto metaShapeDto) {
        this.metaShape = metaShapeDto;
    }

    public final void setEarly(WeightsDto weightsDto) {
        this.early = weightsDto;
    }

    public final void setLate(WeightsDto weightsDto) {
        this.late = weightsDto;
    }

    public final void setProgressFrom(Double number) {
        this.progressFrom = number;
    }

    public final void setProgressTo(Double number) {
        this.progressTo = number;
    }

    public final void setLookaheadWarnProbability(Double number) {
        this.lookaheadWarnProbability = number;
    }

    /**
     * Five thresholds read as they stand from the decisionShape object; a margin or floor left out
     * by the server arrives as null, not zero.
     */
    public static final class DecisionShapeDto {
        private Double minSpread;
        private Double slightMargin;
        private Double clearMargin;
        private Double clearSeparation;
        private Double confidenceFloor;

        public final Double getMinSpread() {
            return this.minSpread;
        }

        public final Double getSlightMargin() {
            return this.slightMargin;
        }

        public final Double getClearMargin() {
            return this.clearMargin;
        }

        public final Double getClearSeparation() {
            return this.clearSeparation;
        }

        public final Double getConfidenceFloor() {
            return this.confidenceFloor;
        }

        public final void setMinSpread(Double number) {
            this.minSpread = number;
        }

        public final void setSlightMargin(Double number) {
            this.slightMargin = number;
        }

        public final void setClearMargin(Double number) {
            this.clearMargin = number;
        }

        public final void setClearSeparation(Double number) {
            this.clearSeparation = number;
        }

        public final void setConfidenceFloor(Double number) {
            this.confidenceFloor = number;
        }
    }

    /**
     * Gson matches JSON keys against field names, not getters, so these keys must be spelled
     * sWinRate, sPlusWinRate and so on. The getters' capitalised SWinRate spelling has no effect
     * on parsing.
     */
    public static final class TiersDto {
        private Double sWinRate;
        private Double sPlusWinRate;
        private Double sPlusBanRate;
        private Double sScore;
        private Double aScore;
        private Double bScore;

        public final Double getSWinRate() {
            return this.sWinRate;
        }

        public final Double getSPlusWinRate() {
            return this.sPlusWinRate;
        }

        public final Double getSPlusBanRate() {
            return this.sPlusBanRate;
        }

        public final Double getSScore() {
            return this.sScore;
        }

        public final Double getAScore() {
            return this.aScore;
        }

        public final Double getBScore() {
            return this.bScore;
        }

        public final void setSWinRate(Double number) {
            this.sWinRate = number;
        }

        public final void setSPlusWinRate(Double number) {
            this.sPlusWinRate = number;
        }

        public final void setSPlusBanRate(Double number) {
            this.sPlusBanRate = number;
        }

        public final void setSScore(Double number) {
            this.sScore = number;
        }

        public final void setAScore(Double number) {
            this.aScore = number;
        }

        public final void setBScore(Double number) {
            this.bScore = number;
        }
    }

    /**
     * Two nullable settings from the responseShape object; answerFloorFraction is a plain Double
     * with no clamping to a fraction range here.
     */
    public static final class ResponseShapeDto {
        private Double awareness;
        private Double answerFloorFraction;

        public final Double getAwareness() {
            return this.awareness;
        }

        public final Double getAnswerFloorFraction() {
            return this.answerFloorFraction;
        }

        public final void setAwareness(Double number) {
            this.awareness = number;
        }

        public final void setAnswerFloorFraction(Double number) {
            this.answerFloorFraction = number;
        }
    }

    /**
     * Groups four nullable values from the metaShape object. The three Half values and tierStep
     * are read independently, and any missing one is null.
     */
    public static final class MetaShapeDto {
        private Double banRateHalf;
        private Double pickRateHalf;
        private Double winRateHalf;
        private Double tierStep;

        public final Double getBanRateHalf() {
            return this.banRateHalf;
        }

        public final Double getPickRateHalf() {
            return this.pickRateHalf;
        }

        public final Double getWinRateHalf() {
            return this.winRateHalf;
        }

        public final Double getTierStep() {
            return this.tierStep;
        }

        public final void setBanRateHalf(Double number) {
            this.banRateHalf = number;
        }

        public final void setPickRateHalf(Double number) {
            this.pickRateHalf = number;
        }

        public final void setWinRateHalf(Double number) {
            this.winRateHalf = number;
        }

        public final void setTierStep(Double number) {
            this.tierStep = number;
        }
    }

    /**
     * Nine nullable weights. Nothing requires them to sum to a total or to be non-negative, and a
     * weight absent from the JSON is null rather than 0, so a consumer summing them must handle
     * null first.
     */
    public static final class WeightsDto {
        private Double synergy;
        private Double counter;
        /**
         * lookahead here is a weight inside each set, separate from the top-level
         * lookaheadWarnProbability; the two are read from different JSON keys.
         */
        private Double lookahead;
        private Double antiDraft;
        private Double composition;
        private Double personal;
        private Double meta;
        private Double safety;
        private Double phase;

        public final Double getSynergy() {
            return this.synergy;
        }

        public final Double getCounter() {
            return this.counter;
        }

        public final Double getLookahead() {
            return this.lookahead;
        }

        public final Double getAntiDraft() {
            return this.antiDraft;
        }

        public final Double getComposition() {
            return this.composition;
        }

        public final Double getPersonal() {
            return this.personal;
        }

        public final Double getMeta() {
            return this.meta;
        }

        public final Double getSafety() {
            return this.safety;
        }

        public final Double getPhase() {
            return this.phase;
        }

        public final void setSynergy(Double number) {
            this.synergy = number;
        }

        public final void setCounter(Double number) {
            this.counter = number;
        }

        public final void setLookahead(Double number) {
            this.lookahead = number;
        }

        public final void setAntiDraft(Double number) {
            this.antiDraft = number;
        }

        public final void setComposition(Double number) {
            this.composition = number;
        }

        public final void setPersonal(Double number) {
            this.personal = number;
        }

        public final void setMeta(Double number) {
            this.meta = number;
        }

        public final void setSafety(Double number) {
            this.safety = number;
        }

        public final void setPhase(Double number) {
            this.phase = number;
        }
    }
}
