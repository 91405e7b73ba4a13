package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

/**
 * Hero power sub-scores; each value is null when the server does not provide it.
 */
@Keep
data class V1OfficialScale(
    @bx0("durability") val durability: Float? = null,
    @bx0("offense") val offense: Float? = null,
    @bx0("ability_effects") val abilityEffects: Float? = null,
    @bx0("difficulty") val difficulty: Float? = null,
)
