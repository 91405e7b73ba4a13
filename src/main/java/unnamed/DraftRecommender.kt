/*
 * Scores every free hero for a draft and returns the five best with a summary. Its second shape
 * runs one auto-analysis pass over a captured screen. The constructor used fixes the shape: each
 * constructor fills only its own group of lateinit fields and sets overlayMode, and invoke
 * dispatches on that flag. The draft path refreshes engine data on the IO dispatcher, turns ids
 * into HeroEntity objects, derives weights from draft progress and role, then builds nine weighted
 * components per candidate and adds them up. Much of the body is diagnostic logging, and the audit
 * blocks, which run only when isAuditEnabled() is true, only log what they compute.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log
import com.quaretro.assistant.OverlayService
import com.quaretro.assistant.data.local.HeroEntity
import com.quaretro.assistant.data.local.RelationEntity
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Coroutine body with two shapes: the draft recommendation run of [RecommendationEngine]
 * and the auto-analysis of a captured screen in [OverlayService].
 */
class DraftRecommender {
    /**
     * Set by the constructor and never changed. True means only the overlay fields below are
     * initialised; false means only the draft fields are. Reading a lateinit field from the other
     * group throws UninitializedPropertyAccessException.
     */
    private val overlayMode: Boolean

    /**
     * Source of hero data and relation lookups. runRecommendation reads pendingHeroId,
     * heroEntries, counterMap and pairCache from it, but only after the refresh step.
     */
    private lateinit var engine: RecommendationEngine
    /**
     * Ids as given by the caller. An id with no entry in heroEntries, or whose entry has no
     * counterMap value, is silently dropped when resolved to a hero.
     */
    private lateinit var enemyIds: ArrayList<Int>
    private lateinit var allyIds: ArrayList<Int>
    /**
     * May contain repeats. They are removed with distinct() before resolving, and the audit log
     * prints the input count and the unique count side by side.
     */
    private lateinit var banIds: List<Int>
    /**
     * Passed to LaneRole.fromString. A null or unrecognised name yields a null role, which turns
     * off the lane filter, the focus opponent and the gap reasons.
     */
    private var roleName: String? = null
    /**
     * Handed to draftWeights together with draft progress to produce the per-component weights.
     */
    internal var config: DraftStrategy? = null
    /**
     * Heroes in this set are skipped as candidates, in addition to occupied ids. Unlike occupied
     * ids, they stay in the pool the enemy might answer with. recommend fills this set from its
     * excluded argument.
     */
    private lateinit var bannedSet: Set<Int>
    /**
     * Each candidate in this set gets a flat 1.5 added to its final score but not to its neutral
     * score. recommend fills this set from its preferred argument.
     */
    private lateinit var pickedSet: Set<Int>

    private lateinit var service: OverlayService
    /**
     * Holder of the captured frame. runOverlayAnalysis recycles the bitmap it points to once it is
     * done, so the caller must not draw that bitmap afterwards.
     */
    private lateinit var bitmapRef: Ref.ObjectRef<Bitmap>
    /**
     * This field, secondArea and rect are forwarded unchanged to processClassification.
     */
    private lateinit var firstArea: Pair<*, *>
    private lateinit var secondArea: Pair<*, *>
    private lateinit var rect: Rect
    /**
     * Passed unchanged to applyAutoAnalysisResult together with the classification result.
     */
    private lateinit var state: AnalysisState

    /**
     * Draft-mode constructor, used by recommend. It leaves every overlay field uninitialised.
     */
    constructor(
        engine: RecommendationEngine,
        enemyIds: ArrayList<Int>,
        allyIds: ArrayList<Int>,
        banIds: List<Int>,
        roleName: String?,
        config: DraftStrategy?,
        bannedSet: Set<Int>,
        pickedSet: Set<Int>
    ) {
        overlayMode = false
        this.engine = engine
        this.enemyIds = enemyIds
        this.allyIds = allyIds
        this.banIds = banIds
        this.roleName = roleName
        this.config = config
        this.bannedSet = bannedSet
        this.pickedSet = pickedSet
    }

    /**
     * Overlay-mode constructor. It leaves every draft field uninitialised, so runRecommendation
     * must never run on an instance built this way.
     */
    constructor(
        service: OverlayService,
        bitmapRef: Ref.ObjectRef<Bitmap>,
        firstArea: Pair<*, *>,
        secondArea: Pair<*, *>,
        rect: Rect,
        state: AnalysisState
    ) {
        overlayMode = true
        this.service = service
        this.bitmapRef = bitmapRef
        this.firstArea = firstArea
        this.secondArea = secondArea
        this.rect = rect
        this.state = state
    }

    /**
     * Single entry point for both shapes. The overlay path yields Unit and the draft path yields
     * the pair of top recommendations and summary, so a caller must know which constructor it used
     * before casting the result.
     */
    suspend operator fun invoke(): Any =
        if (overlayMode) runOverlayAnalysis() else runRecommendation()

    /**
     * Runs classification, then releases the bitmap whether it succeeded or not. Finally it hands
     * the result to the service on the main thread; the result is null when classification threw.
     */
    private suspend fun runOverlayAnalysis() {
        // Stays null if processClassification throws anything other than cancellation, so
        // applyAutoAnalysisResult must accept a null result.
        var result: Any? = null
        try {
            result = service.processClassification(bitmapRef.element, true, firstArea, secondArea, rect)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still ends as cancelled. The finally block
            // below runs in both cases.
            throw e
        } catch (e: Exception) {
            // Any other failure is only logged. Control falls through to finally with result still
            // null.
            Log.e("OverlayService", "Auto-analysis processClassification error", e)
        } finally {
            // The isRecycled check keeps recycle from running a second time on a bitmap that is
            // already recycled.
            if (!bitmapRef.element.isRecycled) {
                bitmapRef.element.recycle()
            }
            // NonCancellable lets this suspend call finish even after the coroutine was cancelled.
            // Dispatchers.Main puts the result delivery on the UI thread.
            withContext(NonCancellable + Dispatchers.Main) {
                service.applyAutoAnalysisResult(result, state)
            }
        }
    }

    /**
     * Returns the top five recommendations and a DraftSummary. It returns an empty list with a
     * default summary when the engine has no pendingHeroId after the refresh.
     */
    suspend fun runRecommendation(): Pair<List<Recommendation>, DraftSummary> {
        // Refresh step on the IO dispatcher. It must finish before pairCache is cleared and before
        // any engine map is read below.
        withContext(Dispatchers.IO) { SuspendTaskRunner(engine, null, 5).invokeSuspend(Unit) }
        // Cleared after the refresh and before the first pair lookup of this run.
        engine.pairCache.clear()
        // pendingHeroId doubles as the number of candidate slots: the main loop visits counterMap
        // keys 0 until this value.
        val heroCount = engine.pendingHeroId ?: return emptyList<Recommendation>() to DraftSummary()

        // Resolves each id through heroEntries, then through counterMap. Ids that fail either
        // lookup vanish, so allies.size and enemies.size can be smaller than the input lists.
        val enemies = enemyIds.mapNotNull { id -> engine.heroEntries[id]?.let { engine.counterMap[it] } }
        val allies = allyIds.mapNotNull { id -> engine.heroEntries[id]?.let { engine.counterMap[it] } }
        val bans = banIds.distinct().mapNotNull { id -> engine.heroEntries[id]?.let { engine.counterMap[it] } }
        // Snapshot used only for the name lookup in the audit below; heroes further down is the
        // same snapshot taken again for scoring.
        val allHeroes = engine.counterMap.values.toList()
        // Every cached relation as one flat list. The audit blocks reuse it for type counts and
        // per-hero summaries.
        val relations = RecommendationEngine.flattenRelations(engine)

        Log.d("RecEngine", "Связей в кэше: " + relations.size)
        Log.d("RecEngine", "--- СИТУАЦИЯ В ДРАФТЕ ---")
        Log.d("RecEngine", "Союзники: " + allies.joinToString { it.name })
        Log.d("RecEngine", "Враги: " + enemies.joinToString { it.name })
        Log.d("RecEngine", "Баны: " + bans.joinToString { it.name })
        Log.d("RecEngine", "-----------------------")

        if (isAuditEnabled()) {
            // Relations indexed by both ends of each pair
            val relationsByHero = HashMap<Int, MutableList<RelationEntity>>()
            // Each relation is filed under both of its ends, so a hero's list holds relations
            // where it is either heroId or targetId. A self-pair is filed once so it is not
            // counted twice.
            for (relation in relations) {
                relationsByHero.getOrPut(relation.heroId) { ArrayList() }.add(relation)
                if (relation.targetId != relation.heroId) {
                    relationsByHero.getOrPut(relation.targetId) { ArrayList() }.add(relation)
                }
            }
            val heroNames = HashMap<Int, String>()
            for (hero in allHeroes) {
                heroNames[hero.id] = hero.name
            }
            // For each enemy, relations are split by the end the enemy sits on. A counter relation
            // goes to the first branch that matches, so a self-counter lands in countersOfHero
            // only.
            for (enemy in enemies) {
                val id = enemy.id
                val countersOfHero = ArrayList<RelationEntity>()
                val countersByHero = ArrayList<RelationEntity>()
                val synergies = ArrayList<RelationEntity>()
                var relationCount = 0
                // relationCount counts every relation touching the enemy, including types that
                // fall into no bucket, such as anti_synergy.
                relationsByHero[id]?.forEach { relation ->
                    relationCount++
                    if (relation.type == "counter" && relation.heroId == id) {
                        countersOfHero.add(relation)
                    } else if (relation.type == "counter" && relation.targetId == id) {
                        countersByHero.add(relation)
                    } else if (relation.type == "synergy") {
                        synergies.add(relation)
                    }
                }
                val name = enemy.name
                // The first element of HeroScoreHelper.scoreOf is the numeric meta score.
                // Locale.US keeps the decimal point stable on any device locale; a win rate of
                // 0.523 prints as 52.3%.
                val metaText = "%.2f".format(Locale.US, HeroScoreHelper.scoreOf(enemy).first)
                val winRateText = "%.1f%%".format(Locale.US, enemy.winRate * 100.0f)
                val banRateText = "%.1f%%".format(Locale.US, enemy.banRate * 100.0f)
                // Role comes from the catalog by hero name; "Неизвестно" when the name is not
                // found.
                val roleText = HeroCatalog.findHero(name)?.role ?: "Неизвестно"
                // Only the first five related names are printed while the header shows the full
                // count. Ids missing from heroNames print as "#id".
                val countersOfText = countersOfHero.take(5).joinToString { nameOrId(it.targetId, heroNames) }
                val countersByText = countersByHero.take(5).joinToString { nameOrId(it.heroId, heroNames) }
                val synergyText = synergies.take(5).joinToString {
                    // For a synergy the partner is whichever end is not the enemy.
                    nameOrId(if (it.heroId == id) it.targetId else it.heroId, heroNames)
                }
                Log.d(
                    "RecEngine",
                    """
                    --- ДАННЫЕ О ГЕРОЕ: $name ---
                    - ID: ${enemy.id}
                    - Мета-скор: $metaText
                    - Винрейт: $winRateText
                    - Банрейт: $banRateText
                    - Роль: $roleText
                    - Кто контрит этого героя (${countersOfHero.size}): $countersOfText
                    - Кого контрит он сам (${countersByHero.size}): $countersByText
                    - Синергия с этим героем (${synergies.size}): $synergyText
                """.trimIndent()
                )
                Log.d(
                    "RecEngine",
                    """
                    --- ПРОВЕРКА ID ---
                    Герой "$name":
                    - ID в распознавании: ${enemy.id}
                    - ID в БД (Meta): ${enemy.id}
                    - Связей в матрице: $relationCount
                """.trimIndent()
                )
            }
        }

        val heroes = engine.counterMap.values.toList()
        // Ids of everyone already drafted or banned. Repeats across the three lists collapse, so
        // the available count below is heroes.size minus the unique occupied ids.
        val occupiedIds = (allies.map { it.id } + enemies.map { it.id } + bans.map { it.id }).toSet()
        Log.d(
            "RecEngine",
            """
            --- ФИЛЬТРАЦИЯ ГЕРОЕВ ---
            Всего героев: ${heroes.size}
            Банов на входе: ${banIds.size}, уникальных: ${bans.size}
            Забанено: ${bans.joinToString { it.name }}
            Занято (составы + баны, без повторов): ${occupiedIds.size}
            Доступно после фильтрации: ${heroes.size - occupiedIds.size}
        """.trimIndent()
        )
        // auditSink() may return null, in which case the sink line is skipped; the Log.d above is
        // written either way.
        auditSink()?.log(
            "ФИЛЬТРАЦИЯ всего=" + heroes.size + " банов на входе=" + banIds.size +
                " уникальных=" + bans.size + " занято=" + occupiedIds.size +
                " доступно=" + (heroes.size - occupiedIds.size)
        )

        // Heroes without measured stats. Their meta component is set to zero value with zero
        // confidence in the candidate loop.
        val syntheticHeroes = heroes.count { !it.hasMeasuredStats }
        val syntheticAllies = allies.count { !it.hasMeasuredStats }
        val syntheticEnemies = enemies.count { !it.hasMeasuredStats }
        Log.d(
            "RecEngine",
            """
            --- ПРОИСХОЖДЕНИЕ СТАТИСТИКИ ---
            Синтетика (win/pick/ban посчитаны локально): $syntheticHeroes из ${heroes.size}
            В драфте синтетики: союзники $syntheticAllies/${allies.size}, враги $syntheticEnemies/${enemies.size}
            Мета-компонент для таких героев обнулён, ранжирование идёт по контрпикам и синергиям.
        """.trimIndent()
        )

        // Null when roleName is null or does not match a LaneRole.
        val role = LaneRole.fromString(roleName)
        // Draft progress as the share of the ten team slots already filled: 3 enemies plus 2
        // allies give 0.5. It is clamped, so more than ten resolved heroes still give 1.0.
        val progress = ((enemies.size + allies.size) / 10.0).coerceIn(0.0, 1.0)
        // A var because the roamer role replaces the weights with an adjusted set.
        var weights = draftWeights(progress, config)
        if (role == LaneRole.ROAMER) {
            weights = roamerWeights(weights)
        }
        // Filled only when auditing is on, and read only by the audit report after the loop.
        val auditRows = ArrayList<AuditRow>()

        if (isAuditEnabled()) {
            val counterRelations = relations.count { it.type == "counter" }
            val synergyRelations = relations.count { it.type == "synergy" }
            val antiSynergyRelations = relations.count { it.type == "anti_synergy" }
            val measuredHeroes = heroes.count { it.hasMeasuredStats }
            val phaseHeroes = heroes.count { it.hasPhaseData }
            // Sum of all nine weights, printed in the audit block below as a check value.
            val weightSum = weights.meta + weights.counter + weights.synergy + weights.antiDraft +
                weights.safety + weights.personal + weights.composition + weights.phase + weights.lookahead
            auditSink()?.log(
                "ВЕСА meta=" + "%.3f".format(Locale.US, weights.meta) +
                    " counter=" + "%.3f".format(Locale.US, weights.counter) +
                    " synergy=" + "%.3f".format(Locale.US, weights.synergy) +
                    " antiDraft=" + "%.3f".format(Locale.US, weights.antiDraft) +
                    " safety=" + "%.3f".format(Locale.US, weights.safety) +
                    " personal=" + "%.3f".format(Locale.US, weights.personal) +
                    " composition=" + "%.3f".format(Locale.US, weights.composition) +
                    " phase=" + "%.3f".format(Locale.US, weights.phase) +
                    " lookahead=" + "%.3f".format(Locale.US, weights.lookahead) +
                    " | прогресс " + "%.2f".format(Locale.US, progress) +
                    " | связей " + relations.size + " (counter " + counterRelations +
                    " / synergy " + synergyRelations + " / anti_synergy " + antiSynergyRelations + ")"
            )
            auditSink()?.log(describeWeights())

            val allyNames = if (allies.isEmpty()) "нет" else allies.joinToString { it.name }
            val enemyNames = if (enemies.isEmpty()) "нет" else enemies.joinToString { it.name }
            val banNames = if (bans.isEmpty()) "нет" else bans.joinToString { it.name }
            val roleText = roleName ?: "не передана"
            // Holds either the LaneRole or a descriptive text, which is why its type is Any.
            val mappedRole: Any = role ?: "null (ролевой фильтр и gap-анализ отключены)"
            val progressText = "%.2f".format(Locale.US, progress)
            // Each line from buildHeroSummary already starts with six spaces, so it sits indented
            // inside the audit block.
            val allyLines =
                if (allies.isEmpty()) "      нет" else allies.joinToString("\n") { buildHeroSummary(relations, it) }
            val enemyLines =
                if (enemies.isEmpty()) "      нет" else enemies.joinToString("\n") { buildHeroSummary(relations, it) }
            // Template lines carry exactly 16 spaces: hero lines are inserted before trimming
            Log.d(
                "RecAudit",
                """
                ================ AUDIT: ВХОДНЫЕ ДАННЫЕ ================
                Союзники (${allies.size}): $allyNames
                Враги (${enemies.size}): $enemyNames
                Баны (${bans.size}): $banNames
                Роль на входе движка: $roleText -> mappedRole=$mappedRole
                Прогресс драфта: ${enemies.size + allies.size}/10 = $progressText
                ---------------- ПОКРЫТИЕ ДАННЫМИ ----------------
                Героев всего: ${heroes.size}
                statSource: MEASURED $measuredHeroes / SYNTHETIC ${heroes.size - measuredHeroes}
                hasPhaseData: $phaseHeroes из ${heroes.size}
                Связей в кеше: всего ${relations.size} (counter $counterRelations / synergy $synergyRelations / anti_synergy $antiSynergyRelations)
                ---------------- ГЕРОИ ДРАФТА ----------------
                Союзники:
                $allyLines
                Враги:
                $enemyLines
                ---------------- ВЕСА (progress $progressText) ----------------
                meta=${"%.3f".format(Locale.US, weights.meta)} counter=${"%.3f".format(Locale.US, weights.counter)} synergy=${"%.3f".format(Locale.US, weights.synergy)}
                antiDraft=${"%.3f".format(Locale.US, weights.antiDraft)} safety=${"%.3f".format(Locale.US, weights.safety)} personal=${"%.3f".format(Locale.US, weights.personal)}
                composition=${"%.3f".format(Locale.US, weights.composition)} phase=${"%.3f".format(Locale.US, weights.phase)} lookahead=${"%.3f".format(Locale.US, weights.lookahead)}
                Сумма весов: ${"%.4f".format(Locale.US, weightSum)}
                ${describeWeights()}
                =======================================================
            """.trimIndent()
            )
        }

        // A focus opponent exists only when a lane role is known. The main threat is picked from
        // the enemies whether or not a role is known.
        val focusOpponent = if (role != null) pickFocusOpponent(role, enemies) else null
        val threat = pickMainThreat(enemies)
        // Per-enemy multipliers keyed by enemy id. The counter loop and this log treat a missing
        // entry as 1.0.
        val enemyWeights = enemyFocusWeights(role, enemies, focusOpponent, threat)
        if (isAuditEnabled()) {
            val sink = auditSink()
            if (sink != null) {
                val roleText = role?.name ?: "неизвестна"
                val opponentText = focusOpponent?.name ?: "нет"
                val threatText = threat?.name ?: "нет"
                val weightsText = if (enemies.isEmpty()) {
                    "врагов нет"
                } else {
                    enemies.joinToString(" ") {
                        it.name + "=" + "%.2f".format(Locale.US, enemyWeights[it.id] ?: 1.0)
                    }
                }
                sink.log("ФОКУС роль=$roleText оппонент=$opponentText угроза=$threatText | $weightsText")
            }
        }

        // Copies are passed, so the analyzer gets its own ArrayList instances of the resolved
        // heroes.
        val gapAnalysis = GapAnalyzer.analyze(ArrayList(allies), ArrayList(enemies), role)
        // responseShape supplies answerFloorFraction and awareness for the enemy-response risk.
        val responseRisk = BalanceConfig.current.responseShape
        // Heroes the enemy could still pick: everything not drafted or banned in the draft lists.
        // bannedSet is not subtracted here.
        val enemyPool = engine.counterMap.values.filter { it.id !in occupiedIds }
        val medianPick = medianPickRate(enemyPool)
        // Heroes the enemy could plausibly answer with
        val plausibleAnswers = if (medianPick > 0.0) {
            // With a positive median pick rate, an answer must reach answerFloorFraction of that
            // median. A fraction of 0.5 and a median of 0.02 give a threshold of 0.01. With a zero
            // median, only the measured-stats test remains.
            val threshold = responseRisk.answerFloorFraction * medianPick
            enemyPool.filter { it.hasMeasuredStats && it.pickRate >= threshold }
        } else {
            enemyPool.filter { it.hasMeasuredStats }
        }
        // Enemy picks still to come out of five, never negative: 2 resolved enemies leave 3.
        val enemyPicksLeft = (5 - enemies.size).coerceAtLeast(0)
        if (isAuditEnabled()) {
            val sink = auditSink()
            if (sink != null) {
                sink.log(
                    "РИСК ОТВЕТА: ходов у врага " + enemyPicksLeft + " | пул врага " + enemyPool.size +
                        ", правдоподобных ответов " + plausibleAnswers.size +
                        " | медиана пик-рейта " + "%.4f".format(Locale.US, medianPick) +
                        " (порог " + "%.4f".format(Locale.US, responseRisk.answerFloorFraction * medianPick) +
                        ") | awareness " + "%.2f".format(Locale.US, responseRisk.awareness)
                )
            }
        }

        // personalized carries the final score and gap reasons. neutral carries the same entries
        // scored with baseScore only and is used only for comparison logging.
        val personalized = ArrayList<Recommendation>()
        val neutral = ArrayList<Recommendation>()
        // Breakdowns keyed by hero id. They are later passed to attachWarnings and read by the
        // card consistency check in the audit.
        val breakdowns = LinkedHashMap<Int, ScoreBreakdown>()
        // teamStats sums the allies' attributes. currentDeviation is the allied team's distance
        // from the target profile before any candidate is added.
        val teamStats = teamAttributes(allies)
        val currentDeviation = compositionDeviation(teamStats, allies.size)
        // Candidate loop. counterMap must hold every key from 0 to heroCount - 1, since a missing
        // key throws at the !! below.
        for (index in 0 until heroCount) {
            val hero = engine.counterMap[index]!!
            // Skips drafted, banned and excluded heroes.
            if (hero.id in occupiedIds || hero.id in bannedSet) continue
            val name = hero.name
            // Heroes absent from HeroCatalog are skipped even when they have stats.
            val info = HeroCatalog.findHero(name) ?: continue
            val roleKey = role?.label
            // With a role, a candidate needs that role's label among its catalog lanes, compared
            // case-insensitively. With no role, every hero passes.
            if (roleKey != null) {
                val heroRoles = info.lanes.map { it.lowercase(Locale.US) }
                if (roleKey.lowercase(Locale.US) !in heroRoles) continue
            }
            // metaValue and metaLabel go to the shown recommendation. metaNormalized feeds the
            // scored meta component.
            val (metaValue, metaLabel) = HeroScoreHelper.scoreOf(hero)
            val metaNormalized = normalizedMeta(hero)

            // Counter against the enemy team, weighted by focus
            var topCounter: TopRelation? = null
            // Each non-zero relation adds value times enemy weight to counterSum and confidence
            // times weight to counterConfidence.
            var counterConfidence = 0.0
            var counterWeightTotal = 0.0
            var counterSum = 0.0
            var measuredWeight = 0.0
            for (enemy in enemies) {
                val relation = RecommendationEngine.counterDetail(engine, hero.id, enemy.id)
                // A zero relation adds neither value nor weight, so the confidence mean covers
                // only enemies with data.
                if (relation.value == 0.0) continue
                val weight = enemyWeights[enemy.id] ?: 1.0
                counterSum += relation.value * weight
                counterConfidence += relation.confidence * weight
                counterWeightTotal += weight
                if (relation.measured) {
                    measuredWeight += weight
                }
                // Only positive values can become the top counter. A measured relation replaces an
                // unmeasured top whatever its size, an unmeasured one never replaces a measured
                // top, and between relations that are both measured or both unmeasured the larger
                // value wins. Example: with an unmeasured top of 6.0, a measured 2.0 takes its
                // place.
                val isTop = if (relation.value <= 0.0) {
                    false
                } else if (topCounter == null) {
                    true
                } else if (relation.measured == topCounter.measured) {
                    relation.value > topCounter.value
                } else {
                    relation.measured
                }
                if (isTop) {
                    topCounter = TopRelation(enemy.name, relation.value, relation.measured)
                }
            }
            // The sum is clamped to ±20, the same value as the counter scale passed to
            // contribution below. Confidence is the weighted mean: weights 1.5 and 1.0 with
            // confidences 0.8 and 0.4 give (1.2 + 0.4) / 2.5 = 0.64.
            val counterComponent = Component(
                counterSum.coerceIn(-20.0, 20.0),
                if (counterWeightTotal > 0.0) counterConfidence / counterWeightTotal else 0.0
            )

            // Synergy with allies
            var topSynergy: TopRelation? = null
            var synergyConfidence = 0.0
            var synergySum = 0.0
            var synergyCount = 0
            // Unlike counters, every ally counts with weight 1, and the confidence mean divides by
            // the number of non-zero relations. A new top synergy must be larger than the current
            // top, or positive when there is none. The measured flag is stored but does not decide
            // the top.
            for (ally in allies) {
                val relation = RecommendationEngine.synergyDetail(engine, hero.id, ally.id)
                if (relation.value == 0.0) continue
                synergySum += relation.value
                synergyConfidence += relation.confidence
                synergyCount++
                if (relation.value > (topSynergy?.value ?: 0.0)) {
                    topSynergy = TopRelation(ally.name, relation.value, relation.measured)
                }
            }
            // Clamped to ±25, the same value as the synergy scale used below.
            val synergyComponent = Component(
                synergySum.coerceIn(-25.0, 25.0),
                if (synergyCount > 0) synergyConfidence / synergyCount else 0.0
            )

            // Anti-draft: synergy with enemies and counters to allies
            var enemySynergySum = 0.0
            // Confidence is shared by both anti-draft loops: non-zero enemy synergies and non-zero
            // ally counters add to the same total and count.
            var antiConfidence = 0.0
            var antiCount = 0
            for (enemy in enemies) {
                val relation = RecommendationEngine.synergyDetail(engine, hero.id, enemy.id)
                if (relation.value == 0.0) continue
                enemySynergySum += relation.value
                antiConfidence += relation.confidence
                antiCount++
            }
            // Divides by all enemies, not only those with data: a synergy sum of 1.5 over 3
            // enemies gives 0.5.
            val enemyAverage = if (enemies.isNotEmpty()) enemySynergySum / enemies.size else 0.0
            var allyCounterSum = 0.0
            for (ally in allies) {
                val relation = RecommendationEngine.counterDetail(engine, hero.id, ally.id)
                if (relation.value == 0.0) continue
                allyCounterSum += relation.value
                antiConfidence += relation.confidence
                antiCount++
            }
            // Ally counters weigh 0.4 and enemy synergy 0.6. An ally counter average of 1.5 and an
            // enemy average of 0.5 give 0.6 + 0.3 = 0.9; the result is clamped to ±3 later.
            val antiDraft = (if (allies.isNotEmpty()) allyCounterSum / allies.size else 0.0) * 0.4 + 0.6 * enemyAverage
            // Average over the non-zero relations of both loops together; 0 when there are none.
            val antiDraftConfidence = if (antiCount > 0) antiConfidence / antiCount else 0.0

            // composition and phase each provide a value, a confidence and reason text used
            // further down.
            val composition = compositionScore(hero, allies, enemies, role)
            val phase = phaseFit(hero, allies, enemies)
            // Ally count as Float, used as the divisor for the before averages below.
            val teamSize = allies.size.toFloat()
            // Risk that the enemy answers this pick from the plausible pool. The lambda lets
            // lookaheadRisk query the counter value of any pair.
            val lookahead = lookaheadRisk(hero, plausibleAnswers, enemies.size, responseRisk) { heroId, targetId ->
                RecommendationEngine.counterDetail(engine, heroId, targetId).value
            }

            // Team attributes with this hero added
            val control = teamStats.control + hero.control
            val sustain = teamStats.sustain + hero.sustain
            val mobility = teamStats.mobility + hero.mobility
            val heal = teamStats.heal + hero.heal
            val burst = teamStats.burst + hero.burst
            val dps = teamStats.dps + hero.dps
            val sizeAfter = allies.size + 1
            val deviation = if (sizeAfter == 0) {
                0.0
            } else {
                // Deviation is the Euclidean distance of the per-hero attribute averages from the
                // targets: control 6, sustain 5.5, mobility 5.5, heal 4, burst 5.5 and dps 5.5. If
                // every average hits its target except control at 7, the result is 1.0.
                val count = sizeAfter.toFloat()
                val controlDelta = control / count - 6.0f
                val sustainDelta = sustain / count - 5.5f
                val mobilityDelta = mobility / count - 5.5f
                val healDelta = heal / count - 4.0f
                val burstDelta = burst / count - 5.5f
                val dpsDelta = dps / count - 5.5f
                sqrt(
                    (dpsDelta * dpsDelta + (burstDelta * burstDelta + (healDelta * healDelta +
                        (mobilityDelta * mobilityDelta + (sustainDelta * sustainDelta + controlDelta * controlDelta))))).toDouble()
                )
            }
            // Text reasons added for each attribute whose per-hero average rises by more than 0.5.
            val compositionReasons = ArrayList<String>()
            val compositionDelta: Double
            // Computed only with at least one ally, since the before averages divide by teamSize.
            if (allies.isNotEmpty()) {
                // Positive when the candidate brings the team closer to the profile: a current
                // deviation of 2.0 and 1.2 after give 0.8 * 5 = 4.0. Clamped to ±10, the safety
                // scale.
                compositionDelta = ((currentDeviation - deviation) * 5.0).coerceIn(-10.0, 10.0)
                val countAfter = teamSize + 1.0f
                val controlBefore = teamStats.control / teamSize
                val controlAfter = control / countAfter
                // Example: allies with a control sum of 10 over 2 heroes average 5.0. A candidate
                // with 9 gives 19 / 3 ≈ 6.3, a rise of about 1.3, so the reason is added.
                if (controlAfter - controlBefore > 0.5f) {
                    compositionReasons.add(
                        "Увеличивает контроль команды с " + "%.1f".format(Locale.US, controlBefore) +
                            " до " + "%.1f".format(Locale.US, controlAfter)
                    )
                }
                val sustainBefore = teamStats.sustain / teamSize
                val sustainAfter = sustain / countAfter
                if (sustainAfter - sustainBefore > 0.5f) {
                    compositionReasons.add(
                        "Увеличивает живучесть команды с " + "%.1f".format(Locale.US, sustainBefore) +
                            " до " + "%.1f".format(Locale.US, sustainAfter)
                    )
                }
                val mobilityBefore = teamStats.mobility / teamSize
                val mobilityAfter = mobility / countAfter
                if (mobilityAfter - mobilityBefore > 0.5f) {
                    compositionReasons.add(
                        "Увеличивает мобильность команды с " + "%.1f".format(Locale.US, mobilityBefore) +
                            " до " + "%.1f".format(Locale.US, mobilityAfter)
                    )
                }
                val healBefore = teamStats.heal / teamSize
                val healAfter = heal / countAfter
                if (healAfter - healBefore > 0.5f) {
                    compositionReasons.add(
                        "Увеличивает лечение команды с " + "%.1f".format(Locale.US, healBefore) +
                            " до " + "%.1f".format(Locale.US, healAfter)
                    )
                }
                val burstBefore = teamStats.burst / teamSize
                val burstAfter = burst / countAfter
                if (burstAfter - burstBefore > 0.5f) {
                    compositionReasons.add(
                        "Увеличивает мгновенный урон с " + "%.1f".format(Locale.US, burstBefore) +
                            " до " + "%.1f".format(Locale.US, burstAfter)
                    )
                }
                val dpsBefore = teamStats.dps / teamSize
                val dpsAfter = dps / countAfter
                if (dpsAfter - dpsBefore > 0.5f) {
                    compositionReasons.add(
                        "Увеличивает постоянный урон с " + "%.1f".format(Locale.US, dpsBefore) +
                            " до " + "%.1f".format(Locale.US, dpsAfter)
                    )
                }
            } else {
                // With no allies, the safety component is zero and no attribute reasons are
                // produced.
                compositionDelta = 0.0
            }

            // Meta counts only for heroes with measured stats, clamped to 0..1 with a fixed
            // confidence of 0.8. Synthetic heroes get zero value and zero confidence.
            val metaComponent = if (hero.hasMeasuredStats) {
                Component(metaNormalized.coerceIn(0.0, 1.0), 0.8)
            } else {
                Component(0.0, 0.0)
            }
            // Clamped to ±3, the same value as the anti-draft scale.
            val antiDraftComponent = Component(antiDraft.coerceIn(-3.0, 3.0), antiDraftConfidence)
            // The safety component carries the composition delta at full confidence.
            val safetyComponent = Component(compositionDelta, 1.0)
            // Zero value and zero confidence, so the personal part adds nothing to the sum.
            val personalComponent = Component(0.0, 0.0)
            // Raw risk is clamped to 0..10 and then negated, so the lookahead part can only lower
            // the score.
            val lookaheadComponent = Component(-lookahead.value.coerceIn(0.0, 10.0), lookahead.confidence)
            val compositionComponent = Component(composition.value, composition.confidence)
            val phaseComponent = Component(phase.value, phase.confidence)

            // Each part scales a component by its weight and a normalising scale. The counter,
            // synergy, anti-draft, safety and lookahead scales equal the clamp bounds applied
            // above.
            val metaPart = contribution(metaComponent, weights.meta, 1.0)
            val counterPart = contribution(counterComponent, weights.counter, 20.0)
            val synergyPart = contribution(synergyComponent, weights.synergy, 25.0)
            val antiDraftPart = contribution(antiDraftComponent, weights.antiDraft, 3.0)
            val safetyPart = contribution(safetyComponent, weights.safety, 10.0)
            val compositionPart = contribution(compositionComponent, weights.composition, 10.0)
            val phasePart = contribution(phaseComponent, weights.phase, 1.0)
            val lookaheadPart = contribution(lookaheadComponent, weights.lookahead, 10.0)
            // baseScore leaves out the personal part and the preferred bonus, and it becomes the
            // neutral score.
            val baseScore = metaPart + counterPart + synergyPart + antiDraftPart + safetyPart +
                compositionPart + phasePart + lookaheadPart
            val personalPart = contribution(personalComponent, weights.personal, 25.0)
            // Preferred heroes get an extra 1.5: a baseScore of 10.0 with a zero personal part
            // becomes 11.5.
            val finalScore = baseScore + personalPart + (if (hero.id in pickedSet) 1.5 else 0.0)

            // dataConfidence is a weighted mean of the meta, counter and synergy confidences. The
            // personal weight appears only in the divisor, so it pulls the result down. Weights
            // 0.2, 0.3, 0.2 and personal 0.1 with confidences 0.8, 0.6, 0.5 give (0.16 + 0.18 +
            // 0.10) / 0.8 = 0.55.
            val coreWeight = weights.meta + weights.counter + weights.synergy + weights.personal
            val dataConfidence = if (coreWeight > 0.0) {
                (weights.personal * 0.0 + (weights.synergy * synergyComponent.confidence +
                    (weights.counter * counterComponent.confidence + weights.meta * metaComponent.confidence))) / coreWeight
            } else {
                0.0
            }

            // Reason order: composition reasons first, then the phase reason (only when phase is
            // positive), then attribute rises, then any lookahead warning.
            val reasons = composition.reasons.toMutableList()
            if (phase.value > 0.0) {
                phase.reason?.let { reasons.add(it) }
            }
            reasons.addAll(compositionReasons)
            lookaheadWarning(lookahead)?.let { reasons.add(it) }

            // Maps the counter value against the threat into 0..1 around a neutral 0.5. A value of
            // 4 gives 4 / 10 * 0.5 + 0.5 = 0.7, and values of -10 or less give 0. Without a threat
            // found in heroEntries it stays 0.5.
            val threatFit = if (threat != null && engine.heroEntries[threat.id] != null) {
                (RecommendationEngine.counterDetail(engine, hero.id, threat.id).value.toFloat() / 10.0f * 0.5f + 0.5f).coerceIn(0.0f, 1.0f)
            } else {
                0.5f
            }
            // Same mapping, applied to the focus opponent.
            val opponentFit = if (focusOpponent != null && engine.heroEntries[focusOpponent.id] != null) {
                (RecommendationEngine.counterDetail(engine, hero.id, focusOpponent.id).value.toFloat() / 10.0f * 0.5f + 0.5f).coerceIn(0.0f, 1.0f)
            } else {
                0.5f
            }

            // Gap names are built only with a role. Each critical gap is kept when
            // GapAnalyzer.appliesTo reports that this hero covers it for that role.
            val gapNames: List<String> = if (role == null) {
                emptyList()
            } else {
                gapAnalysis.criticalGaps.filter { GapAnalyzer.appliesTo(hero, it, role) }.map { it.title }
            }
            val gapReasons = gapNames.map { "Закрывает дыру: $it" }
            val explanation = buildExplanation(hero, focusOpponent, threat, gapNames, metaLabel, opponentFit, threatFit)

            // Card rows use counterScore rather than counterDetail. Rows with magnitude at most
            // 0.01 are dropped, and only the two largest by absolute value are kept in the
            // recommendation.
            val counterPicks = ArrayList<CounterPick>()
            for (enemy in enemies) {
                val detail = RecommendationEngine.counterScore(engine, hero.id, enemy.id)
                if (abs(detail.value) > 0.01f) {
                    counterPicks.add(CounterPick(enemy.name, detail.value, detail.measured))
                }
            }
            // Same filtering for synergy rows, taken from synergyScore.
            val synergyPicks = ArrayList<SynergyPick>()
            for (ally in allies) {
                val value = RecommendationEngine.synergyScore(engine, hero.id, ally.id)
                if (abs(value) > 0.01f) {
                    synergyPicks.add(SynergyPick(ally.name, value))
                }
            }

            val recommendation = Recommendation(
                hero.id,
                name,
                hero.displayName,
                finalScore.toFloat(),
                metaValue.toFloat(),
                metaLabel,
                counterPicks.sortedByDescending { abs(it.value) }.take(2),
                synergyPicks.sortedByDescending { abs(it.value) }.take(2),
                hero.winRate,
                hero.pickRate,
                hero.banRate,
                hero.hasMeasuredStats,
                threatFit.coerceIn(0.0f, 1.0f),
                listOf(explanation),
                reasons,
                hero.imageUrl,
                dataConfidence.toFloat()
            )
            // Share of counter weight backed by measured relations; null when no enemy had a
            // non-zero counter relation.
            val measuredShare = if (counterWeightTotal > 0.0) measuredWeight / counterWeightTotal else null
            // Both maps use the same nine keys as the weights, so the audit and warnings can pair
            // each part with its component.
            val contributions = mapOf(
                "meta" to metaPart,
                "counter" to counterPart,
                "synergy" to synergyPart,
                "antiDraft" to antiDraftPart,
                "safety" to safetyPart,
                "personal" to personalPart,
                "composition" to compositionPart,
                "phase" to phasePart,
                "lookahead" to lookaheadPart
            )
            val components = mapOf(
                "meta" to metaComponent,
                "counter" to counterComponent,
                "synergy" to synergyComponent,
                "antiDraft" to antiDraftComponent,
                "safety" to safetyComponent,
                "personal" to personalComponent,
                "composition" to compositionComponent,
                "phase" to phaseComponent,
                "lookahead" to lookaheadComponent
            )
            breakdowns[hero.id] = ScoreBreakdown(
                counterComponent, synergyComponent, topCounter, topSynergy, gapNames, compositionDelta,
                dataConfidence, measuredShare, contributions, components, lookahead
            )
            // Only the personalized copy receives the gap reasons. The neutral copy keeps its
            // other fields and swaps its score to baseScore.
            personalized.add(recommendation.copy(roleReasons = gapReasons))
            neutral.add(recommendation.copy(score = baseScore.toFloat()))
            // AuditRow keeps the raw sums from before clamping next to the clamped components.
            if (isAuditEnabled()) {
                auditRows.add(
                    AuditRow(
                        hero.id, name, finalScore, metaComponent, counterComponent, synergyComponent,
                        antiDraftComponent, safetyComponent, personalComponent, compositionComponent,
                        phaseComponent, lookaheadComponent, counterSum, synergySum, composition.rawScore,
                        phase.ownPlan, phase.enemyPlan, dataConfidence, hero.hasMeasuredStats,
                        hero.hasPhaseData, lookahead
                    )
                )
            }
        }

        // Top five by personalized score, with warnings attached from the breakdowns; this is the
        // list the method returns.
        val top = RecommendationEngine.attachWarnings(engine, personalized.sortedByDescending { it.score }.take(5), breakdowns)
        val neutralTop = neutral.sortedByDescending { it.score }.take(5)
        val topScores = top.map { it.score.toDouble() }
        val leaderConfidence = top.firstOrNull()?.dataConfidence?.toDouble() ?: 0.0
        // The verdict is built from the top scores and the leader's dataConfidence under the
        // decisionShape thresholds. leaderConfidence is 0.0 when top is empty.
        val verdict = evaluateVerdict(topScores, leaderConfidence, BalanceConfig.current.decisionShape)

        if (isAuditEnabled()) {
            // Audit report: the top ten rows by finalScore, then ranking checks, verdict,
            // explanations, card consistency, phase balance and relation statistics, all appended
            // to one builder.
            val topRows = auditRows.sortedByDescending { it.finalScore }.take(10)
            val builder = StringBuilder("================ AUDIT: ТОП-10 КАНДИДАТОВ ================\n")
            builder.append("Кандидатов прошло фильтры: " + auditRows.size + " (из " + heroes.size + " героев)")
            builder.append('\n')
            builder.append("Формат: значение (conf) -> вклад = effective / шкала * вес * " + "%.0f".format(Locale.US, 40.0))
            builder.append('\n')
            builder.append(
                "Шкалы нормировки: meta " + "%.0f".format(Locale.US, 1.0) +
                    " / counter " + "%.0f".format(Locale.US, 20.0) +
                    " / synergy " + "%.0f".format(Locale.US, 25.0) +
                    " / antiDraft " + "%.0f".format(Locale.US, 3.0) +
                    " / safety " + "%.0f".format(Locale.US, 10.0) +
                    " / personal " + "%.0f".format(Locale.US, 25.0) +
                    " / composition " + "%.0f".format(Locale.US, 10.0) +
                    " / phase " + "%.1f".format(Locale.US, 1.0)
            )
            builder.append('\n')
            topRows.forEachIndexed { index, row ->
                val rank = index + 1
                val lines = listOf(
                    Triple("meta     ", row.meta, weights.meta to 1.0),
                    Triple("counter  ", row.counter, weights.counter to 20.0),
                    Triple("synergy  ", row.synergy, weights.synergy to 25.0),
                    Triple("antiDraft", row.antiDraft, weights.antiDraft to 3.0),
                    Triple("safety   ", row.safety, weights.safety to 10.0),
                    Triple("personal ", row.personal, weights.personal to 25.0),
                    Triple("composition", row.composition, weights.composition to 10.0),
                    Triple("phase    ", row.phase, weights.phase to 1.0),
                    Triple("lookahead", row.lookahead, weights.lookahead to 10.0)
                )
                builder.append(
                    "--- #" + rank + " " + row.name + " #" + row.id + " | finalScore " +
                        "%.3f".format(Locale.US, row.finalScore) + " ---"
                )
                builder.append('\n')
                builder.append(
                    "  статистика: " + (if (row.hasMeasuredStats) "MEASURED" else "SYNTHETIC") +
                        ", фазы: " + (if (row.hasPhaseData) "есть" else "нет")
                )
                builder.append('\n')
                builder.append("  тайминг: свой план " + row.ownPlan + ", план врага " + row.enemyPlan)
                builder.append('\n')
                // Each contribution is recomputed from the stored component with the same weight
                // and scale used in scoring.
                for ((label, component, scale) in lines) {
                    builder.append(
                        "  " + label + ": " + "%+.2f".format(Locale.US, component.value) +
                            " (conf " + "%.2f".format(Locale.US, component.confidence) + ") -> " +
                            "%+.3f".format(Locale.US, contribution(component, scale.first, scale.second))
                    )
                    builder.append('\n')
                }
                // absoluteSum adds magnitudes so negative parts count too. metaShare is meta's
                // share in percent: an absolute sum of 8.0 with a meta part of 2.0 gives 25%.
                var absoluteSum = 0.0
                for ((_, component, scale) in lines) {
                    absoluteSum += abs(contribution(component, scale.first, scale.second))
                }
                val metaShare = shareOfTotal(absoluteSum, contribution(row.meta, weights.meta, 1.0))
                builder.append(
                    "  суммы до клампа: counter " + "%+.2f".format(Locale.US, row.rawCounter) +
                        " (кламп " + "%.0f".format(Locale.US, -20.0) + ".." + "%.0f".format(Locale.US, 20.0) +
                        "), synergy " + "%+.2f".format(Locale.US, row.rawSynergy) +
                        " (кламп " + "%.0f".format(Locale.US, -25.0) + ".." + "%.0f".format(Locale.US, 25.0) + ")"
                )
                builder.append('\n')
                builder.append(
                    "  доля меты в скоре: " + "%.1f%%".format(Locale.US, metaShare) +
                        " (от суммы модулей всех слагаемых)"
                )
                builder.append('\n')
                // Signed sum of the nine parts. The line below prints finalScore minus this sum;
                // the preferred bonus is not one of the nine.
                var contributionSum = 0.0
                for ((_, component, scale) in lines) {
                    contributionSum += contribution(component, scale.first, scale.second)
                }
                builder.append(
                    "  остаток после суммы вкладов: " + "%+.6f".format(Locale.US, row.finalScore - contributionSum) +
                        " (обязан быть нулём)"
                )
                builder.append('\n')
                builder.append("  aggregateConfidence: " + "%.2f".format(Locale.US, row.aggregateConfidence))
                builder.append('\n')
            }

            builder.append("---------------- ПРОВЕРКА РАНЖИРОВАНИЯ ----------------\n")
            // True when every adjacent pair of the ten rows is non-increasing.
            val sortedOk = topRows.zipWithNext().all { (first, second) -> first.finalScore >= second.finalScore }
            builder.append("Порядок по убыванию finalScore: " + (if (sortedOk) "OK" else "НАРУШЕН"))
            builder.append('\n')
            // Lists top entries whose id is in occupiedIds; bannedSet is not checked here.
            val occupiedInTop = top.filter { it.id in occupiedIds }
            builder.append(
                "Занятые/забаненные герои в топ-5: " +
                    (if (occupiedInTop.isEmpty()) "нет (OK)" else occupiedInTop.joinToString { it.name })
            )
            builder.append('\n')
            builder.append("Топ-5 из движка: " + top.joinToString { it.name })
            builder.append("\n---------------- СИЛА РЕШЕНИЯ ----------------\n")
            // A null verdict is reported as fewer than two candidates in the output.
            if (verdict == null) {
                builder.append("Вердикта нет: в выдаче меньше двух кандидатов (" + top.size + ")")
                builder.append('\n')
            } else {
                val thresholds = BalanceConfig.current.decisionShape
                builder.append("Вердикт: " + verdict.level + " — " + verdict.summary)
                builder.append('\n')
                builder.append("  " + verdict.details)
                builder.append('\n')
                builder.append(
                    "  разрыв 1-2 " + "%.3f".format(Locale.US, verdict.gap) +
                        " (порог CLEAR " + "%.2f".format(Locale.US, thresholds.clearMargin) +
                        ", SLIGHT " + "%.2f".format(Locale.US, thresholds.slightMargin) + ")"
                )
                builder.append('\n')
                builder.append(
                    "  разброс топ-5 " + "%.3f".format(Locale.US, verdict.spread) +
                        " (вырожденный ниже " + "%.2f".format(Locale.US, thresholds.minSpread) + ")"
                )
                builder.append('\n')
                builder.append(
                    "  доля разрыва в разбросе " + "%.3f".format(Locale.US, verdict.gapShare) +
                        " (порог " + "%.2f".format(Locale.US, thresholds.clearSeparation) + ")"
                )
                builder.append('\n')
                builder.append(
                    "  уверенность лидера " + "%.2f".format(Locale.US, verdict.leaderConfidence) +
                        " (пол " + "%.2f".format(Locale.US, thresholds.confidenceFloor) + ")"
                )
                builder.append('\n')
            }

            builder.append("---------------- ОБЪЯСНЕНИЯ ТОП-5 ----------------\n")
            top.forEachIndexed { index, item ->
                builder.append("#" + (index + 1) + " " + item.name)
                builder.append('\n')
                builder.append(
                    "   explanations: " + (if (item.explanations.isEmpty()) "нет" else item.explanations.joinToString(" | "))
                )
                builder.append('\n')
                builder.append("   warnings: " + (if (item.warnings.isEmpty()) "нет" else item.warnings.joinToString(" | ")))
                builder.append('\n')
                builder.append("   reasons: " + (if (item.reasons.isEmpty()) "нет" else item.reasons.joinToString(" | ")))
                builder.append('\n')
                builder.append(
                    "   idealReasons: " + (if (item.idealReasons.isEmpty()) "нет" else item.idealReasons.joinToString(" | "))
                )
                builder.append('\n')
                builder.append(
                    "   драйверы: " + if (item.drivers.isEmpty()) {
                        "нет (все вклады ниже " + "%.2f".format(Locale.US, 0.01) + ")"
                    } else {
                        item.drivers.joinToString(" | ") { it.label }
                    }
                )
                builder.append('\n')
                builder.append("   dataConfidence: " + "%.2f".format(Locale.US, item.dataConfidence))
                builder.append('\n')
            }

            builder.append("---------------- КАРТОЧКА ТОП-5 (что видит пользователь) ----------------\n")
            top.forEachIndexed { index, item ->
                val breakdown = breakdowns[item.id]
                builder.append("#" + (index + 1) + " " + item.name)
                builder.append('\n')
                val counterText = if (item.counterPicks.isEmpty()) "нет" else item.counterPicks.joinToString(", ") { it.name }
                builder.append("   Контрпики: " + counterText)
                builder.append('\n')
                builder.append(
                    "   Синергии: " +
                        (if (item.synergyPicks.isEmpty()) "нет" else item.synergyPicks.joinToString(", ") { it.name })
                )
                builder.append('\n')
                // When the top counter is measured and the counter component exceeds 3, that hero
                // must appear among the positive measured counter rows on the card; otherwise the
                // line reads OK.
                val topCounter = breakdown?.topCounter
                val strongMeasured = topCounter != null && topCounter.measured && breakdown.counterFactor.value > 3.0
                val positivePicks = item.counterPicks.filter { it.value > 0.0f && it.measured }
                val consistency = if (strongMeasured && positivePicks.isEmpty()) {
                    "РАСХОЖДЕНИЕ — объяснение называет измеренный контрпик " + topCounter!!.name +
                        ", плюсовых строк в карточке нет"
                } else if (strongMeasured) {
                    if (positivePicks.none { it.name == topCounter!!.name }) {
                        "РАСХОЖДЕНИЕ — объяснение про " + topCounter!!.name + ", в карточке " +
                            positivePicks.joinToString { it.name }
                    } else {
                        "OK"
                    }
                } else {
                    "OK"
                }
                builder.append("   Согласованность: " + consistency)
                builder.append('\n')
            }

            // Phase balance of the allied team. Only its verdict, counts and skew drivers are
            // printed.
            val balance = phaseBalance(allies)
            builder.append("---------------- БАЛАНС ФАЗ СОСТАВА ----------------\n")
            builder.append("Вердикт: " + balance.verdict)
            builder.append('\n')
            builder.append(
                "scaling=" + balance.scaling + " fading=" + balance.fading + " flat=" + balance.flat +
                    " unknown=" + balance.unknown
            )
            builder.append('\n')
            builder.append("Известных профилей: " + balance.known + "/" + allies.size)
            builder.append('\n')
            builder.append(
                "Определили перекос: " +
                    (if (balance.skewDrivers.isEmpty()) "нет" else balance.skewDrivers.joinToString(", "))
            )
            builder.append('\n')
            val allyProfiles = if (allies.isEmpty()) "нет" else allies.joinToString { it.name }
            builder.append("Профили союзников: " + allyProfiles)

            builder.append("\n---------------- СЖАТИЕ СВЯЗЕЙ ПО ВЫБОРКЕ ----------------\n")
            // Reads the relation cache again for the compression section.
            val cachedRelations = RecommendationEngine.flattenRelations(engine)
            if (cachedRelations.isEmpty()) {
                builder.append("Таблица relations пуста\n")
            } else {
                // Rows with positive dataConfidence count as matrix rows; all others are legacy
                // rows.
                val matrixCount = cachedRelations.count { it.dataConfidence > 0.0f }
                val legacyCount = cachedRelations.size - matrixCount
                builder.append(
                    "Связей в кэше: " + cachedRelations.size + " (матрица " + matrixCount +
                        " / легаси " + legacyCount + ")"
                )
                builder.append('\n')
                builder.append("Сжатие по appearanceRate применимо только к легаси-строкам: " + legacyCount)
                builder.append('\n')
                val zeroAppearance = cachedRelations.count { it.appearanceRate <= 0.0f }
                builder.append(
                    "appearanceRate = 0: " + zeroAppearance +
                        " — у матричных строк сервер его не присылает, выборку описывает slicesUsed"
                )
                builder.append("\nТоп-5 по сырому increaseWinRate:\n")
                for (relation in cachedRelations.sortedByDescending { abs(it.increaseWinRate) }.take(5)) {
                    // pairBound comes from minAppearanceRate, and shrink = bound / (bound + 0.1):
                    // 0.4 gives 0.8 and 0.9 gives 0.9. A bound of zero or less leaves the raw
                    // value unchanged, with shrink 1.0.
                    val pairBound = engine.minAppearanceRate(relation.appearanceRate, relation.heroId, relation.targetId)
                    val shrink = if (pairBound <= 0.0f) 1.0 else pairBound.toDouble() / (pairBound.toDouble() + 0.1)
                    val confidence = relationConfidence(relation, pairBound)
                    val source = if (relation.dataConfidence > 0.0f) {
                        "dataConfidence, срезов " + relation.slicesUsed
                    } else {
                        "прокси по app"
                    }
                    // Names fall back to "#id" when HeroRegistry has none.
                    val heroName = HeroRegistry.getHeroName(relation.heroId) ?: ("#" + relation.heroId)
                    val targetName = HeroRegistry.getHeroName(relation.targetId) ?: ("#" + relation.targetId)
                    builder.append(
                        "  " + heroName + " -> " + targetName + " (" + relation.type +
                            "): сырое " + "%.2f".format(Locale.US, relation.increaseWinRate) +
                            ", app в строке " + "%.2f".format(Locale.US, relation.appearanceRate) +
                            ", парная граница " + "%.2f".format(Locale.US, pairBound) +
                            ", shrink " + "%.3f".format(Locale.US, shrink) +
                            " -> " + "%.2f".format(Locale.US, relation.increaseWinRate * shrink) +
                            " (conf " + "%.2f".format(Locale.US, confidence) + " — " + source + ")"
                    )
                    builder.append('\n')
                }
            }

            builder.append("---------------- ШКАЛА ДОВЕРИЯ: ПРЯМЫЕ ДАННЫЕ ----------------\n")
            builder.append(
                "Пол для прямых связей: " + "%.2f".format(Locale.US, 0.4) +
                    " | ролевой фолбэк: " + "%.2f".format(Locale.US, 0.4)
            )
            builder.append('\n')
            if (cachedRelations.isEmpty()) {
                builder.append("Таблица relations пуста\n")
            } else {
                // Each relation paired with its minAppearanceRate bound, then split into matrix
                // and legacy pairs.
                val pairs = cachedRelations.map {
                    it to engine.minAppearanceRate(it.appearanceRate, it.heroId, it.targetId)
                }
                val matrixPairs = pairs.filter { it.first.dataConfidence > 0.0f }
                val legacyPairs = pairs.filter { it.first.dataConfidence <= 0.0f }
                // Counts legacy rows whose proxy confidence, app * 0.9 / (app + 0.25), is below
                // 0.4. An app of 0.1 gives 0.09 / 0.35 ≈ 0.26, a hit; 1.0 gives 0.72, not a hit.
                // Rows with no appearance are counted separately below.
                val floorHits = legacyPairs.count { (_, appearance) ->
                    if (appearance > 0.0f) {
                        val proxy = if (appearance <= 0.0f) {
                            0.0
                        } else {
                            appearance.toDouble() * 0.9 / (appearance.toDouble() + 0.25)
                        }
                        proxy < 0.4
                    } else {
                        false
                    }
                }
                val unknownAppearance = legacyPairs.count { it.second <= 0.0f }
                builder.append(
                    "Матричных связей (conf из dataConfidence, пол не применяется): " + matrixPairs.size
                )
                builder.append('\n')
                if (matrixPairs.isNotEmpty()) {
                    val confidences = matrixPairs.map { it.first.dataConfidence }
                    builder.append(
                        "  dataConfidence: min " + "%.2f".format(Locale.US, confidences.min()) +
                            ", медиана " + "%.2f".format(Locale.US, confidences.sorted()[confidences.size / 2]) +
                            ", max " + "%.2f".format(Locale.US, confidences.max())
                    )
                    builder.append('\n')
                    val belowFloor = confidences.count { it < 0.4 }
                    builder.append(
                        "  ниже пола " + "%.2f".format(Locale.US, 0.4) +
                            " (реальное разногласие срезов, не незнание): " + belowFloor
                    )
                    builder.append("\n  Топ-5 наименее надёжных матричных пар:\n")
                    // The five matrix pairs with the lowest dataConfidence. In this list
                    // dataConfidence is positive, so the first branch always sets the value.
                    for ((relation, appearance) in matrixPairs.sortedBy { it.first.dataConfidence }.take(5)) {
                        val heroName = HeroRegistry.getHeroName(relation.heroId) ?: ("#" + relation.heroId)
                        val targetName = HeroRegistry.getHeroName(relation.targetId) ?: ("#" + relation.targetId)
                        val confidence = if (relation.dataConfidence > 0.0f) {
                            relation.dataConfidence.toDouble()
                        } else if (appearance <= 0.0f) {
                            0.0
                        } else {
                            val proxy = if (appearance <= 0.0f) {
                                0.0
                            } else {
                                appearance.toDouble() * 0.9 / (appearance.toDouble() + 0.25)
                            }
                            maxOf(0.4, proxy)
                        }
                        builder.append(
                            "    " + heroName + " -> " + targetName + " (" + relation.type +
                                "): conf " + "%.2f".format(Locale.US, confidence) +
                                ", срезов " + relation.slicesUsed
                        )
                        builder.append('\n')
                    }
                }
                builder.append("Легаси-связей (conf из прокси по appearanceRate): " + legacyPairs.size)
                builder.append('\n')
                builder.append("  Пол сработал: " + floorHits + " из " + legacyPairs.size)
                builder.append('\n')
                builder.append("  Остались ниже пола (app = 0, популярность неизвестна): " + unknownAppearance)
                builder.append("\n  Топ-5 самых редких пар (там пол и работает):\n")
                // Legacy pairs with a positive appearance; the five smallest are printed.
                val rarePairs = legacyPairs.filter { it.second > 0.0f }
                for ((relation, appearance) in rarePairs.sortedBy { it.second }.take(5)) {
                    val proxy = if (appearance <= 0.0f) {
                        0.0
                    } else {
                        appearance.toDouble() * 0.9 / (appearance.toDouble() + 0.25)
                    }
                    // The final confidence from relationConfidence is printed next to the proxy,
                    // and floorNote marks proxies below 0.4.
                    val confidence = relationConfidence(relation, appearance)
                    val heroName = HeroRegistry.getHeroName(relation.heroId) ?: ("#" + relation.heroId)
                    val targetName = HeroRegistry.getHeroName(relation.targetId) ?: ("#" + relation.targetId)
                    val floorNote = if (proxy < 0.4) " (поднято полом)" else " (пол не нужен)"
                    builder.append(
                        "    " + heroName + " -> " + targetName + " (" + relation.type +
                            "): app " + "%.2f".format(Locale.US, appearance) +
                            ", расчётная conf " + "%.2f".format(Locale.US, proxy) +
                            " -> итоговая " + "%.2f".format(Locale.US, confidence) + floorNote
                    )
                    builder.append('\n')
                }
            }

            builder.append(
                "---------------- ПУЛ: КОМПОНЕНТЫ ВСЕХ КАНДИДАТОВ ----------------\n" +
                    "Формат: POOL <имя> | компонент=значение/conf ... | rawCounter=.. rawSynergy=.. rawComposition=..\n"
            )
            // One POOL line per audited candidate, in candidate loop order.
            for (row in auditRows) {
                val componentText = listOf(
                    "meta" to row.meta,
                    "counter" to row.counter,
                    "synergy" to row.synergy,
                    "antiDraft" to row.antiDraft,
                    "safety" to row.safety,
                    "personal" to row.personal,
                    "composition" to row.composition,
                    "phase" to row.phase,
                    "lookahead" to row.lookahead
                ).joinToString(" ") { (label, component) ->
                    label + "=" + "%.2f".format(Locale.US, component.value) + "/" +
                        "%.2f".format(Locale.US, component.confidence)
                }
                builder.append(
                    "POOL " + row.name + " | " + componentText +
                        " | rawCounter=" + "%.4f".format(Locale.US, row.rawCounter) +
                        " rawSynergy=" + "%.4f".format(Locale.US, row.rawSynergy) +
                        " rawComposition=" + "%.4f".format(Locale.US, row.rawComposition) +
                        " rawLookahead=" + "%.4f".format(Locale.US, row.lookaheadRisk.value) +
                        " laP=" + "%.4f".format(Locale.US, row.lookaheadRisk.probability) +
                        " laThreat=" + "%.4f".format(Locale.US, row.lookaheadRisk.threat) +
                        " laAnswers=" + row.lookaheadRisk.answers +
                        " laPicksLeft=" + row.lookaheadRisk.picksLeft
                )
                builder.append('\n')
            }
            builder.append("=========================================================")
            // The same report text goes to logcat and, if present, to the audit sink.
            Log.d("RecAudit", builder.toString())
            auditSink()?.log(builder.toString())
        }

        Log.d("RecEngine", "\n--- ИТОГОВЫЕ РЕКОМЕНДАЦИИ ---")
        top.forEachIndexed { index, item ->
            Log.d("RecEngine", "${index + 1}. ${item.name} (" + "%.2f".format(Locale.US, item.score) + ")")
        }
        Log.d("RecEngine", "\n--- БЕЗ ПЕРСОНАЛИЗАЦИИ (для сравнения) ---")
        neutralTop.forEachIndexed { index, item ->
            Log.d("RecEngine", "${index + 1}. ${item.name} (" + "%.2f".format(Locale.US, item.score) + ")")
        }
        Log.d("RecEngine", "\nИзменения:")
        // Each top entry's index in the neutral order is compared with its own rank, and a
        // differing rank is logged. neutral is sorted again for each entry.
        top.forEachIndexed { index, item ->
            val neutralRank = neutral.sortedByDescending { it.score }.indexOfFirst { it.id == item.id }
            if (neutralRank != index) {
                Log.d("RecEngine", "- ${item.name} поднялся с #${neutralRank + 1} на #${index + 1}")
            }
        }

        Log.d("RecEngine", "\n--- РОЛЕВОЙ GAP ANALYSIS ---")
        Log.d("RecEngine", "Роль пользователя: $role")
        Log.d("RecEngine", "\nДыры в команде:")
        // Picks an icon by severity ordinal for the first three ordinals. Any higher ordinal
        // throws NoWhenBranchMatchedException, so a new severity needs a branch here.
        gapAnalysis.criticalGaps.forEachIndexed { index, gap ->
            val icon = when (gap.severity.ordinal) {
                0 -> "\ud83d\udd34"
                1 -> "\ud83d\udfe1"
                2 -> "\ud83d\udd35"
                else -> throw NoWhenBranchMatchedException()
            }
            Log.d("RecEngine", "${index + 1}. $icon ${gap.title} — ${gap.detail}")
        }
        Log.d("RecEngine", "\nРЕКОМЕНДАЦИИ ДЛЯ РОЛИ $role:")
        // Only top entries with gap reasons are listed, numbered among themselves.
        top.filter { it.roleReasons.isNotEmpty() }.forEachIndexed { index, item ->
            Log.d(
                "RecEngine",
                "${index + 1}. ${item.name} (" + "%.2f".format(Locale.US, item.score) + ") — " +
                    item.roleReasons.joinToString(", ")
            )
        }
        // maxByOrNull returns the first entry with the most gap reasons, so ties go to the
        // higher-ranked entry. The advice is logged only when it covers at least two gaps.
        val bestGapCloser = top.maxByOrNull { it.roleReasons.size }
        if (bestGapCloser != null && bestGapCloser.roleReasons.size >= 2) {
            Log.d(
                "RecEngine",
                "\nСОВЕТ: Возьми ${bestGapCloser.name} — он закрывает ${bestGapCloser.roleReasons.size} дыры сразу!"
            )
        }

        val allyText = RecommendationEngine.classifyRole(engine, ArrayList(allies))
        val matchupText = RecommendationEngine.adviceFor(engine, allyText, ArrayList(enemies))
        val threatName = threat?.name
        // Percentages are shown only for measured stats: a win rate of 0.523 prints as WR 52.3%.
        // Synthetic heroes get dashes, and the value is null when there is no threat.
        val threatStats = if (threat != null) {
            if (threat.hasMeasuredStats) {
                String.format(
                    Locale.US,
                    "WR %.1f%%, PR %.1f%%, BR %.1f%%",
                    threat.winRate * 100.0f,
                    threat.pickRate * 100.0f,
                    threat.banRate * 100.0f
                )
            } else {
                "WR —, PR —, BR —"
            }
        } else {
            null
        }
        val allyReport = RecommendationEngine.computeTeamStats(engine, "Allies", ArrayList(allies))
        val enemyReport = RecommendationEngine.computeTeamStats(engine, "Enemies", ArrayList(enemies))
        // The verdict inside the summary may be null.
        return top to DraftSummary(allyText, matchupText, threatName, threatStats, allyReport, enemyReport, gapAnalysis, verdict)
    }

    companion object {
        /**
         * Counts relations touching the hero at either end and flags missing stats, phases or
         * relations. Example: "      Name (id 7): связей 0, ПРОБЕЛЫ: нет связей". The six leading
         * spaces match the audit block's indentation.
         */
        @JvmStatic
        fun buildHeroSummary(
            relationsForRank: ArrayList<RelationEntity>,
            hero: HeroEntity
        ): String {
            val relCount = relationsForRank.count { it.heroId == hero.id || it.targetId == hero.id }
            val flags = mutableListOf<String>()
            if (!hero.hasMeasuredStats) flags += "SYNTHETIC"
            if (!hero.hasPhaseData) flags += "нет фаз"
            if (relCount == 0) flags += "нет связей"
            val status =
                if (flags.isEmpty()) "данные полные" else "ПРОБЕЛЫ: ${flags.joinToString(", ")}"
            return "      ${hero.name} (id ${hero.id}): связей $relCount, $status"
        }

        /**
         * Falls back to "#id" when the id has no name in the map.
         */
        @JvmStatic
        fun nameOrId(id: Int, names: HashMap<Int, String>): String {
            return names[id] ?: ("#" + id)
        }

        /**
         * Percent share of value's magnitude in allSum. Returns 0 when allSum is not positive, so
         * there is no division by zero.
         */
        @JvmStatic
        fun shareOfTotal(allSum: Double, value: Double): Double {
            return if (allSum > 0) kotlin.math.abs(value) / allSum * 100.0 else 0.0
        }
    }
}

/**
 * Picks for a draft: the top five with their breakdown and the draft summary. Excluded heroes are
 * never proposed; preferred ones get the personal bonus.
 */
suspend fun RecommendationEngine.recommend(
    enemyIds: List<Int>,
    allyIds: List<Int>,
    bans: List<Int>,
    role: String?,
    strategy: DraftStrategy?,
    preferred: Set<Int>,
    excluded: Set<Int>
): Pair<List<Recommendation>, DraftSummary> =
    DraftRecommender(this, ArrayList(enemyIds), ArrayList(allyIds), bans, role, strategy, excluded, preferred).runRecommendation()
