/*
 * Scores an allied draft against the enemy draft and returns a TeamGapAnalysis that lists the
 * weaknesses found, such as no frontline, heavy enemy healing, one-sided damage, or no initiator,
 * peel or crowd control. analyze is the only entry point that builds the result. It tallies roles,
 * damage types and power-spike categories over the allies, gathers utility facts from both teams,
 * and turns them into GapItems whose severity depends on the player's lane. appliesTo reuses the
 * same hero predicates to test whether one candidate hero would answer a given gap, so both
 * methods agree on what counts as durable, an initiator or a protector.
 */
package unnamed;

import android.util.Log;

import com.quaretro.assistant.data.local.HeroEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless holder of the lookup sets and static predicates shared by analyze and appliesTo;
 * nothing is ever instantiated.
 */
public abstract class GapAnalyzer {
    /**
     * Catalog roles that isPhysicalCarry accepts as auto-attack damage dealers.
     */
    public static final Set damageRoles = SetsKt.setOf(new String[]{"Marksman", "Fighter"});
    /**
     * Catalog damage types that isPhysicalCarry treats as physical; Mixed counts here too.
     */
    public static final Set physicalTypes = SetsKt.setOf(new String[]{"Physical", "Mixed"});
    // Lanes from which a frontliner or initiator is expected
    public static final Set frontlineLanes = SetsKt.setOf(new LaneRole[]{LaneRole.ROAMER, LaneRole.EXP});
    // Lanes from which a peel/support hero is expected
    public static final Set roamMidLanes = SetsKt.setOf(new LaneRole[]{LaneRole.ROAMER, LaneRole.MID});
    // Crowd control types that can start a teamfight
    public static final Set crowdControlTypes = SetsKt.setOf(new String[]{"pull", "airborne", "taunt"});

    // 0 heroes of a role -> missing, 1 -> limited, more -> present
    public static final Presence roleLevel(LinkedHashMap map, String role) {
        // A role absent from the map reads as 0, so any role no ally has comes out MISSING.
        int count = ((Number) map.getOrDefault(role, 0)).intValue();
        if (count != 0) {
            if (count != 1) {
                return Presence.PRESENT;
            }
            return Presence.LIMITED;
        }
        return Presence.MISSING;
    }

    /**
     * allies and enemies are read only and never modified; laneRole may be null, which is treated
     * as a lane that can fix frontline, initiator and peel gaps. Every ally pass iterates the
     * whole list, so the cost is a handful of linear scans.
     */
    public static TeamGapAnalysis analyze(ArrayList allies, ArrayList enemies, LaneRole laneRole) {
        Log.d("GapAnalysis", "--- GAP ANALYSIS ---");
        Log.d("GapAnalysis", "Союзники: " + CollectionsKt.joinToString(allies, ", ", "", "", -1, "...", new Formatter(6)));
        Log.d("GapAnalysis", "Враги: " + CollectionsKt.joinToString(enemies, ", ", "", "", -1, "...", new Formatter(7)));
        // Heroes whose name is not found by HeroCatalog.findHero are skipped, so the role counts
        // can sum to fewer than allies.size().
        LinkedHashMap roleCounts = new LinkedHashMap();
        Iterator it = allies.iterator();
        while (it.hasNext()) {
            HeroEntity heroEntity = (HeroEntity) it.next();
            HeroAlias hero = HeroCatalog.findHero(heroEntity.getName());
            if (hero != null) {
                String role = hero.role;
                roleCounts.put(role, Integer.valueOf(((Number) roleCounts.getOrDefault(role, 0)).intValue() + 1));
            }
        }
        RoleBalance roleBalance = new RoleBalance(roleLevel(roleCounts, "Tank"), roleLevel(roleCounts, "Fighter"), roleLevel(roleCounts, "Mage"), roleLevel(roleCounts, "Marksman"), roleLevel(roleCounts, "Assassin"), roleLevel(roleCounts, "Support"));
        DamageBalance damageBalance;
        // With no allies the split is 0/0/0 and is flagged balanced, so no damage gap can come
        // from an empty team.
        if (allies.isEmpty()) {
            damageBalance = new DamageBalance(0, 0, 0, true);
        } else {
            Iterator damageIterator = allies.iterator();
            int physical = 0;
            int magic = 0;
            int pure = 0;
            while (damageIterator.hasNext()) {
                // A null type, meaning a catalog miss, is not counted at all, and neither is any
                // type string outside the four cases.
                String damageType = damageType((HeroEntity) damageIterator.next());
                if (damageType != null) {
                    // Physical and True continue straight to the next hero. Magic breaks out to
                    // the shared magic++ below. Mixed adds to physical and then falls through to
                    // that same magic++, so one Mixed hero adds 2 to the total.
                    switch (damageType) {
                        case "Physical":
                            physical++;
                            continue;
                        case "True":
                            pure++;
                            continue;
                        case "Magic":
                            break;
                        case "Mixed":
                            // mixed damage counts as both physical and magic
                            physical++;
                            break;
                        default:
                            continue;
                    }
                    magic++;
                }
            }
            // The total is clamped to 1 so that a team with no recognised damage type divides
            // safely, giving 0/0/0. That split is then not balanced, because neither side exceeds
            // 30.
            int total = physical + magic + pure;
            if (total < 1) {
                total = 1;
            }
            // Integer division truncates. For example, 3 Physical and 1 Magic give a total of 4,
            // so 75% physical and 25% magic; 75 is over 70, so the split is unbalanced and later
            // raises the all-physical gap.
            int physicalPercent = (physical * 100) / total;
            int magicPercent = (magic * 100) / total;
            int truePercent = (pure * 100) / total;
            damageBalance = new DamageBalance(physicalPercent, magicPercent, truePercent, physicalPercent <= 70 && magicPercent <= 70 && (physicalPercent > 30 || magicPercent > 30));
        }
        // spikes holds one category string per ally, in ally order, as returned by
        // DraftScoringKt.spikeCategory.
        ArrayList spikes = new ArrayList(CollectionsKt.collectionSizeOrDefault(allies, 10));
        Iterator spikeIterator = allies.iterator();
        while (spikeIterator.hasNext()) {
            spikes.add(DraftScoringKt.spikeCategory((HeroEntity) spikeIterator.next()));
        }
        int knownSpikes = 0;
        Iterator knownIterator = spikes.iterator();
        while (knownIterator.hasNext()) {
            // Counts the non-"unknown" categories; the < 0 check only trips if the int counter
            // wraps around, mirroring the Kotlin count helper.
            if (!Intrinsics.areEqual((String) knownIterator.next(), "unknown") && (knownSpikes = knownSpikes + 1) < 0) {
                CollectionsKt.throwCountOverflow();
                throw null;
            }
        }
        PowerSpikes powerSpikes;
        // With no known categories every percentage stays 0, which also avoids dividing by zero
        // below.
        if (knownSpikes == 0) {
            powerSpikes = new PowerSpikes(0, 0, 0, 0);
        } else {
            int fading = 0;
            Iterator fadingIterator = spikes.iterator();
            while (fadingIterator.hasNext()) {
                if (Intrinsics.areEqual((String) fadingIterator.next(), "fading") && (fading = fading + 1) < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
            // Each share is taken against known categories only. For example, fading, flat,
            // scaling, scaling, unknown gives known = 4 and 25/25/50. Any other category string
            // counts toward known but toward no bucket, so the three shares need not add to 100.
            int earlyPercent = (fading * 100) / knownSpikes;
            int flat = 0;
            Iterator flatIterator = spikes.iterator();
            while (flatIterator.hasNext()) {
                if (Intrinsics.areEqual((String) flatIterator.next(), "flat") && (flat = flat + 1) < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
            int midPercent = (flat * 100) / knownSpikes;
            int scaling = 0;
            Iterator scalingIterator = spikes.iterator();
            while (scalingIterator.hasNext()) {
                if (Intrinsics.areEqual((String) scalingIterator.next(), "scaling") && (scaling = scaling + 1) < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
            int latePercent = (scaling * 100) / knownSpikes;
            powerSpikes = new PowerSpikes(earlyPercent, midPercent, latePercent, knownSpikes);
        }
        // Enemies count as healers if they heal allies or carry the "Regen" speciality; their
        // names feed the anti-heal gap.
        ArrayList healers = new ArrayList();
        Iterator healerIterator = enemies.iterator();
        while (healerIterator.hasNext()) {
            Object next = healerIterator.next();
            HeroEntity enemy = (HeroEntity) next;
            enemy.getClass();
            if (enemy.getHealsAllies() || enemy.hasSpeciality("Regen")) {
                healers.add(next);
            }
        }
        ArrayList healerNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(healers, 10));
        Iterator healerNameIterator = healers.iterator();
        while (healerNameIterator.hasNext()) {
            healerNames.add(((HeroEntity) healerNameIterator.next()).getName());
        }
        // An ally is a controller only when ability data is present and it has at least two hard
        // crowd-control effects.
        ArrayList controllers = new ArrayList();
        Iterator controllerIterator = allies.iterator();
        while (controllerIterator.hasNext()) {
            Object next = controllerIterator.next();
            HeroEntity ally = (HeroEntity) next;
            ally.getClass();
            if (ally.getHasAbilityData() && ally.getHardCcCount() >= 2) {
                controllers.add(next);
            }
        }
        ArrayList controllerNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(controllers, 10));
        Iterator controllerNameIterator = controllers.iterator();
        while (controllerNameIterator.hasNext()) {
            controllerNames.add(((HeroEntity) controllerNameIterator.next()).getName());
        }
        // Crowd control counts as covered only when two or more allies qualify as controllers; a
        // single one is not enough.
        boolean hasCrowdControl = controllerNames.size() >= 2;
        boolean hasInitiator = false;
        // Each of these three loops stops at the first ally that matches, and an empty team leaves
        // the flag false.
        if (!allies.isEmpty()) {
            Iterator initiatorIterator = allies.iterator();
            while (true) {
                if (!initiatorIterator.hasNext()) {
                    break;
                } else if (isInitiator((HeroEntity) initiatorIterator.next())) {
                    hasInitiator = true;
                    break;
                }
            }
        }
        boolean hasProtector = false;
        if (!allies.isEmpty()) {
            Iterator protectorIterator = allies.iterator();
            while (true) {
                if (!protectorIterator.hasNext()) {
                    break;
                } else if (isProtector((HeroEntity) protectorIterator.next())) {
                    hasProtector = true;
                    break;
                }
            }
        }
        boolean hasDurable = false;
        if (!allies.isEmpty()) {
            Iterator durableIterator = allies.iterator();
            while (true) {
                if (!durableIterator.hasNext()) {
                    break;
                } else if (isDurable((HeroEntity) durableIterator.next())) {
                    hasDurable = true;
                    break;
                }
            }
        }
        int controllerCount = controllerNames.size();
        // Enemy heroes that pass isPhysicalCarry; two or more of them raise the attack-defence
        // gap.
        ArrayList physicalCarries = new ArrayList();
        Iterator carryIterator = enemies.iterator();
        while (carryIterator.hasNext()) {
            Object next = carryIterator.next();
            if (isPhysicalCarry((HeroEntity) next)) {
                physicalCarries.add(next);
            }
        }
        ArrayList physicalCarryNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(physicalCarries, 10));
        Iterator carryNameIterator = physicalCarries.iterator();
        while (carryNameIterator.hasNext()) {
            physicalCarryNames.add(((HeroEntity) carryNameIterator.next()).getName());
        }
        // Fragile means durability above 0 and below 4. A scale of 0 is read as unknown, the same
        // test used for allDurabilityKnown below, so heroes without data are never listed as
        // needing protection.
        ArrayList fragile = new ArrayList();
        Iterator fragileIterator = allies.iterator();
        while (fragileIterator.hasNext()) {
            Object next = fragileIterator.next();
            HeroEntity ally = (HeroEntity) next;
            ally.getClass();
            if (ally.getDurabilityScale() > 0.0f && ally.getDurabilityScale() < 4.0f) {
                fragile.add(next);
            }
        }
        ArrayList fragileNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(fragile, 10));
        Iterator fragileNameIterator = fragile.iterator();
        while (fragileNameIterator.hasNext()) {
            fragileNames.add(((HeroEntity) fragileNameIterator.next()).getName());
        }
        // Number of allies with ability data; it decides fullAbilityData and is shown in the log.
        Iterator abilityIterator = allies.iterator();
        int abilityDataCount = 0;
        while (abilityIterator.hasNext()) {
            if (((HeroEntity) abilityIterator.next()).getHasAbilityData() && (abilityDataCount = abilityDataCount + 1) < 0) {
                CollectionsKt.throwCountOverflow();
                throw null;
            }
        }
        Utilities utilities = new Utilities(hasCrowdControl, hasInitiator, hasProtector, hasDurable, healerNames, controllerNames, controllerCount, physicalCarryNames, fragileNames, abilityDataCount);
        ArrayList gaps = new ArrayList();
        // With fewer than three allies the team-composition gaps are skipped. Gaps driven purely
        // by the enemy, healing and physical carries, are still produced.
        boolean enoughAllies = allies.size() >= 3;
        if (!enoughAllies) {
            Log.d("GapAnalysis", "Союзников " + allies.size() + " < 3 — дыры своего состава не считаем");
        }
        // Initiator, peel and crowd-control gaps need ability data for every ally, because a
        // missing record would otherwise read as a missing capability.
        boolean fullAbilityData = enoughAllies && abilityDataCount == allies.size();
        // Stays false unless the team is large enough and every ally has a durability scale above
        // 0; one ally at 0 blocks the frontline and peel gaps.
        boolean allDurabilityKnown = enoughAllies;
        if (enoughAllies) {
            if (allies.isEmpty()) {
                allDurabilityKnown = true;
            } else {
                Iterator durabilityIterator = allies.iterator();
                while (true) {
                    if (!durabilityIterator.hasNext()) {
                        allDurabilityKnown = true;
                        break;
                    } else if (!(((HeroEntity) durabilityIterator.next()).getDurabilityScale() > 0.0f)) {
                        allDurabilityKnown = false;
                        break;
                    }
                }
            }
        }
        Severity criticalSeverity = Severity.CRITICAL;
        Severity infoSeverity = Severity.INFO;
        // If the lane is null, ROAMER or EXP, the frontline gap is CRITICAL and marked as closable
        // by the player's pick. From any other lane it is INFO, carries advice to tell the roamer,
        // and is marked as not closable by this role.
        if (allDurabilityKnown && !utilities.hasDurable) {
            gaps.add((laneRole == null || frontlineLanes.contains(laneRole)) ? new GapItem(DraftRestriction.NO_TANK, criticalSeverity, "Нет фронтлайна", "Некому принимать урон в драках", "Возьми героя с высокой прочностью (Atlas, Khufra, Hylos)", true) : new GapItem(DraftRestriction.NO_TANK, infoSeverity, "Нет фронтлайна", "С вашей роли фронтлайн не берут — это задача роума или опыта", "Скажите роумеру, что фронтлайна нет", false));
        }
        Severity importantSeverity = Severity.IMPORTANT;
        // The anti-heal gap is always IMPORTANT and never role-dependent, since it is answered by
        // items rather than by a hero pick.
        if (!utilities.healerNames.isEmpty()) {
            DraftRestriction draftRestriction = DraftRestriction.NO_ANTIHEAL;
            ArrayList healerList = utilities.healerNames;
            gaps.add(new GapItem(draftRestriction, importantSeverity, "Врага лечит", "Лечение и реген у ".concat(String.join(", ", healerList)), "Нужен предмет со снижением лечения (Господство Льда, Морская алебарда)", false));
        }
        // Exactly two enemy physical carries give IMPORTANT; three or more give CRITICAL.
        if (utilities.physicalCarrierNames.size() >= 2) {
            gaps.add(new GapItem(DraftRestriction.NO_ATTACK_DEFENSE, utilities.physicalCarrierNames.size() >= 3 ? criticalSeverity : importantSeverity, "Сильные автоатакеры врага", "Физическая атака у " + String.join(", ", utilities.physicalCarrierNames) + " — нужен физ. резист", "Собери Амулет стойкости или Ледяной щит против скорости атаки", false));
        }
        // These two damage gaps cannot both fire. physical + magic never exceeds total, so both
        // shares cannot be over 70 at once.
        if (enoughAllies && damageBalance.physicalPercent > 70) {
            gaps.add(new GapItem(DraftRestriction.ALL_PHYSICAL, criticalSeverity, "Только физ. урон", "Враг закроется бронёй: " + damageBalance.physicalPercent + "% урона физические", "Нужен магический урон", true));
        }
        if (enoughAllies && damageBalance.magicPercent > 70) {
            gaps.add(new GapItem(DraftRestriction.ALL_MAGICAL, criticalSeverity, "Только маг. урон", "Враг закроется щитом Афины: " + damageBalance.magicPercent + "% урона магические", "Нужен физический урон", true));
        }
        // Closable by the pick only from a null, ROAMER or EXP lane; otherwise it drops to INFO
        // with advice to wait for the roamer.
        if (fullAbilityData && !utilities.hasInitiator) {
            boolean fixableByRole = laneRole == null || frontlineLanes.contains(laneRole);
            gaps.add(new GapItem(DraftRestriction.NO_INITIATOR, fixableByRole ? importantSeverity : infoSeverity, "Нет инициатора", "Нечем начинать драки", fixableByRole ? "Возьми инициатора (Atlas, Khufra)" : "Ждите инициации от роума", fixableByRole));
        }
        // Raised only when some ally is fragile and nobody protects. The lanes that can fix it are
        // ROAMER and MID, not the frontline lanes.
        if (fullAbilityData && allDurabilityKnown && !utilities.hasProtector && !utilities.fragileNames.isEmpty()) {
            boolean fixableByRole = laneRole == null || roamMidLanes.contains(laneRole);
            gaps.add(new GapItem(DraftRestriction.NO_PEEL, fixableByRole ? importantSeverity : infoSeverity, "Нет сейва", "Некому прикрыть " + String.join(", ", utilities.fragileNames), fixableByRole ? "Возьми саппорта (Angela, Estes)" : "Играть придётся от позиции, без разменов", fixableByRole));
        }
        // Always INFO but role-dependent. The detail line reports controllers out of the total
        // allies, e.g. 1 of 5.
        if (fullAbilityData && !utilities.hasCrowdControl) {
            gaps.add(new GapItem(DraftRestriction.NO_CROWD_CONTROL, infoSeverity, "Мало контроля", "Надёжный контроль есть у " + controllerCount + " из " + allies.size() + " — трудно ловить мобильных врагов", "Нужны станы (Atlas, Franco, Tigreal)", true));
        }
        // Timing comes from DraftScoringKt.phaseBalance only with three or more allies. Ordinal 0
        // adds a weak-late note at INFO, ordinal 1 adds a weak-early gap at IMPORTANT, and
        // ordinals 2 and 3 add nothing.
        TimingStatus timingStatus = enoughAllies ? DraftScoringKt.phaseBalance(allies).timing : TimingStatus.INSUFFICIENT_DATA;
        switch (timingStatus.ordinal()) {
            case 0:
                gaps.add(new GapItem(DraftRestriction.WEAK_LATE, infoSeverity, "Слабый лейт", "Состав сильнее в начале — играйте агрессивно, пока преимущество есть", "Заканчивайте быстрее", true));
                break;
            case 1:
                gaps.add(new GapItem(DraftRestriction.WEAK_EARLY, importantSeverity, "Слабый старт", "Состав раскрывается поздно — можно проиграть до 10 минуты", "Бери героя ранней игры", true));
                break;
            case 2:
            case 3:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The log below is diagnostic only; the returned analysis does not depend on it.
        Log.d("GapAnalysis", "РОЛЕВОЙ БАЛАНС:");
        Log.d("GapAnalysis", "- Танк: " + describePresence(roleBalance.tank));
        Log.d("GapAnalysis", "- Боец: " + describePresence(roleBalance.fighter));
        Log.d("GapAnalysis", "- Маг: " + describePresence(roleBalance.mage));
        Log.d("GapAnalysis", "- Стрелок: " + describePresence(roleBalance.marksman));
        Log.d("GapAnalysis", "- Ассасин: " + describePresence(roleBalance.assassin));
        Log.d("GapAnalysis", "ТИП УРОНА:");
        Log.d("GapAnalysis", "- Физический: " + damageBalance.physicalPercent + "% " + (damageBalance.physicalPercent > 70 ? "\u26a0\ufe0f" : ""));
        Log.d("GapAnalysis", "- Магический: " + damageBalance.magicPercent + "% " + (damageBalance.magicPercent > 70 ? "\u26a0\ufe0f" : ""));
        Log.d("GapAnalysis", "- Чистый: " + damageBalance.truePercent + "%");
        Log.d("GapAnalysis", "СТАТИСТИКА СИЛЫ:");
        Log.d("GapAnalysis", "- Ранняя: " + powerSpikes.early + "%");
        Log.d("GapAnalysis", "- Мид: " + powerSpikes.mid + "%");
        Log.d("GapAnalysis", "- Лейт: " + powerSpikes.late + "%");
        Log.d("GapAnalysis", "УТИЛИТЫ (способностей с сервера: " + abilityDataCount + "):");
        Log.d("GapAnalysis", "- Лечение врага: " + (healerNames.isEmpty() ? "нет" : String.join(", ", healerNames)));
        Log.d("GapAnalysis", "- Автоатакеры врага: " + physicalCarryNames.size() + (physicalCarryNames.isEmpty() ? "" : " (" + String.join(", ", utilities.physicalCarrierNames) + ")"));
        Log.d("GapAnalysis", "- Контроль: " + (hasCrowdControl ? "✅" : "❌") + " (носителей " + controllerCount + ": " + (controllerNames.isEmpty() ? "нет" : String.join(", ", controllerNames)) + ")");
        Log.d("GapAnalysis", "- Инициация: " + (hasInitiator ? "✅" : "❌"));
        Log.d("GapAnalysis", "- Спасение: " + (hasProtector ? "✅" : "❌") + " (прикрывать надо: " + (fragileNames.isEmpty() ? "некого" : String.join(", ", fragileNames)) + ")");
        Log.d("GapAnalysis", "КРИТИЧЕСКИЕ ДЫРЫ:");
        if (gaps.isEmpty()) {
            Log.d("GapAnalysis", "нет");
        }
        // Severity ordinals 0, 1 and 2 map to red, yellow and blue markers; any other ordinal
        // throws.
        for (Object obj : gaps) {
            GapItem gapItem = (GapItem) obj;
            int ordinal = gapItem.severity.ordinal();
            String marker;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new NoWhenBranchMatchedException();
                    }
                    marker = "🔵";
                } else {
                    marker = "🟡";
                }
            } else {
                marker = "🔴";
            }
            // Gaps that the player's pick cannot close get a bracketed suffix saying so.
            Log.d("GapAnalysis", marker + " " + gapItem.title + " — " + gapItem.detail + (gapItem.roleDependent ? "" : " [не закрывается вашей ролью]"));
        }
        // gaps keeps the order in which the checks above ran, which is not sorted by severity.
        return new TeamGapAnalysis(roleBalance, damageBalance, powerSpikes, utilities, gaps);
    }

    /**
     * Tells whether picking heroEntity would close gapItem, switching on the ordinal of the gap's
     * DraftRestriction type. Gaps not marked role-dependent always return false. Ordinal 0 needs a
     * frontline lane plus a durable hero; because the set never holds null, a null lane gives
     * false. Ordinals 1 and 7 always give false. Ordinals 2 and 3 test for a Magic/Mixed or
     * Physical/Mixed damage type. Ordinals 4, 5 and 6 reuse the initiator, protector and
     * controller tests from analyze, and ordinals 8 and 9 test for a "fading" or "scaling" spike
     * category.
     */
    public static boolean appliesTo(HeroEntity heroEntity, GapItem gapItem, LaneRole laneRole) {
        boolean result;
        gapItem.getClass();
        if (!gapItem.roleDependent) {
            return false;
        }
        switch (gapItem.type.ordinal()) {
            case 0:
                result = frontlineLanes.contains(laneRole) && isDurable(heroEntity);
                return result;
            case 1:
            case 7:
                result = false;
                return result;
            case 2:
                result = Intrinsics.areEqual(damageType(heroEntity), "Magic") || Intrinsics.areEqual(damageType(heroEntity), "Mixed");
                return result;
            case 3:
                result = Intrinsics.areEqual(damageType(heroEntity), "Physical") || Intrinsics.areEqual(damageType(heroEntity), "Mixed");
                return result;
            case 4:
                result = isInitiator(heroEntity);
                return result;
            case 5:
                result = isProtector(heroEntity);
                return result;
            case 6:
                result = heroEntity.getHasAbilityData() && heroEntity.getHardCcCount() >= 2;
                return result;
            case 8:
                result = Intrinsics.areEqual(DraftScoringKt.spikeCategory(heroEntity), "fading");
                return result;
            case 9:
                result = Intrinsics.areEqual(DraftScoringKt.spikeCategory(heroEntity), "scaling");
                return result;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Looks the hero up by name in HeroCatalog; returns null when the name is not found, which
     * callers treat as an unknown damage type.
     */
    public static String damageType(HeroEntity heroEntity) {
        HeroAlias hero = HeroCatalog.findHero(heroEntity.getName());
        if (hero != null) {
            return hero.damageType;
        }
        return null;
    }

    /**
     * A durability scale of 8 or more counts as frontline; this threshold also drives the
     * frontline gap and the initiator fallback.
     */
    public static boolean isDurable(HeroEntity heroEntity) {
        heroEntity.getClass();
        return heroEntity.getDurabilityScale() >= 8.0f;
    }

    /**
     * An explicit "Initiator" speciality is enough. Otherwise the hero must be durable, and then
     * either one of its crowd-control types is pull, airborne or taunt, or it has the "Crowd
     * Control" speciality.
     */
    public static boolean isInitiator(HeroEntity heroEntity) {
        heroEntity.getClass();
        if (heroEntity.hasSpeciality("Initiator")) {
            return true;
        }
        if (!isDurable(heroEntity)) {
            return false;
        }
        if (heroEntity.getHasAbilityData()) {
            List<String> ccTypeList = heroEntity.getCcTypeList();
            // Scans the hero's crowd-control types and returns at the first one found in
            // crowdControlTypes.
            if (ccTypeList == null || !ccTypeList.isEmpty()) {
                Iterator<String> it = ccTypeList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (crowdControlTypes.contains(it.next())) {
                            return true;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return heroEntity.hasSpeciality("Crowd Control");
    }

    /**
     * Requires ability data, an offense scale of at least 5, and a catalog entry whose role is
     * Marksman or Fighter and whose damage type is Physical or Mixed. A catalog miss gives false.
     */
    public static boolean isPhysicalCarry(HeroEntity heroEntity) {
        heroEntity.getClass();
        if (heroEntity.getHasAbilityData() && !(heroEntity.getOffenseScale() < 5.0f)) {
            HeroAlias hero = HeroCatalog.findHero(heroEntity.getName());
            if (hero != null && damageRoles.contains(hero.role) && physicalTypes.contains(hero.damageType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Presence ordinals 0, 1 and 2 map to PRESENT, LIMITED and MISSING labels; any other ordinal
     * throws.
     */
    public static String describePresence(Presence presence) {
        int ordinal = presence.ordinal();
        if (ordinal == 0) {
            return "PRESENT ✅";
        }
        if (ordinal != 1) {
            if (ordinal != 2) {
                throw new NoWhenBranchMatchedException();
            }
            return "MISSING ❌";
        }
        return "LIMITED \u26a0\ufe0f";
    }

    /**
     * Any one of a "Guard" speciality, healing allies or shielding allies is enough to count as a
     * protector.
     */
    public static boolean isProtector(HeroEntity heroEntity) {
        heroEntity.getClass();
        return heroEntity.hasSpeciality("Guard") || heroEntity.getHealsAllies() || heroEntity.getShieldsAllies();
    }
}
