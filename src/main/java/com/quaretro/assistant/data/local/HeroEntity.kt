package com.quaretro.assistant.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "heroes")
data class HeroEntity(
    @PrimaryKey
    val id: Int,
    val name: String,
    val localizedName: String? = null,
    val winRate: Float,
    val pickRate: Float,
    val banRate: Float,
    val role: String?,
    val early: Int = 5,
    val mid: Int = 5,
    val late: Int = 5,
    val heal: Int = 0,
    val sustain: Int = 5,
    val control: Int = 5,
    val mobility: Int = 5,
    val burst: Int = 5,
    val dps: Int = 5,
    val imageUrl: String? = null,
    val customTier: String? = null,
    val trueDamage: Boolean = false,
    /**
     * Per-hero indicator of whether the taxonomy rating columns
     * (early/mid/late/heal/sustain/control/mobility/burst/dps + role)
     * came from real evidence (true) or fill defaults (false).
     */
    val hasRatings: Boolean = false,
    /** Origin of the stats: [STAT_SOURCE_MEASURED] or [STAT_SOURCE_SYNTHETIC]. */
    val statSource: String = STAT_SOURCE_MEASURED,
    /** Lanes reported by the server for the hero; null when not available. */
    val serverLanes: String? = null,
    /** Ranked phase strength; 0 means no phase data. */
    val phaseEarlyRank: Int = 0,
    val phaseMidRank: Int = 0,
    val phaseLateRank: Int = 0,
    /** Phase profile label, one of the PHASE_PROFILE_* constants. */
    val phaseProfile: String = PHASE_PROFILE_UNKNOWN,
    /** Slope through the early/mid/late phase descriptors. */
    val phaseSlope: Float = 0f,
    /** Deviation of each phase from the mean. */
    val phaseEarlyDeviation: Float = 0f,
    val phaseMidDeviation: Float = 0f,
    val phaseLateDeviation: Float = 0f,
    /**
     * Hard crowd-control events the hero can apply. Heroes with ability
     * data have value >= 0; rows without it carry [NO_ABILITY_DATA] so
     * consumers can distinguish "no data" from "measured zero".
     */
    val hardCcCount: Int = NO_ABILITY_DATA,
    /** Soft crowd-control events. */
    val softCcCount: Int = NO_ABILITY_DATA,
    /** Distinct CC-type tags applied by the kit, comma-joined. */
    val ccTypes: String = "",
    /** Longest single CC duration. */
    val maxCcDuration: Float = 0f,
    val healsAllies: Boolean = false,
    val shieldCount: Int = 0,
    val shieldsAllies: Boolean = false,
    /** Mobility events (dashes / charges) summed across the kit. */
    val dashCount: Int = 0,
    val hasBlink: Boolean = false,
    /** Kit-level CC immunity. */
    val hasCcImmunity: Boolean = false,
    /**
     * Comma-separated speciality assignments. Heroes may have multiple.
     */
    val speciality: String = "",
    /** Durability battle-point score. */
    val durabilityScale: Float = 0f,
    /** Offense battle-point score. */
    val offenseScale: Float = 0f,
    /** Ability battle-point score. */
    val abilityScale: Float = 0f,
) {
    /**
     * These strings are stored in the statSource and phaseProfile columns and compared by exact
     * equality. Changing a value stops older rows from matching, so hasMeasuredStats would turn
     * false for them.
     */
    companion object {
        /**
         * Negative on purpose, so that hasAbilityData (hardCcCount >= 0) can tell a missing sweep
         * apart from a measured zero. Only hardCcCount is checked, so softCcCount should be set
         * together with it.
         */
        const val NO_ABILITY_DATA = -1
        const val PHASE_PROFILE_SCALING = "scaling"
        const val PHASE_PROFILE_FADING = "fading"
        const val PHASE_PROFILE_FLAT = "flat"
        const val PHASE_PROFILE_UNKNOWN = "unknown"
        const val STAT_SOURCE_MEASURED = "MEASURED"
        const val STAT_SOURCE_SYNTHETIC = "SYNTHETIC"
    }
    /**
     * A blank column gives an empty list rather than a single empty entry. Pieces are trimmed and
     * empties dropped, so "stun, slow," becomes ["stun", "slow"].
     */
    val ccTypeList: List<String>
        get() = if (ccTypes.isBlank()) emptyList() else ccTypes.split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * Falls back to name when localizedName is null, empty or whitespace only, so a blank
     * translation never shows as an empty label.
     */
    val displayName: String get() = localizedName.takeUnless { it.isNullOrBlank() } ?: name

    /** True when the ability-sweep classifier actually populated values. */
    val hasAbilityData: Boolean get() = hardCcCount >= 0

    /** True when the stats come from measured data. */
    val hasMeasuredStats: Boolean
        get() = statSource == STAT_SOURCE_MEASURED

    /**
     * Convenience parser for [speciality]: split the comma-separated
     * value into a list, dropping blanks.
     */
    val specialityList: List<String>
        get() = if (speciality.isBlank()) emptyList()
        else speciality.split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /** True when the given [speciality] string appears in [specialityList]. */
    fun hasSpeciality(value: String): Boolean = specialityList.any { it.equals(value, ignoreCase = true) }

    /** True when all three phase ranks are populated. */
    val hasPhaseData: Boolean
        get() = phaseEarlyRank > 0 &&
            phaseMidRank > 0 &&
            phaseLateRank > 0
}
