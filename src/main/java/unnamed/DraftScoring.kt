/*
 * Pure scoring pieces that DraftRecommender combines into a candidate score. The weights come from
 * BalanceConfig.current. The meta, composition, phase and lookahead components are each measured
 * on their own scale, and contribution turns any of them into score points. The explanation,
 * warning and verdict helpers turn the numbers into user-facing text. The functions write no
 * state; BalanceConfig.current is the only shared state they read, so results follow whatever
 * tuning is loaded at call time.
 */
package unnamed

import com.quaretro.assistant.data.local.HeroEntity
import java.util.Locale
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

// Scoring helpers of the draft recommendation (DraftRecommender's recommendation shape).

/** Which tuning the weights come from, for the audit. */
fun describeWeights(): String {
    val config = BalanceConfig.current
    // A null configHash shows a fixed built-in label instead.
    return "Конфиг весов: версия " + config.version + ", хэш " + (config.configHash ?: "встроенный") +
        ", окно прогресса " + config.progressFrom + ".." + config.progressTo
}

/**
 * Weights for the draft progress (picks made out of 10): the early set up to progressFrom, the
 * late set from progressTo, linear in between. An early or late team plan doubles the phase
 * weight; the result is scaled back to a sum of 1.
 */
fun draftWeights(progress: Double, strategy: DraftStrategy?): EngineWeights {
    val config = BalanceConfig.current
    val span = config.progressTo - config.progressFrom
    // t is the position inside the window: with progressFrom 2 and progressTo 8, progress 5 gives
    // 0.5. Progress outside the window clamps to 0 or 1, and an empty or inverted window uses the
    // early set alone.
    val t = if (span > 0.0) ((progress - config.progressFrom) / span).coerceIn(0.0, 1.0) else 0.0
    val e = config.early
    val l = config.late
    fun mix(a: Double, b: Double) = a + (b - a) * t
    // The doubling comes before normalize, so the phase share grows and every other weight
    // shrinks. With BALANCE or no strategy the mixed weights are only rescaled.
    val phaseFactor = if (strategy == DraftStrategy.EARLY || strategy == DraftStrategy.LATE) 2.0 else 1.0
    return EngineTuningLoader.normalize(
        EngineWeights(
            mix(e.meta, l.meta), mix(e.counter, l.counter), mix(e.synergy, l.synergy),
            mix(e.antiDraft, l.antiDraft), mix(e.safety, l.safety), mix(e.personal, l.personal),
            mix(e.composition, l.composition), mix(e.phase, l.phase) * phaseFactor, mix(e.lookahead, l.lookahead)
        )
    )
}

/** A roamer plays for the team: synergy and composition count more, meta and counters less. */
fun roamerWeights(w: EngineWeights): EngineWeights = EngineTuningLoader.normalize(
    EngineWeights(
        w.meta * 0.8, w.counter * 0.8, w.synergy * 1.3, w.antiDraft, w.safety * 1.2, w.personal,
        w.composition * 1.3, w.phase, w.lookahead
    )
)

/** The meta component 0..1: the score, with tierStep of it given by tier rank (C 0 .. S+ 4). */
fun normalizedMeta(hero: HeroEntity): Double {
    val (score, tier) = HeroScoreHelper.scoreOf(hero)
    val step = BalanceConfig.current.metaShape.tierStep
    // Any other label, C or an unrecognised tier alike, counts as rank 0.
    val rank = when (tier) {
        "S+" -> 4
        "S" -> 3
        "A" -> 2
        "B" -> 1
        else -> 0
    }
    // Example with tierStep 0.2: score 80 and tier A give 0.8 · 0.8 + 0.5 · 0.2 = 0.74.
    return ((score / 100.0) * (1.0 - step) + rank / 4.0 * step).coerceIn(0.0, 1.0)
}

/** The enemy who plays the user's lane, as far as the catalog tells. */
fun pickFocusOpponent(role: LaneRole, enemies: List<HeroEntity>): HeroEntity? = enemies.firstOrNull { enemy ->
    HeroCatalog.findHero(enemy.name)?.lanes?.any { it.equals(role.label, ignoreCase = true) } == true
}

/** The measured enemy with the highest meta score. */
fun pickMainThreat(enemies: List<HeroEntity>): HeroEntity? =
    enemies.filter { it.hasMeasuredStats }.maxByOrNull { HeroScoreHelper.scoreOf(it).first }

/** Counter weights per enemy id: 1.5 for the lane opponent, 1.3 for the main threat, 1.0 for the rest. */
fun enemyFocusWeights(
    role: LaneRole?,
    enemies: List<HeroEntity>,
    focusOpponent: HeroEntity?,
    threat: HeroEntity?
): Map<Int, Double> {
    val weights = LinkedHashMap<Int, Double>()
    for (enemy in enemies) {
        // The branches compare against nullable ids in order. A null opponent or threat never
        // matches, and an enemy that is both gets 1.5 because the first branch wins.
        weights[enemy.id] = when (enemy.id) {
            focusOpponent?.id -> 1.5
            threat?.id -> 1.3
            else -> 1.0
        }
    }
    return weights
}

/** Median pick rate of the measured heroes, 0 when there are none. */
fun medianPickRate(heroes: List<HeroEntity>): Double {
    val rates = heroes.filter { it.hasMeasuredStats }.map { it.pickRate.toDouble() }.sorted()
    if (rates.isEmpty()) return 0.0
    // Example: rates 1, 3, 4, 9 give (3 + 4) / 2 = 3.5; rates 1, 3, 4 give 3.
    val mid = rates.size / 2
    return if (rates.size % 2 == 1) rates[mid] else (rates[mid - 1] + rates[mid]) / 2.0
}

/** Sums of the team's attribute ratings. */
fun teamAttributes(allies: List<HeroEntity>): AttributeSums = AttributeSums(
    allies.sumOf { it.control }.toFloat(),
    allies.sumOf { it.sustain }.toFloat(),
    allies.sumOf { it.mobility }.toFloat(),
    allies.sumOf { it.heal }.toFloat(),
    allies.sumOf { it.burst }.toFloat(),
    allies.sumOf { it.dps }.toFloat()
)

/**
 * Distance of the per-member attribute averages from the targets (control 6, heal 4, the rest
 * 5.5); 0 for an empty team.
 */
fun compositionDeviation(sums: AttributeSums, size: Int): Double {
    if (size <= 0) return 0.0
    val n = size.toDouble()
    val d = listOf(
        sums.control / n - 6.0, sums.sustain / n - 5.5, sums.mobility / n - 5.5,
        sums.heal / n - 4.0, sums.burst / n - 5.5, sums.dps / n - 5.5
    )
    // Euclidean distance over six axes. A team averaging 7 in every attribute gives sqrt(1 + 4 ·
    // 2.25 + 9) = sqrt(19) ≈ 4.36.
    return sqrt(d.sumOf { it * it })
}

/**
 * How the hero fits the allied roles and damage: +3 for a role the team lacks, -3 for a third of
 * a role, +3 for the first durable hero of a team of two or more, +2 for the other damage type in
 * a one-sided team. The value is clamped to ±10.
 */
fun compositionScore(hero: HeroEntity, allies: List<HeroEntity>, enemies: List<HeroEntity>, role: LaneRole?): CompositionFit {
    // An empty team returns zero confidence, and contribution multiplies by confidence, so the
    // component adds nothing.
    if (allies.isEmpty()) return CompositionFit(0.0, 0.0, emptyList(), 0.0)
    val info = HeroCatalog.findHero(hero.name)
    val allyInfo = allies.mapNotNull { HeroCatalog.findHero(it.name) }
    val reasons = ArrayList<String>()
    var raw = 0.0
    if (info != null) {
        // Counts only allies found in the catalog. Exactly one ally of the role leaves raw
        // unchanged, and the -3 case adds no reason line.
        val sameRole = allyInfo.count { it.role == info.role }
        if (sameRole == 0) {
            raw += 3.0
            reasons.add("Добавляет роль: " + info.role)
        } else if (sameRole >= 2) {
            raw -= 3.0
        }
        val physical = allyInfo.count { it.damageType == "Physical" }
        val magic = allyInfo.count { it.damageType == "Magic" }
        // Only catalogued allies count. A hero whose damage type matches neither value still gets
        // the +2 in a one-sided team.
        if (physical >= 2 && magic == 0 && info.damageType != "Physical") {
            raw += 2.0
            reasons.add("Добавляет магический урон")
        } else if (magic >= 2 && physical == 0 && info.damageType != "Magic") {
            raw += 2.0
            reasons.add("Добавляет физический урон")
        }
    }
    // This check reads the team itself rather than the catalog, so it applies even when the hero
    // has no catalog entry.
    if (allies.size >= 2 && allies.none { GapAnalyzer.isDurable(it) } && GapAnalyzer.isDurable(hero)) {
        raw += 3.0
        reasons.add("Даёт команде фронтлайн")
    }
    // Example: 3 of 4 allies catalogued give 0.5 + 0.4 · 3 / 4 = 0.8. A hero missing from the
    // catalog gets 0, which zeroes its contribution even when raw holds the frontline bonus.
    val confidence = if (info == null) 0.0 else 0.5 + 0.4 * allyInfo.size / allies.size
    // rawScore keeps the unclamped sum for the audit.
    return CompositionFit(raw.coerceIn(-10.0, 10.0), confidence, reasons, raw)
}

/** A hero's power curve: its phase profile (scaling, fading, flat or unknown). */
fun spikeCategory(hero: HeroEntity): String = hero.phaseProfile

/** One-line phase summary of a hero for the audit: its profile and slope, e.g. "scaling (+0.80)". */
fun summarize(hero: HeroEntity): String =
    spikeCategory(hero) + " (" + "%+.2f".format(Locale.US, hero.phaseSlope) + ")"

/**
 * Phase profiles of a team. Two more fading than scaling heroes make it early-heavy, two more
 * scaling than fading late-heavy; without a known profile there is too little data.
 */
fun phaseBalance(allies: List<HeroEntity>): PhaseBalance {
    val categories = allies.map { it to spikeCategory(it) }
    // Profiles are compared with the HeroEntity constants. Any other value, unknown included, ends
    // up in the unknown count, which is the team size minus the known ones.
    val scaling = categories.count { it.second == HeroEntity.PHASE_PROFILE_SCALING }
    val fading = categories.count { it.second == HeroEntity.PHASE_PROFILE_FADING }
    val flat = categories.count { it.second == HeroEntity.PHASE_PROFILE_FLAT }
    val known = scaling + fading + flat
    val timing = when {
        known == 0 -> TimingStatus.INSUFFICIENT_DATA
        // Example: three fading and one scaling hero differ by 2, so the team is early-heavy; two
        // fading and one scaling stay balanced.
        fading - scaling >= 2 -> TimingStatus.EARLY_HEAVY
        scaling - fading >= 2 -> TimingStatus.LATE_HEAVY
        else -> TimingStatus.BALANCED
    }
    val (verdict, driver) = when (timing) {
        TimingStatus.EARLY_HEAVY -> "ранний состав" to HeroEntity.PHASE_PROFILE_FADING
        TimingStatus.LATE_HEAVY -> "поздний состав" to HeroEntity.PHASE_PROFILE_SCALING
        TimingStatus.BALANCED -> "сбалансирован" to null
        TimingStatus.INSUFFICIENT_DATA -> "нет данных о фазах" to null
    }
    // Lists only the heroes whose profile causes the lean; balanced and no-data teams list none.
    val drivers = if (driver == null) emptyList() else categories.filter { it.second == driver }.map { it.first.name }
    return PhaseBalance(verdict, scaling, fading, flat, allies.size - known, known, drivers, timing)
}

/** The plan a team's phase profiles point to: "early", "late", "even" or "unknown". */
private fun planOf(team: List<HeroEntity>): String = when (phaseBalance(team).timing) {
    TimingStatus.EARLY_HEAVY -> "early"
    TimingStatus.LATE_HEAVY -> "late"
    TimingStatus.BALANCED -> "even"
    TimingStatus.INSUFFICIENT_DATA -> "unknown"
}

/**
 * How the hero's power curve fits the plans (±1): +0.6 for following the own early or late plan,
 * -0.4 for going against it; +0.4 for a fading hero against a late enemy plan (win before they
 * scale) or a scaling hero against an early one (outlast them). The own plan is the user's
 * strategy when it is EARLY or LATE; with BALANCE it is the one the allies point to.
 */
fun DraftRecommender.phaseFit(hero: HeroEntity, allies: List<HeroEntity>, enemies: List<HeroEntity>): PhaseFit {
    // Only EARLY and LATE fix the plan. Any other value of config falls back to the plan the
    // allies point to.
    val own = when (config) {
        DraftStrategy.EARLY -> "early"
        DraftStrategy.LATE -> "late"
        else -> planOf(allies)
    }
    val enemy = planOf(enemies)
    val curve = spikeCategory(hero)
    // Missing phase data gives zero value and zero confidence, so the component drops out, but
    // both plans are still returned for the audit.
    if (!hero.hasPhaseData || curve == HeroEntity.PHASE_PROFILE_UNKNOWN) return PhaseFit(0.0, 0.0, null, own, enemy)
    var value = 0.0
    var reason: String? = null
    // Example: own plan late, enemy plan early and a scaling hero give +0.6 plus +0.4 = 1.0. Own
    // plan early, enemy plan late and a scaling hero give only -0.4, since the enemy bonus needs a
    // fading hero.
    if ((own == "early" && curve == HeroEntity.PHASE_PROFILE_FADING) || (own == "late" && curve == HeroEntity.PHASE_PROFILE_SCALING)) {
        value += 0.6
        reason = if (own == "early") "Поддерживает план ранней игры" else "Поддерживает план на лейт"
    } else if ((own == "early" && curve == HeroEntity.PHASE_PROFILE_SCALING) || (own == "late" && curve == HeroEntity.PHASE_PROFILE_FADING)) {
        value -= 0.4
    }
    if (enemy == "late" && curve == HeroEntity.PHASE_PROFILE_FADING) {
        value += 0.4
        // The elvis keeps the plan's reason when both bonuses apply, so only one reason is
        // reported.
        reason = reason ?: "Давит врага до его лейта"
    } else if (enemy == "early" && curve == HeroEntity.PHASE_PROFILE_SCALING) {
        value += 0.4
        reason = reason ?: "Переживает ранний натиск врага"
    }
    // Confidence drops to 0.3 only when neither team's plan is known.
    val confidence = if (own == "unknown" && enemy == "unknown") 0.3 else 0.7
    return PhaseFit(value.coerceIn(-1.0, 1.0), confidence, reason, own, enemy)
}

/**
 * Risk that the enemy answers the hero with a counter from its plausible pool. The best answer's
 * counter value against the hero is the threat; each remaining enemy pick takes one of the
 * answers with the awareness share of the answers' part of the pool, so the chance over the
 * picks left is 1 - (1 - awareness · answers / pool)^picksLeft. The risk is chance · threat.
 */
fun lookaheadRisk(
    hero: HeroEntity,
    pool: List<HeroEntity>,
    enemyCount: Int,
    shape: ResponseShapeConfig,
    counterFn: (Int, Int) -> Double
): LaneFactors {
    // Five picks per team: with three enemies locked in, two remain, and more than five enemies
    // still gives 0.
    val picksLeft = (5 - enemyCount).coerceAtLeast(0)
    // The hero itself is excluded, and only positive counter values count as answers. counterFn
    // takes the answer's id first and the hero's id second.
    val answers = pool.filter { it.id != hero.id }.map { it to counterFn(it.id, hero.id) }.filter { it.second > 0.0 }
    val best = answers.maxByOrNull { it.second }
    // With no picks left or no answer the risk is zero, but the answer count and picks left are
    // still reported.
    if (picksLeft == 0 || best == null || pool.isEmpty()) {
        return LaneFactors(0.0, 0.0, 0.0, 0.0, answers.size, picksLeft, null, 0.0)
    }
    // Example: awareness 0.5, 4 answers in a pool of 20 and 2 picks left give 0.1 per pick and a
    // chance of 1 - 0.9² = 0.19; with threat 6 the risk is 1.14. The coercion keeps the per-pick
    // share within 0..1 when awareness is large.
    val perPick = (shape.awareness * answers.size / pool.size).coerceIn(0.0, 1.0)
    val probability = 1.0 - (1.0 - perPick).pow(picksLeft)
    val threat = best.second
    // Confidence is fixed at 0.6, and impact repeats the threat.
    return LaneFactors(probability * threat, 0.6, probability, threat, answers.size, picksLeft, best.first.name, threat)
}

/** The score part of one component: value · confidence / scale · weight · 40. */
fun contribution(component: Component, weight: Double, scale: Double): Double =
    component.value * component.confidence / scale * weight * 40.0

/** A reason line when the enemy's answer is likely enough (BalanceConfig.lookaheadWarnProbability). */
fun lookaheadWarning(risk: LaneFactors): String? {
    // No named answer or no positive threat means no warning, whatever the probability.
    if (risk.counterHero == null || risk.threat <= 0.0) return null
    // Example: a chance of 0.19 against a threshold of 0.25 stays silent; a chance of 0.3 prints
    // as 30%.
    if (risk.probability < BalanceConfig.current.lookaheadWarnProbability) return null
    return "Враг может ответить героем " + risk.counterHero + " (шанс " +
        "%.0f%%".format(Locale.US, risk.probability * 100.0) + ")"
}

/** One line on how the hero fares against the lane opponent and the main threat, what it closes and its tier. */
fun buildExplanation(
    hero: HeroEntity,
    focusOpponent: HeroEntity?,
    threat: HeroEntity?,
    gapNames: List<String>,
    metaLabel: String,
    opponentFit: Float,
    threatFit: Float
): String {
    // Reads a 0..1 fit in three bands: 0.6 and above is stronger, 0.4 and below is weaker, and
    // anything between is even.
    fun fit(value: Float) = when {
        value >= 0.6f -> "сильнее"
        value <= 0.4f -> "слабее"
        else -> "на равных"
    }
    val parts = ArrayList<String>()
    if (focusOpponent != null) parts.add("против " + focusOpponent.name + " на линии " + fit(opponentFit))
    // The threat gets its own part only when it is not the lane opponent, so the same enemy is
    // never described twice.
    if (threat != null && threat.id != focusOpponent?.id) parts.add("против угрозы " + threat.name + " " + fit(threatFit))
    if (gapNames.isNotEmpty()) parts.add("закрывает: " + gapNames.joinToString())
    // The tier part is always added, so the line never ends at the hero's name.
    parts.add("мета-тир " + metaLabel)
    return hero.name + ": " + parts.joinToString("; ")
}

/**
 * Verdict on the top scores, null with fewer than two. The margin and spread are taken relative
 * to the leader's score (at least 1). Below minSpread the list is degenerate; a clear leader needs
 * clearMargin, clearSeparation of the spread and the confidence floor; a slight one slightMargin.
 */
fun evaluateVerdict(scores: List<Double>, leaderConfidence: Double, shape: DecisionShapeConfig): Verdict? {
    // The scores are read as sorted best first: index 0 is the leader, index 1 the runner-up and
    // the last the lowest.
    if (scores.size < 2) return null
    // The floor of 1 keeps small or zero leader scores from inflating the ratios. abs keeps the
    // ratios' signs equal to the differences' when the leader is negative.
    val base = maxOf(abs(scores[0]), 1.0)
    val gap = (scores[0] - scores[1]) / base
    val spread = (scores[0] - scores.last()) / base
    // A zero or negative spread would give a meaningless share, so it is 0 then.
    val gapShare = if (spread > 0.0) gap / spread else 0.0
    // Example with minSpread 0.05, clearMargin 0.1, clearSeparation 0.4 and slightMargin 0.03:
    // scores 50, 44, 40, 38, 35 give gap 0.12, spread 0.30 and share 0.4. That is CLEAR when the
    // confidence reaches the floor, otherwise SLIGHT.
    val (level, summary) = when {
        // Checked first, so a tiny spread overrides any gap.
        spread < shape.minSpread -> "DEGENERATE" to "Кандидаты почти равны — берите любого по вкусу"
        gap >= shape.clearMargin && gapShare >= shape.clearSeparation && leaderConfidence >= shape.confidenceFloor ->
            "CLEAR" to "Явный лидер"
        gap >= shape.slightMargin -> "SLIGHT" to "Лидер впереди, но ненамного"
        else -> "TOSS_UP" to "Несколько равных вариантов"
    }
    // Low confidence is flagged in the details whatever the level.
    val details = "разрыв " + "%.0f%%".format(Locale.US, gap * 100.0) + ", доля в разбросе " +
        "%.0f%%".format(Locale.US, gapShare * 100.0) + ", уверенность " + "%.2f".format(Locale.US, leaderConfidence) +
        if (leaderConfidence < shape.confidenceFloor) " (мало данных)" else ""
    return Verdict(level, summary, details, gap, spread, gapShare, leaderConfidence)
}
