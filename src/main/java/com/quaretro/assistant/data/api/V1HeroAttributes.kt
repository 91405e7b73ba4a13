/*
 * Holds one hero's attribute record as Gson reads it from snake_case JSON keys: lane, phase
 * deviations and win rates, crowd control, healing and shielding, mobility, and an
 * official_scale_10 block. Missing keys keep their defaults, which are null, or 0 for heroId. The
 * two computed flags test only hardCcCount, or all of phaseEarly, phaseMid and phaseLate, so
 * phaseSlope alone does not count.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

@Keep
data class V1HeroAttributes(
    @bx0("hero_id") val heroId: Int = 0,
    // Gameplay attributes
    @bx0("lane") val lane: String? = null,
    // Phase deviations
    @bx0("phase_early") val phaseEarly: Float? = null,
    @bx0("phase_mid") val phaseMid: Float? = null,
    @bx0("phase_late") val phaseLate: Float? = null,
    @bx0("phase_slope") val phaseSlope: Float? = null,
    @bx0("phase_profile") val phaseProfile: String? = null,
    // Win rates
    @bx0("win_rate_early") val winRateEarly: Float? = null,
    @bx0("win_rate_mid") val winRateMid: Float? = null,
    @bx0("win_rate_late") val winRateLate: Float? = null,
    // CC
    @bx0("hard_cc_count") val hardCcCount: Int? = null,
    @bx0("soft_cc_count") val softCcCount: Int? = null,
    @bx0("cc_types") val ccTypes: String? = null,
    @bx0("max_cc_duration") val maxCcDuration: Float? = null,
    // Healing / shielding
    @bx0("heals_allies") val healsAllies: Boolean? = null,
    @bx0("heal_count") val healCount: Int? = null,
    @bx0("shield_count") val shieldCount: Int? = null,
    @bx0("shields_allies") val shieldsAllies: Boolean? = null,
    // Mobility
    @bx0("dash_count") val dashCount: Int? = null,
    @bx0("has_blink") val hasBlink: Boolean? = null,
    @bx0("has_cc_immunity") val hasCcImmunity: Boolean? = null,
    @bx0("speciality") val speciality: String? = null,
    // Official 10-point scale
    @bx0("official_scale_10") val officialScale: V1OfficialScale? = null
) {
    /** Whether ability fact data is available for this hero. */
    val hasAbilityFacts: Boolean get() = hardCcCount != null

    /** Whether phase deviation data is available. */
    val hasPhaseDeviations: Boolean get() = phaseEarly != null && phaseMid != null && phaseLate != null
}
