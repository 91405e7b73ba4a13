package com.quaretro.assistant.data.local

/**
 * One source of truth for deriving a hero's Counters / Most Countered /
 * Synergies / Anti-Synergy / enemy-counter lists from the raw relations
 * (`synergy` / `anti_synergy` / `counter` rows).
 * Synergy and anti-synergy rows are read from whichever side of the hero
 * they name.
 */
object HeroRelationLists {

    /** The other hero of a relation row and that row's win-rate delta. */
    data class Ref(val heroId: Int, val delta: Float)

    /**
     * These must equal RelationEntity.type exactly; a row with any other type string, even in a
     * different case, appears in no list here. Ties in delta keep the input order, since
     * sortedByDescending is stable.
     */
    private const val TYPE_SYNERGY = "synergy"
    /**
     * Synergy and anti-synergy lists match either column, so a pair stored in both directions
     * returns the same other hero twice.
     */
    private const val TYPE_ANTI_SYNERGY = "anti_synergy"
    /**
     * Counter rows are directional. counters reads a row from its heroId side and mostCountered
     * from its targetId side, so one row appears in both heroes' lists.
     */
    private const val TYPE_COUNTER = "counter"

    /** Enemy heroes that counter `heroId`, strongest edge first — rows whose `heroId` is the hero. */
    fun counters(heroId: Int, relations: List<RelationEntity>): List<Ref> =
        relations
            .filter { it.type == TYPE_COUNTER && it.heroId == heroId }
            .map { Ref(it.targetId, it.increaseWinRate) }
            .sortedByDescending { it.delta }

    /** Enemy heroes `heroId` counters, strongest edge first — rows whose `targetId` is the hero. */
    fun mostCountered(heroId: Int, relations: List<RelationEntity>): List<Ref> =
        relations
            .filter { it.type == TYPE_COUNTER && it.targetId == heroId }
            .map { Ref(it.heroId, it.increaseWinRate) }
            .sortedByDescending { it.delta }

    /** Allies that synergize with `heroId`, strongest edge first (direction doesn't matter). */
    fun synergies(heroId: Int, relations: List<RelationEntity>): List<Ref> =
        relations
            .filter { it.type == TYPE_SYNERGY && (it.heroId == heroId || it.targetId == heroId) }
            .map { Ref(if (it.heroId == heroId) it.targetId else it.heroId, it.increaseWinRate) }
            .sortedByDescending { it.delta }

    /** Heroes that anti-synergize with `heroId`, strongest edge first (direction doesn't matter). */
    fun antiSynergies(heroId: Int, relations: List<RelationEntity>): List<Ref> =
        relations
            .filter { it.type == TYPE_ANTI_SYNERGY && (it.heroId == heroId || it.targetId == heroId) }
            .map { Ref(if (it.heroId == heroId) it.targetId else it.heroId, it.increaseWinRate) }
            .sortedByDescending { it.delta }

    /** A strong enemy paired with the specific heroes that counter it. */
    data class EnemyCounters(val hero: HeroEntity, val counters: List<Ref>)

    /**
     * "Strong Enemies to Pick Against" for a group of pre-filtered candidate
     * heroes (e.g. one lane): every hero that has at least one registered
     * counter, best win-rate first, then best pick-rate. Which heroes count
     * as "strong" is the caller's concern.
     */
    fun enemyCounterSets(
        heroes: List<HeroEntity>,
        relationsFor: (Int) -> List<RelationEntity>
    ): List<EnemyCounters> =
        heroes
            .map { hero -> EnemyCounters(hero, counters(hero.id, relationsFor(hero.id))) }
            .filter { it.counters.isNotEmpty() }
            .sortedWith(
                compareByDescending<EnemyCounters> { it.hero.winRate }
                    .thenByDescending { it.hero.pickRate }
            )
}
