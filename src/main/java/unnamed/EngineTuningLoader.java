/*
 * Turns a JSON tuning payload into a BalanceConfig. parse reads the payload with Gson into
 * EngineTuningDto, overlays each present field on the given defaults, runs a chain of range
 * checks, and returns the config with both weight sets normalized, or null on any failure. apply
 * calls parse with BalanceConfig.DEFAULTS, and only on success replaces the static
 * BalanceConfig.current and stores the raw payload in shared preferences. parse calls
 * mergeWeights, validate and normalize for the early and late weight sets. The loader keeps no
 * state of its own.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.quaretro.assistant.data.api.EngineTuningDto;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Загрузчик внешнего конфига весов движка: разбор, слияние с DEFAULTS и проверка.
 */
public final class EngineTuningLoader {

    /**
     * Применяет конфиг, если он разобран и прошёл проверку, и сохраняет payload.
     * При ошибке остаётся прежний конфиг.
     */
    public void apply(Context ctx, String payload) {
        // A payload that is rejected or cannot be read leaves BalanceConfig.current unchanged, and
        // nothing is stored.
        BalanceConfig parsed = parse(BalanceConfig.DEFAULTS, payload);
        if (parsed == null) {
            return;
        }
        BalanceConfig.current = parsed;
        // The raw payload, not the merged config, is saved under the key payload in the private
        // engine_tuning preferences, and only after the config has been accepted. The write is
        // asynchronous.
        ctx.getApplicationContext().getSharedPreferences("engine_tuning", Context.MODE_PRIVATE)
                .edit().putString("payload", payload).apply();
        // The hash can be null when neither the payload nor the defaults carry one, so a
        // placeholder is logged instead.
        Log.i("EngineTuning", "Конфиг весов применён, версия "
                + parsed.version + ", хэш " + (parsed.configHash == null ? "не прислан" : parsed.configHash));
    }

    /** The sync's name for {@link #apply}. */
    public void save(Context ctx, String payload) {
        // Behaves exactly like apply, including doing nothing when the payload is rejected.
        apply(ctx, payload);
    }

    /**
     * Returns null for a null, blank, unparseable or JSON-null payload, or when any check fails.
     * Otherwise it returns a new config built from defaults, in which every non-null DTO field
     * takes precedence.
     */
    public static BalanceConfig parse(BalanceConfig defaults, String payload) {
        if (payload == null || StringsKt.isBlank(payload)) {
            return null;
        }

        EngineTuningDto current;
        try {
            // Gson returns null for a literal JSON null, so that case is rejected like a parse
            // error but without a warning.
            current = new Gson().fromJson(payload, EngineTuningDto.class);
            if (current == null) {
                return null;
            }
        } catch (Exception e) {
            Log.w("EngineTuning", "Конфиг весов не разобран, остаётся прежний", e);
            return null;
        }

        // Each scalar falls back to its default on its own, so a payload of only {"version":3}
        // keeps every default except the version.
        int version = current.getVersion() != null ? current.getVersion() : defaults.version;
        EngineWeights early = mergeWeights(defaults.early, current.getEarly());
        EngineWeights late = mergeWeights(defaults.late, current.getLate());
        double progFrom = current.getProgressFrom() != null ? current.getProgressFrom() : defaults.progressFrom;
        double progTo = current.getProgressTo() != null ? current.getProgressTo() : defaults.progressTo;

        // An absent group keeps the default object itself. A present group builds a new
        // TierThresholds in which each null field takes the default's value.
        TierThresholds tiers = defaults.tiers;
        EngineTuningDto.TiersDto tiersDto = current.getTiers();
        if (tiersDto != null) {
            tiers = new TierThresholds(
                    tiersDto.getSPlusBanRate() != null ? tiersDto.getSPlusBanRate() : tiers.sPlusBanRate,
                    tiersDto.getSPlusWinRate() != null ? tiersDto.getSPlusWinRate() : tiers.sPlusWinRate,
                    tiersDto.getSScore() != null ? tiersDto.getSScore() : tiers.sScore,
                    tiersDto.getSWinRate() != null ? tiersDto.getSWinRate() : tiers.sWinRate,
                    tiersDto.getAScore() != null ? tiersDto.getAScore() : tiers.aScore,
                    tiersDto.getBScore() != null ? tiersDto.getBScore() : tiers.bScore);
        }

        MetaShapeConfig metaShape = defaults.metaShape;
        EngineTuningDto.MetaShapeDto metaDto = current.getMetaShape();
        if (metaDto != null) {
            metaShape = new MetaShapeConfig(
                    metaDto.getWinRateHalf() != null ? metaDto.getWinRateHalf() : metaShape.winRateHalf,
                    metaDto.getPickRateHalf() != null ? metaDto.getPickRateHalf() : metaShape.pickRateHalf,
                    metaDto.getBanRateHalf() != null ? metaDto.getBanRateHalf() : metaShape.banRateHalf,
                    metaDto.getTierStep() != null ? metaDto.getTierStep() : metaShape.tierStep);
        }

        DecisionShapeConfig decision = defaults.decisionShape;
        EngineTuningDto.DecisionShapeDto decDto = current.getDecisionShape();
        if (decDto != null) {
            decision = new DecisionShapeConfig(
                    decDto.getClearMargin() != null ? decDto.getClearMargin() : decision.clearMargin,
                    decDto.getClearSeparation() != null ? decDto.getClearSeparation() : decision.clearSeparation,
                    decDto.getSlightMargin() != null ? decDto.getSlightMargin() : decision.slightMargin,
                    decDto.getConfidenceFloor() != null ? decDto.getConfidenceFloor() : decision.confidenceFloor,
                    decDto.getMinSpread() != null ? decDto.getMinSpread() : decision.minSpread);
        }

        ResponseShapeConfig response = defaults.responseShape;
        EngineTuningDto.ResponseShapeDto respDto = current.getResponseShape();
        if (respDto != null) {
            response = new ResponseShapeConfig(
                    respDto.getAwareness() != null ? respDto.getAwareness() : response.awareness,
                    respDto.getAnswerFloorFraction() != null ? respDto.getAnswerFloorFraction() : response.answerFloorFraction);
        }

        double lookaheadWarn = current.getLookaheadWarnProbability() != null
                ? current.getLookaheadWarnProbability() : defaults.lookaheadWarnProbability;

        // A missing hash and a blank hash both keep defaults.configHash; only a non-blank string
        // replaces it.
        String hash = defaults.configHash;
        if (current.getConfigHash() != null) {
            String incoming = StringsKt.isBlank(current.getConfigHash()) ? null : current.getConfigHash();
            if (incoming == null) incoming = defaults.configHash;
            hash = incoming;
        }

        // merged is built before validation so the checks below read the overlaid values. Its
        // weights are not yet normalized.
        BalanceConfig merged = new BalanceConfig(
                version,
                early,
                late,
                progFrom,
                progTo,
                tiers,
                metaShape,
                decision,
                response,
                lookaheadWarn,
                hash);

        // The checks run in a fixed order: weights, progress, tiers, meta shape, decision shape,
        // response shape, then lookahead. Each block runs only while invalidReason is null, so
        // only the first failure is reported.
        String invalidReason = validate(early, "early");
        if (invalidReason == null) {
            invalidReason = validate(late, "late");
        }
        if (invalidReason == null) {
            double p1 = merged.progressFrom;
            double p2 = merged.progressTo;
            // The progress bounds must be finite, with 0 <= progressFrom < progressTo <= 1. For
            // example, 0.3 and 0.3 fails with progressTo <= progressFrom, while 0.0 and 1.0
            // passes.
            if (!Double.isFinite(p1) || !Double.isFinite(p2)) {
                invalidReason = "progress не число";
            } else if (p1 < 0.0 || p2 > 1.0) {
                invalidReason = "progress вне 0..1";
            } else if (p2 <= p1) {
                invalidReason = "progressTo <= progressFrom";
            }
        }
        if (invalidReason == null) {
            // The three rate thresholds must lie in 0..100. Each Pair carries the field name used
            // in the message.
            for (Pair namedValue : CollectionsKt.listOf(new Pair[]{
                    new Pair(merged.tiers.sPlusBanRate, "sPlusBanRate"),
                    new Pair(merged.tiers.sPlusWinRate, "sPlusWinRate"),
                    new Pair(merged.tiers.sWinRate, "sWinRate")})) {
                double value = ((Number) namedValue.getFirst()).doubleValue();
                String str = (String) namedValue.getSecond();
                if (!Double.isFinite(value) || value < 0.0 || value > 100.0) {
                    invalidReason = str + " вне 0..100";
                    break;
                }
            }
        }
        if (invalidReason == null) {
            // Score thresholds only need to be finite and non-negative here; their order is
            // checked next.
            for (Double threshold : CollectionsKt.listOf(new Double[]{
                    merged.tiers.sScore, merged.tiers.aScore, merged.tiers.bScore})) {
                double value = threshold;
                if (!Double.isFinite(value) || value < 0.0) {
                    invalidReason = "порог тира отрицателен";
                    break;
                }
            }
        }
        // Tier scores must not increase from S to A to B, and equal values pass. So S=A=B=50 is
        // accepted, while S=40 with A=60 is rejected.
        if (invalidReason == null && !(merged.tiers.sScore >= merged.tiers.aScore)) {
            invalidReason = "пороги тиров не убывают: S=" + merged.tiers.sScore
                    + " A=" + merged.tiers.aScore + " B=" + merged.tiers.bScore;
        }
        if (invalidReason == null && !(merged.tiers.aScore >= merged.tiers.bScore)) {
            invalidReason = "пороги тиров не убывают: S=" + merged.tiers.sScore
                    + " A=" + merged.tiers.aScore + " B=" + merged.tiers.bScore;
        }
        // The three half values must be strictly positive, whereas the other groups allow zero.
        if (invalidReason == null) {
            for (Pair namedValue : CollectionsKt.listOf(new Pair[]{
                    new Pair(merged.metaShape.winRateHalf, "winRateHalf"),
                    new Pair(merged.metaShape.pickRateHalf, "pickRateHalf"),
                    new Pair(merged.metaShape.banRateHalf, "banRateHalf")})) {
                double value = ((Number) namedValue.getFirst()).doubleValue();
                String str = (String) namedValue.getSecond();
                if (!Double.isFinite(value) || value <= 0.0) {
                    invalidReason = "metaShape." + str + " должен быть > 0";
                    break;
                }
            }
        }
        if (invalidReason == null) {
            if (!Double.isFinite(merged.metaShape.tierStep) || merged.metaShape.tierStep < 0.0
                    || merged.metaShape.tierStep > 1.0) {
                invalidReason = "metaShape.tierStep вне 0..1";
            }
        }
        // All five decision values must be finite and non-negative; two of them are capped and two
        // are ordered below.
        if (invalidReason == null) {
            for (Pair namedValue : CollectionsKt.listOf(new Pair[]{
                    new Pair(merged.decisionShape.clearMargin, "clearMargin"),
                    new Pair(merged.decisionShape.clearSeparation, "clearSeparation"),
                    new Pair(merged.decisionShape.slightMargin, "slightMargin"),
                    new Pair(merged.decisionShape.confidenceFloor, "confidenceFloor"),
                    new Pair(merged.decisionShape.minSpread, "minSpread")})) {
                double value = ((Number) namedValue.getFirst()).doubleValue();
                String str = (String) namedValue.getSecond();
                if (!Double.isFinite(value) || value < 0.0) {
                    invalidReason = "decisionShape." + str + " отрицателен";
                    break;
                }
            }
        }
        if (invalidReason == null) {
            // clearSeparation and confidenceFloor are capped at 1, and slightMargin may not exceed
            // clearMargin; equal margins pass.
            if (merged.decisionShape.clearSeparation > 1.0) {
                invalidReason = "decisionShape.clearSeparation вне 0..1";
            } else if (merged.decisionShape.confidenceFloor > 1.0) {
                invalidReason = "decisionShape.confidenceFloor вне 0..1";
            } else if (merged.decisionShape.slightMargin > merged.decisionShape.clearMargin) {
                invalidReason = "decisionShape: slightMargin " + merged.decisionShape.slightMargin
                        + " > clearMargin " + merged.decisionShape.clearMargin;
            }
        }
        if (invalidReason == null) {
            // Both response values need only be finite and non-negative; no upper bound is
            // checked.
            if (!Double.isFinite(merged.responseShape.awareness) || merged.responseShape.awareness < 0.0) {
                invalidReason = "responseShape.awareness отрицателен";
            } else if (!Double.isFinite(merged.responseShape.answerFloorFraction)
                    || merged.responseShape.answerFloorFraction < 0.0) {
                invalidReason = "responseShape.answerFloorFraction отрицателен";
            }
        }
        if (invalidReason == null) {
            // The warning probability must be finite and lie in 0..1 inclusive.
            if (!Double.isFinite(merged.lookaheadWarnProbability) || merged.lookaheadWarnProbability < 0.0
                    || merged.lookaheadWarnProbability > 1.0) {
                invalidReason = "lookaheadWarnProbability вне 0..1";
            }
        }

        // A rejected config is logged with its reason and parse returns null, so apply keeps the
        // current config.
        if (invalidReason != null) {
            Log.w("EngineTuning", "Конфиг весов отклонён: " + invalidReason);
            return null;
        }

        // Проверенный конфиг возвращается с весами, нормированными к сумме 1.
        return new BalanceConfig(
                merged.version,
                normalize(early),
                normalize(late),
                merged.progressFrom,
                merged.progressTo,
                merged.tiers,
                merged.metaShape,
                merged.decisionShape,
                merged.responseShape,
                merged.lookaheadWarnProbability,
                merged.configHash);
    }

    /** Возвращает причину, по которой набор весов неверен, или null. */
    public static String validate(EngineWeights w, String label) {
        // First checks that all nine weights are finite, then that none is negative, and returns
        // the message for the first rule broken.
        List<Double> all = CollectionsKt.listOf(new Double[]{w.meta, w.counter, w.synergy, w.antiDraft, w.safety,
                w.personal, w.composition, w.phase, w.lookahead});
        if (!all.isEmpty()) {
            Iterator it = (all).iterator();
            while (it.hasNext()) {
                if (!Double.isFinite(((Number) it.next()).doubleValue())) {
                    return label + ": вес не число";
                }
            }
        }
        if (!all.isEmpty()) {
            Iterator it2 = (all).iterator();
            while (it2.hasNext()) {
                if (((Number) it2.next()).doubleValue() < 0.0) {
                    return label + ": отрицательный вес";
                }
            }
        }
        // Вес personal в сумму живых весов не входит.
        double sum = w.meta + w.counter + w.synergy + w.antiDraft + w.safety + w.composition + w.phase + w.lookahead;
        // Example: a set where every weight is 0 except personal, which is 1, is rejected here.
        // Personal alone does not count toward this sum, even though normalize would accept such a
        // set.
        if (sum <= 0.0) {
            return label + ": нулевая сумма живых весов";
        }
        return null;
    }

    /** Делит каждый вес на сумму всех весов; при неположительной сумме возвращает веса без изменений. */
    public static EngineWeights normalize(EngineWeights w) {
        // Unlike validate, this sum includes personal. With meta 2, counter 1, personal 1 and the
        // rest 0, the sum is 4, giving meta 0.5, counter 0.25 and personal 0.25. After validate
        // passes, this sum is always positive, so parse gets a normalized copy.
        double sum = w.meta + w.counter + w.synergy + w.antiDraft + w.safety + w.personal + w.composition + w.phase + w.lookahead;
        if (sum <= 0.0) {
            // Returning w itself keeps an all-zero set at zero instead of dividing by zero.
            return w;
        }
        return new EngineWeights(w.meta / sum, w.counter / sum, w.synergy / sum, w.antiDraft / sum, w.safety / sum,
                w.personal / sum, w.composition / sum, w.phase / sum, w.lookahead / sum);
    }

    /** Накладывает веса из DTO на base: отсутствующие поля берутся из base. */
    public static EngineWeights mergeWeights(EngineWeights base, EngineTuningDto.WeightsDto w) {
        // When the DTO has no weights object, the base instance itself is returned rather than a
        // copy.
        if (w == null) return base;
        return new EngineWeights(
                w.getMeta() != null ? w.getMeta() : base.meta,
                w.getCounter() != null ? w.getCounter() : base.counter,
                w.getSynergy() != null ? w.getSynergy() : base.synergy,
                w.getAntiDraft() != null ? w.getAntiDraft() : base.antiDraft,
                w.getSafety() != null ? w.getSafety() : base.safety,
                w.getPersonal() != null ? w.getPersonal() : base.personal,
                w.getComposition() != null ? w.getComposition() : base.composition,
                w.getPhase() != null ? w.getPhase() : base.phase,
                w.getLookahead() != null ? w.getLookahead() : base.lookahead);
    }
}
