/*
 * Turns stored hero-relation rows into pair scores and turns ranked candidate lists into text
 * explanations. Relation rows sit in relationsByHero, keyed by hero and then by target.
 * relationStat reads both orders of a pair, keeps one relation type, weights each row by the
 * pair's smallest appearance rate and memoizes the result in pairCache. counterScore,
 * counterDetail, synergyScore and synergyDetail build on relationStat, and the counter methods
 * fall back to the role table through matchupDelta when there are no rows. computeTeamStats,
 * classifyRole and adviceFor summarize a team. attachWarnings pairs each candidate with its
 * ScoreBreakdown and returns copies that carry reasons, warnings and score drivers.
 */
package unnamed;

import android.util.Log;

import com.quaretro.assistant.data.local.FeedbackDao;
import com.quaretro.assistant.data.local.HeroDao;
import com.quaretro.assistant.data.local.HeroEntity;
import com.quaretro.assistant.data.local.RelationDao;
import com.quaretro.assistant.data.local.RelationEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class RecommendationEngine {

    public final HeroDao heroDao;
    public final RelationDao relationDao;
    public final FeedbackDao feedbackDao;

    public final LinkedHashMap<Integer, Integer> heroEntries = new LinkedHashMap<>();
    /**
     * Maps a hero id to a HeroEntity; within this class it is read only through accessCounterMap.
     */
    public final LinkedHashMap<Integer, HeroEntity> counterMap = new LinkedHashMap<>();
    /**
     * Rows for one pair can sit under either hero, at relationsByHero[heroId][targetId] or at
     * relationsByHero[targetId][heroId]. relationStat and minAppearanceRate therefore check both
     * orders.
     */
    public final LinkedHashMap<Integer, Map<Integer, List<RelationEntity>>> relationsByHero = new LinkedHashMap<>();
    /**
     * Memo for relationStat, keyed by the packed pair-and-kind key. A cached entry is returned
     * without re-reading relationsByHero, so it only reflects the rows that were present when it
     * was first computed.
     */
    public final HashMap<Long, PairEvidence> pairCache = new HashMap<>();
    public Integer pendingHeroId = null;
    public long lastIndex = -1L;

    public RecommendationEngine(final HeroDao heroDao, final RelationDao relationDao, final FeedbackDao feedbackDao) {
        super();
        this.heroDao = heroDao;
        this.relationDao = relationDao;
        this.feedbackDao = feedbackDao;
    }

    /**
     * Returns a new list of the same length and order, in which every candidate that has an entry
     * in statsByHero is replaced by a copy carrying generated reasons, warnings and drivers. Each
     * candidate is compared with candidates[0], which is taken to be the top pick. An empty input
     * is returned as it is.
     */
    public static final List<Recommendation> attachWarnings(final RecommendationEngine engine, final List<Recommendation> candidates, final LinkedHashMap statsByHero) {
        if (candidates.isEmpty()) {
            return candidates;
        }
        final Recommendation top = candidates.get(0);
        // topStats may be null, and then no candidate gets the "falls behind the top pick"
        // warning.
        final ScoreBreakdown topStats = (ScoreBreakdown) statsByHero.get(top.id);
        final ArrayList<Recommendation> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(candidates, 10));
        int index = 0;
        for (final Recommendation candidate : candidates) {
            final int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // A candidate with no ScoreBreakdown is added unchanged.
            final ScoreBreakdown stats = (ScoreBreakdown) statsByHero.get(candidate.id);
            Recommendation updated = candidate;
            if (stats != null) {
                final ArrayList<String> reasons = new ArrayList<String>();
                final ArrayList<String> warnings = new ArrayList<String>();
                // At most the first two covered gaps become reasons, whatever the list's length.
                final Iterator gapIterator = CollectionsKt.take(stats.coveredGaps, 2).iterator();
                while (gapIterator.hasNext()) {
                    reasons.add("Закрывает пробел: " + (String) gapIterator.next());
                }
                final TopRelation topCounter = stats.topCounter;
                // A counter reason needs a counter factor strictly above 3.0 and a named top
                // counter. Synergy below uses a threshold of 2.0.
                if (stats.counterFactor.value > 3.0 && topCounter != null) {
                    // The sign is always printed, so 3.46 renders as "+3.5".
                    final String format = String.format(Locale.US, "%+.1f", Arrays.copyOf(new Object[] { topCounter.value }, 1));
                    // A measured counter gets the "strong counter-pick" wording. A role-only
                    // estimate gets the "expected by roles" wording, with ≈ before the value.
                    final boolean measured = topCounter.measured;
                    final String counterName = topCounter.name;
                    String s;
                    if (measured) {
                        s = BalanceConfig.concatFive("Сильный контрпик против ", counterName, " (", format, ")");
                    }
                    else {
                        s = BalanceConfig.concatFive("По ролям ожидается контрпик против ", counterName, " (≈", format, ")");
                    }
                    reasons.add(s);
                }
                final TopRelation topSynergy = stats.topSynergy;
                if (stats.synergyFactor.value > 2.0 && topSynergy != null) {
                    reasons.add(BalanceConfig.concatFive("Отличная синергия с ", topSynergy.name, " (", String.format(Locale.US, "%+.1f", Arrays.copyOf(new Object[] { topSynergy.value }, 1)), ")"));
                }
                // The meta-tier reason is only a fallback: it appears only when no gap, counter or
                // synergy reason was added, and only when metaScore is positive and a tier label
                // exists.
                if (reasons.isEmpty()) {
                    final float metaScore = candidate.metaScore;
                    if (metaScore > 0.0f) {
                        final String tier = candidate.metaLabel;
                        if (tier != null) {
                            reasons.add(BalanceConfig.concatFive("Высокий мета-скор: тир ", tier, " (", String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[] { Float.valueOf(metaScore) }, 1)), ")"));
                        }
                    }
                }
                // Data confidence strictly below 0.5 adds the insufficient-data warning.
                if (stats.dataConfidence < 0.5) {
                    warnings.add("Недостаточно данных для точной оценки");
                }
                // A null share adds nothing. A share of 0 or less adds the "no direct matchup
                // data" text. A share strictly between 0 and 0.5 prints its percentage, for
                // example 0.3 becomes "30%". Shares of 0.5 and above add nothing.
                final Double measuredShare = stats.measuredCounterShare;
                if (measuredShare != null && measuredShare < 0.5) {
                    String s2;
                    if (measuredShare <= 0.0) {
                        s2 = "Контрпик оценён по ролям, прямых данных о матчапах нет";
                    }
                    else {
                        s2 = BalanceConfig.concatThree("Контрпик в основном оценён по ролям: замерами подкреплено ", String.format(Locale.US, "%.0f%%", Arrays.copyOf(new Object[] { measuredShare * 100.0 }, 1)), " оценки");
                    }
                    warnings.add(s2);
                }
                // Only a balance delta below -1.0 warns, so -1.0 itself is silent and -1.4 prints
                // "(-1.4)".
                final double balanceDelta = stats.balanceDelta;
                if (balanceDelta < -1.0) {
                    final String format2 = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[] { balanceDelta }, 1));
                    final StringBuilder sb = new StringBuilder();
                    sb.append("Ухудшает баланс состава (");
                    sb.append(format2);
                    sb.append(")");
                    warnings.add(sb.toString());
                }
                final LaneFactors response = stats.enemyResponse;
                // The minimum probability for the enemy-response warning comes from the current
                // BalanceConfig, so changing that config changes the warning without any change
                // here.
                final double minChance = BalanceConfig.current.lookaheadWarnProbability;
                final int picksLeft = response.picksLeft;
                final double chance = response.probability;
                String responseWarning = null;
                // The warning needs a threat that is not at or below zero, a chance at or above
                // the configured minimum, and a named counter hero.
                if (!(response.threat <= 0.0) && !(chance < minChance)) {
                    final String counterHero = response.counterHero;
                    // The plural is picked from the count: 1 and 21 take the singular form, 3 and
                    // 24 the few form, and 5 and 11–14 the many form. Impact is negated so the
                    // printed figure is the effect against the player, and a chance of 0.35 prints
                    // as 35%.
                    if (counterHero != null) {
                        // Russian plural form of "pick" for the remaining count
                        final String format3 = String.format(Locale.US, "У врага осталось %d %s и ответ в пуле: %s (%.1f против тебя, шанс %.0f%%)", Arrays.copyOf(new Object[] { picksLeft, (picksLeft % 10 == 1 && picksLeft % 100 != 11) ? "пик" : ((2 <= picksLeft % 10 && picksLeft % 10 < 5 && (12 > picksLeft % 100 || picksLeft % 100 >= 15)) ? "пика" : "пиков"), counterHero, -response.impact, chance * 100.0 }, 5));
                        final StringBuilder sb2 = new StringBuilder();
                        sb2.append(format3);
                        responseWarning = sb2.toString();
                    }
                }
                if (responseWarning != null) {
                    warnings.add(responseWarning);
                }
                // These drivers are both searched for text and attached in full to the copy as its
                // drivers list.
                final List<DriverContribution> drivers = RankingUtils.rankDrivers(stats.factors, stats.weights);
                // The "main plus" reason is only added when every earlier step produced no reason
                // at all. It uses the first driver, in rankDrivers order, whose contribution is
                // positive.
                if (reasons.isEmpty()) {
                    DriverContribution mainPlus = null;
                    for (final DriverContribution next : drivers) {
                        if (next.contribution > 0.0) {
                            mainPlus = next;
                            break;
                        }
                    }
                    if (mainPlus != null) {
                        final String label = mainPlus.label;
                        final StringBuilder sb3 = new StringBuilder();
                        sb3.append("Главный плюс — ");
                        sb3.append(label);
                        sb3.append(" (");
                        sb3.append(String.format(Locale.US, "%.0f%%", Arrays.copyOf(new Object[] { mainPlus.share * 100.0 }, 1)));
                        sb3.append(" веса решения)");
                        reasons.add(sb3.toString());
                    }
                }
                // Last driver that does not add to the score yet carries a notable share
                final ListIterator<DriverContribution> driverIterator = drivers.listIterator(drivers.size());
                // The search runs backwards from the end of the list. A driver is skipped if its
                // contribution is positive or its share is below 0.15, so contribution -0.3 with
                // share 0.2 qualifies and share 0.1 does not. If nothing qualifies, drag is null
                // and no warning is added.
                DriverContribution drag;
                do {
                    if (!driverIterator.hasPrevious()) {
                        drag = null;
                        break;
                    }
                    drag = driverIterator.previous();
                } while (drag.contribution > 0.0 || !(drag.share >= 0.15));
                if (drag != null) {
                    final String label = drag.label;
                    final StringBuilder sb4 = new StringBuilder();
                    sb4.append("Тянет вниз ");
                    sb4.append(label);
                    sb4.append(" (");
                    sb4.append(String.format(Locale.US, "%+.2f", Arrays.copyOf(new Object[] { drag.contribution }, 1)));
                    sb4.append(" к скору)");
                    warnings.add(sb4.toString());
                }
                // Every candidate after the first gets a "falls behind" warning when the top pick
                // has stats. The first candidate never compares with itself.
                if (index > 0 && topStats != null) {
                    // For example, top score 8.4 and candidate score 7.9 print as a gap of "0.5".
                    final float scoreGap = top.score - candidate.score;
                    final Map<String, Double> topFactors = topStats.factors;
                    final Map<String, Double> ownFactors = stats.factors;
                    final Iterable<String> factorKeys = RankingUtils.FACTOR_KEYS;
                    // The map's initial capacity comes from the size of FACTOR_KEYS but is never
                    // below 16.
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(factorKeys, 10));
                    if (capacity < 16) {
                        capacity = 16;
                    }
                    final LinkedHashMap<String, Double> differences = new LinkedHashMap<String, Double>(capacity);
                    // Each factor key gets the candidate's value minus the top's value, with a
                    // missing value counted as 0. Own 0.2 against top 0.5 gives -0.3.
                    for (final String factorKey : factorKeys) {
                        final Double own = ownFactors.get(factorKey);
                        final double ownValue = own != null ? own : 0.0;
                        final Double topValue = topFactors.get(factorKey);
                        differences.put(factorKey, ownValue - (topValue != null ? topValue : 0.0));
                    }
                    // The differences are ranked with no weights, so each contribution follows the
                    // raw difference passed in.
                    final List<DriverContribution> gapDrivers = RankingUtils.rankDrivers(differences, MapsKt.emptyMap());
                    final ListIterator<DriverContribution> gapIterator2 = gapDrivers.listIterator(gapDrivers.size());
                    String lossReason;
                    DriverContribution weakest;
                    // Scanning from the end, the first driver whose contribution is not positive
                    // names the weakest factor. If none exists, the generic "loses on the sum of
                    // factors" text is kept.
                    do {
                        lossReason = "проигрывает по совокупности факторов";
                        if (!gapIterator2.hasPrevious()) {
                            weakest = null;
                            break;
                        }
                        weakest = gapIterator2.previous();
                    } while (weakest.contribution > 0.0);
                    if (weakest != null) {
                        final String label = weakest.label;
                        final StringBuilder sb5 = new StringBuilder();
                        sb5.append("слабее ");
                        sb5.append(label);
                        sb5.append(" (");
                        // The absolute value is printed, so a contribution of -0.30 reads as
                        // "0.30".
                        sb5.append(String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[] { Math.abs(weakest.contribution) }, 1)));
                        sb5.append(" скора)");
                        lossReason = sb5.toString();
                    }
                    final String topName = top.name;
                    final StringBuilder sb6 = new StringBuilder();
                    sb6.append("Уступает ");
                    sb6.append(topName);
                    sb6.append(" на ");
                    sb6.append(String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[] { scoreGap }, 1)));
                    sb6.append(": ");
                    sb6.append(lossReason);
                    warnings.add(sb6.toString());
                }
                // The copy takes these reasons (as idealReasons), warnings and drivers. The original
                // candidate is not changed.
                updated = candidate.copy(candidate.id, candidate.name, candidate.displayName, candidate.score, candidate.metaScore, candidate.metaLabel, candidate.counterPicks, candidate.synergyPicks, candidate.winRate, candidate.pickRate, candidate.banRate, candidate.hasMeasuredStats, candidate.threatFit, candidate.explanations, candidate.reasons, candidate.imageUrl, candidate.dataConfidence, reasons, warnings, candidate.roleReasons, drivers);
            }
            list.add(updated);
            index = nextIndex;
        }
        return list;
    }

    /**
     * Gathers every relation row from both map levels into one list, following the iteration order
     * of the linked maps. A row that sits under both orders of a pair appears once for each order.
     */
    public static final ArrayList<RelationEntity> flattenRelations(final RecommendationEngine engine) {
        final ArrayList<List<RelationEntity>> list = new ArrayList<>();
        final Iterator<Map<Integer, List<RelationEntity>>> iterator = engine.relationsByHero.values().iterator();
        while (iterator.hasNext()) {
            final Iterator<List<RelationEntity>> iterator2 = iterator.next().values().iterator();
            while (iterator2.hasNext()) {
                list.add(iterator2.next());
            }
        }
        final ArrayList<RelationEntity> list2 = new ArrayList<>();
        final Iterator<List<RelationEntity>> iterator3 = list.iterator();
        while (iterator3.hasNext()) {
            final List<RelationEntity> relations = iterator3.next();
            list2.addAll(relations);
        }
        return list2;
    }

    /**
     * Averages phase ratings and four trait values over a team and scales each average to 0..1. An
     * empty team gives all zeros. The side string is used only in the debug log.
     */
    public static final TeamStats computeTeamStats(final RecommendationEngine engine, final String side, final ArrayList<HeroEntity> heroes) {
        if (heroes.isEmpty()) {
            return new TeamStats(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        }
        float earlySum = 0.0f;
        float midSum = 0.0f;
        float lateSum = 0.0f;
        float mobilitySum = 0.0f;
        float controlSum = 0.0f;
        float sustainSum = 0.0f;
        float healSum = 0.0f;
        int earlyCount = 0;
        int midCount = 0;
        int lateCount = 0;
        // Early, mid and late ratings may be null, and each one keeps its own count of known
        // values. Mobility, control, sustain and heal are always added for every hero.
        for (HeroEntity heroEntity : heroes) {
            final Number early = HeroScoreHelperKt.getEarlyRating(heroEntity);
            if (early != null) {
                earlySum += (float) early.intValue();
                ++earlyCount;
            }
            final Number mid = HeroScoreHelperKt.getMidRating(heroEntity);
            if (mid != null) {
                midSum += (float) mid.intValue();
                ++midCount;
            }
            final Number late = HeroScoreHelperKt.getLateRating(heroEntity);
            if (late != null) {
                lateSum += (float) late.intValue();
                ++lateCount;
            }
            mobilitySum += heroEntity.getMobility();
            controlSum += heroEntity.getControl();
            sustainSum += heroEntity.getSustain();
            healSum += heroEntity.getHeal();
        }
        final float size = heroes.size();
        // Phase averages divide by the number of known ratings and then by 10, and the result is
        // clamped. Ratings 6 and 8 known for two of three heroes give 14/2/10 = 0.7.
        final float early = (earlyCount > 0) ? RangesKt.coerceIn(earlySum / earlyCount / 10.0f, 0.0f, 1.0f) : 0.0f;
        final float mid = (midCount > 0) ? RangesKt.coerceIn(midSum / midCount / 10.0f, 0.0f, 1.0f) : 0.0f;
        final float late = (lateCount > 0) ? RangesKt.coerceIn(lateSum / lateCount / 10.0f, 0.0f, 1.0f) : 0.0f;
        // Trait averages divide by the full team size, so a team of three with mobility total 24
        // gives 0.8, and 40 clamps to 1.0.
        final TeamStats teamStats = new TeamStats(early, mid, late, RangesKt.coerceIn(mobilitySum / size / 10.0f, 0.0f, 1.0f), RangesKt.coerceIn(controlSum / size / 10.0f, 0.0f, 1.0f), RangesKt.coerceIn(sustainSum / size / 10.0f, 0.0f, 1.0f), RangesKt.coerceIn(healSum / size / 10.0f, 0.0f, 1.0f));
        // The log shows how many team members had each phase rating, for example early=2/3.
        int total = heroes.size();
        final StringBuilder sb = new StringBuilder();
        sb.append("TeamStats for ");
        sb.append(side);
        sb.append(": фазы известны у early=");
        sb.append(earlyCount);
        sb.append("/");
        sb.append(total);
        sb.append(" mid=");
        sb.append(midCount);
        sb.append(" late=");
        sb.append(lateCount);
        Log.d("RecEngine", sb.toString());
        return teamStats;
    }

    /**
     * Returns the pair's stored counter value flagged as measured when relation rows exist.
     * Otherwise it returns the role-table delta flagged as not measured, or 0.0 when either role
     * is unknown or the delta is zero.
     */
    public static final CounterResult counterScore(final RecommendationEngine engine, final int heroId, final int targetId) {
        // Counter rows are weighted -1.0 in the hero-to-target direction and +1.0 in the reverse
        // direction before they are averaged.
        final PairEvidence evidence = engine.relationStat(heroId, targetId, "counter", -1.0, 1.0);
        if (evidence != null) {
            return new CounterResult((float) evidence.value, true);
        }
        String heroName;
        // An unknown id becomes an empty name, and the catalog lookup then decides whether a role
        // is found.
        if ((heroName = HeroRegistry.getHeroName(heroId)) == null) {
            heroName = "";
        }
        final HeroAlias hero = HeroCatalog.findHero(heroName);
        String heroRole;
        if (hero != null) {
            heroRole = hero.role;
        }
        else {
            heroRole = null;
        }
        String targetName;
        if ((targetName = HeroRegistry.getHeroName(targetId)) == null) {
            targetName = "";
        }
        final HeroAlias target = HeroCatalog.findHero(targetName);
        String targetRole;
        if (target != null) {
            targetRole = target.role;
        }
        else {
            targetRole = null;
        }
        if (heroRole != null && targetRole != null) {
            final double matchupDelta = matchupDelta(heroRole, targetRole);
            if (matchupDelta != 0.0) {
                return new CounterResult((float) matchupDelta, false);
            }
        }
        return new CounterResult(0.0f, false);
    }

    /**
     * Labels a team style from role counts of the heroes found in HeroCatalog, and heroes not
     * found are ignored. The checks run in a fixed priority: two assassins win over two marksmen,
     * which win over two mages. A team with two assassins and two marksmen is therefore PICK-OFF,
     * and an empty team is SCALING.
     */
    public static final String classifyRole(final RecommendationEngine engine, final ArrayList<HeroEntity> heroes) {
        final ArrayList<HeroAlias> aliases = new ArrayList<HeroAlias>();
        for (final HeroEntity heroEntity : heroes) {
            final HeroAlias hero = HeroCatalog.findHero(heroEntity.getName());
            if (hero != null) {
                aliases.add(hero);
            }
        }
        final ArrayList<String> heroRoles = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(aliases, 10));
        final Iterator<HeroAlias> aliasIterator = aliases.iterator();
        while (aliasIterator.hasNext()) {
            heroRoles.add(aliasIterator.next().role);
        }
        int assassins = 0;
        if (!heroRoles.isEmpty()) {
            for (final String role : heroRoles) {
                if (Intrinsics.areEqual(role, "Assassin") && ++assassins < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        if (assassins >= 2) {
            return "PICK-OFF (Убийства)";
        }
        int marksmen = 0;
        if (!heroRoles.isEmpty()) {
            for (final String role : heroRoles) {
                if (Intrinsics.areEqual(role, "Marksman") && ++marksmen < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        if (marksmen >= 2) {
            return "PROTECT (Защита)";
        }
        int mages = 0;
        if (!heroRoles.isEmpty()) {
            for (final String role : heroRoles) {
                if (Intrinsics.areEqual(role, "Mage") && ++mages < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        if (mages >= 2) {
            return "POKE (Осада)";
        }
        return "SCALING (Лейт)";
    }

    /**
     * Three known style labels each return fixed advice. Any other style, including the SCALING
     * label, falls through to advice chosen by how many heroes have a win rate strictly above
     * 0.52.
     */
    public static final String adviceFor(final RecommendationEngine engine, final String style, final ArrayList<HeroEntity> heroes) {
        final boolean empty = heroes.isEmpty();
        int strongHeroes = 0;
        if (!empty) {
            for (final HeroEntity next : heroes) {
                if (next.getWinRate() > 0.52 && ++strongHeroes < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        // The dispatch compares the style's hash first and then confirms it with equals, so it
        // matches only the exact labels that classifyRole returns.
        final int hashCode = style.hashCode();
        if (hashCode != -266032100) {
            if (hashCode != 1722365441) {
                if (hashCode == 2051652304 && style.equals("PICK-OFF (Убийства)")) {
                    return "Ищите одиночные цели. Ваша задача — быстрые убийства.";
                }
            }
            else if (style.equals("POKE (Осада)")) {
                return "Изнуряйте врага на расстоянии перед инициацией.";
            }
        }
        else if (style.equals("PROTECT (Защита)")) {
            return "Защищайте стрелка. Не вступайте в драки без него.";
        }
        // More than one strong hero selects the cautious advice. Win rates 0.55, 0.53 and 0.50
        // count two and select it, while a single strong hero does not.
        if (strongHeroes > 1) {
            return "Играйте осторожно, враги сильнее в лейте.";
        }
        return "Захватывайте преимущество в ранней игре.";
    }

    /**
     * Gives the same counter value as counterScore, together with a source label and a confidence.
     * Stored rows carry their computed confidence. The role fallback carries a fixed 0.4, and the
     * "not found" case carries 0.0.
     */
    public static final SynergyResult counterDetail(final RecommendationEngine engine, final int heroId, final int targetId) {
        final PairEvidence evidence = engine.relationStat(heroId, targetId, "counter", -1.0, 1.0);
        if (evidence != null) {
            final double score = evidence.value;
            final StringBuilder sb = new StringBuilder();
            sb.append("БД: ");
            sb.append(evidence.label);
            // The label is prefixed with "БД: " and the value is returned unscaled, multiplied by
            // 1.0.
            return new SynergyResult(1.0 * score, sb.toString(), evidence.confidence, true);
        }
        String heroName;
        if ((heroName = HeroRegistry.getHeroName(heroId)) == null) {
            heroName = "";
        }
        String targetName;
        if ((targetName = HeroRegistry.getHeroName(targetId)) == null) {
            targetName = "";
        }
        final HeroAlias hero = HeroCatalog.findHero(heroName);
        String heroRole;
        if (hero != null) {
            heroRole = hero.role;
        }
        else {
            heroRole = null;
        }
        final HeroAlias target = HeroCatalog.findHero(targetName);
        String targetRole;
        if (target != null) {
            targetRole = target.role;
        }
        else {
            targetRole = null;
        }
        if (heroRole != null && targetRole != null) {
            final double matchupDelta = matchupDelta(heroRole, targetRole);
            if (matchupDelta != 0.0) {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("Ролевой fallback: ");
                sb2.append(heroRole);
                sb2.append(" vs ");
                sb2.append(targetRole);
                return new SynergyResult(matchupDelta, sb2.toString(), 0.4, false);
            }
        }
        return new SynergyResult(0.0, "не найдено", 0.0, false);
    }

    /**
     * These accessors return the live fields, so any change made through the returned maps affects
     * later lookups on this engine.
     */
    public static final Integer accessPendingHeroId(final RecommendationEngine engine) {
        return engine.pendingHeroId;
    }

    public static final LinkedHashMap accessCounterMap(final RecommendationEngine engine) {
        return engine.counterMap;
    }

    public static final HashMap<Long, PairEvidence> accessPairCache(final RecommendationEngine engine) {
        return engine.pairCache;
    }

    /**
     * Combines synergy rows, weighted +1 in both directions, with anti-synergy rows, weighted -1
     * in both directions. It returns "не найдено" with zero confidence only when neither type has
     * rows.
     */
    public static final SynergyResult synergyDetail(final RecommendationEngine engine, final int heroId, final int targetId) {
        final PairEvidence synergy = engine.relationStat(heroId, targetId, "synergy", 1.0, 1.0);
        final PairEvidence antiSynergy = engine.relationStat(heroId, targetId, "anti_synergy", -1.0, -1.0);
        if (synergy == null && antiSynergy == null) {
            return new SynergyResult(0.0, "не найдено", 0.0, false);
        }
        // The value is the sum of the two averages; for example, synergy 0.6 and anti-synergy -0.2
        // give 0.4.
        final double score = ((synergy != null) ? synergy.value : 0.0) + ((antiSynergy != null) ? antiSynergy.value : 0.0);
        // Only the labels that exist are joined with " + ", so a pair with only synergy rows shows
        // a single label.
        final String sources = String.join(" + ", ArraysKt.filterNotNull(new String[] { (synergy != null) ? synergy.label : null, (antiSynergy != null) ? antiSynergy.label : null }));
        // The confidence is the larger of the two, not a combination of them.
        final double max = Math.max((synergy != null) ? synergy.confidence : 0.0, (antiSynergy != null) ? antiSynergy.confidence : 0.0);
        final StringBuilder sb = new StringBuilder();
        sb.append("БД: ");
        sb.append(sources);
        return new SynergyResult(score * 1.0, sb.toString(), max, true);
    }

    /**
     * Uses the same sum as synergyDetail but without label or confidence, and returns 0 when
     * neither relation type has rows.
     */
    public static final float synergyScore(final RecommendationEngine engine, final int heroId, final int targetId) {
        final PairEvidence synergy = engine.relationStat(heroId, targetId, "synergy", 1.0, 1.0);
        final PairEvidence antiSynergy = engine.relationStat(heroId, targetId, "anti_synergy", -1.0, -1.0);
        if (synergy != null || antiSynergy != null) {
            return (float) (((synergy != null) ? synergy.value : 0.0) + ((antiSynergy != null) ? antiSynergy.value : 0.0));
        }
        return 0.0f;
    }

    /**
     * Looks up the "target>hero" entry first and returns its delta unchanged. Otherwise it looks
     * up "hero>target" and negates that delta. Equal roles, or pairs with neither entry, give 0.0.
     * For Mage and Assassin, "Assassin>Mage" is tried before "Mage>Assassin".
     */
    public static double matchupDelta(final String heroRole, final String targetRole) {
        if (!heroRole.equals(targetRole)) {
            final MatchupEntry forward = ClassMatchupTable.matchups.get(targetRole + ">" + heroRole);
            if (forward != null) {
                return forward.delta;
            }
            final MatchupEntry backward = ClassMatchupTable.matchups.get(heroRole + ">" + targetRole);
            if (backward != null) {
                return -backward.delta;
            }
        }
        return 0.0;
    }

    /**
     * Finds the smallest positive appearance rate among the pair's rows in both orders, capped by
     * minRate. A minRate of zero or below means no cap.
     */
    public final float minAppearanceRate(float minRate, final int heroId, final int targetId) {
        if (!(minRate > 0.0f)) {
            minRate = Float.MAX_VALUE;
        }
        final Map<Integer, List<RelationEntity>> map = relationsByHero.get(heroId);
        if (map != null) {
            final List<RelationEntity> list = map.get(targetId);
            if (list != null) {
                for (final RelationEntity relationEntity : list) {
                    // Rows with zero or negative appearance rate are ignored, so they never pull
                    // the minimum down to zero.
                    if (relationEntity.getAppearanceRate() > 0.0f && relationEntity.getAppearanceRate() < minRate) {
                        minRate = relationEntity.getAppearanceRate();
                    }
                }
            }
        }
        final Map<Integer, List<RelationEntity>> map2 = relationsByHero.get(targetId);
        if (map2 != null) {
            final List<RelationEntity> list2 = map2.get(heroId);
            if (list2 != null) {
                for (final RelationEntity relationEntity2 : list2) {
                    if (relationEntity2.getAppearanceRate() > 0.0f && relationEntity2.getAppearanceRate() < minRate) {
                        minRate = relationEntity2.getAppearanceRate();
                    }
                }
            }
        }
        // When no positive rate was found and no cap was given, the result is 0. If a positive cap
        // was given and nothing was lower, the cap itself is returned.
        if (minRate == Float.MAX_VALUE) {
            return 0.0f;
        }
        return minRate;
    }

    /**
     * Averages the weighted win-rate increase over all rows of one type for the pair, with
     * directWeight for hero-to-target rows and reverseWeight for target-to-hero rows. Returns null
     * when no rows exist, and caches both outcomes.
     */
    public final PairEvidence relationStat(final int heroId, final int targetId, final String type, final double directWeight, final double reverseWeight) {
        // Kind code for the key: 0 for counter, 1 for synergy, 2 for any other type. Hero 5,
        // target 7 and synergy pack to (5*1000003+7)*4+1 = 20000089. The long literal keeps the
        // arithmetic in long.
        final boolean isCounter = type.equals("counter");
        // count adds rows from both directions and is the divisor of the final average.
        int count = 0;
        // Cache key packs both hero ids and the relation kind
        final long key = (heroId * 1000003L + targetId) * 4L + (isCounter ? 0 : type.equals("synergy") ? 1 : 2);
        // containsKey is used because a pair with no rows is cached as null, and that cached null
        // is returned without scanning the maps again.
        if (pairCache.containsKey(key)) {
            return pairCache.get(key);
        }
        // Rows of other relation types stored under the same pair are filtered out here, and the
        // reverse scan below does the same.
        final Map<Integer, List<RelationEntity>> map = relationsByHero.get(heroId);
        List<RelationEntity> list;
        if (map != null) {
            final List<RelationEntity> list2 = map.get(targetId);
            if (list2 != null) {
                final ArrayList<RelationEntity> list3 = new ArrayList<RelationEntity>();
                for (final RelationEntity e : list2) {
                    if (Intrinsics.areEqual(e.getType(), type)) {
                        list3.add(e);
                    }
                }
                list = list3;
            }
            else {
                list = null;
            }
        }
        else {
            list = null;
        }
        List<RelationEntity> direct;
        if ((direct = list) == null) {
            direct = CollectionsKt.<RelationEntity>emptyList();
        }
        final Map<Integer, List<RelationEntity>> map2 = relationsByHero.get(targetId);
        List<RelationEntity> list4;
        if (map2 != null) {
            final List<RelationEntity> list5 = map2.get(heroId);
            if (list5 != null) {
                final ArrayList<RelationEntity> list6 = new ArrayList<RelationEntity>();
                for (final RelationEntity e2 : list5) {
                    if (Intrinsics.areEqual(e2.getType(), type)) {
                        list6.add(e2);
                    }
                }
                list4 = list6;
            }
            else {
                list4 = null;
            }
        }
        else {
            list4 = null;
        }
        List<RelationEntity> reverse;
        if ((reverse = list4) == null) {
            reverse = CollectionsKt.<RelationEntity>emptyList();
        }
        PairEvidence pairEvidence = null;
        if (!direct.isEmpty() || !reverse.isEmpty()) {
            // Every row is scaled by rate/(0.1+rate) of the pair's smallest appearance rate. A
            // rate of 0.1 gives 0.5 and 0.3 gives 0.75. With no positive rate the weight is 1.0.
            final float minRate = minAppearanceRate(0.0f, heroId, targetId);
            double rateWeight;
            if (minRate <= 0.0f) {
                rateWeight = 1.0;
            }
            else {
                rateWeight = minRate / (0.1 + minRate);
            }
            double total = 0.0;
            double confidence = 0.0;
            for (final RelationEntity relationEntity : direct) {
                total += relationEntity.getIncreaseWinRate() * directWeight * rateWeight;
                // The confidence kept is the highest of the per-row confidences. Each row is
                // judged at the pair's smallest rate when one exists, and otherwise at its own
                // appearance rate.
                confidence = Math.max(confidence, ConfidenceUtils.relationConfidence(relationEntity, (minRate > 0.0f) ? minRate : relationEntity.getAppearanceRate()));
                ++count;
            }
            for (final RelationEntity relationEntity2 : reverse) {
                total += relationEntity2.getIncreaseWinRate() * reverseWeight * rateWeight;
                confidence = Math.max(confidence, ConfidenceUtils.relationConfidence(relationEntity2, (minRate > 0.0f) ? minRate : relationEntity2.getAppearanceRate()));
                ++count;
            }
            // The label says whether rows came from both directions with a row count, or from one
            // side only with the hero and target ids in that side's order.
            final String source;
            if (!direct.isEmpty() && !reverse.isEmpty()) {
                source = type + " (both, " + count + " строк)";
            }
            else if (!direct.isEmpty()) {
                source = type + " (direct), hero: " + heroId + ", target: " + targetId;
            }
            else {
                source = type + " (reverse), hero: " + targetId + ", target: " + heroId;
            }
            // For example, one direct counter row of 2.0 and one reverse row of 1.0 at weight 0.5
            // total -1.0+0.5 = -0.5, and over count 2 this gives a value of -0.25.
            pairEvidence = new PairEvidence(total / count, confidence, source);
        }
        pairCache.put(key, pairEvidence);
        return pairEvidence;
    }
}
