/*
 * Holds a hero's win, pick and ban rates plus optional counter and synergy lists, read by Gson
 * using each field's JSON key.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

@Keep
data class V1HeroMetaDetail(
    @bx0("hero_id") val heroId: Int = 0,
    @bx0("win_rate") val winRate: Float = 0f,
    @bx0("pick_rate") val pickRate: Float = 0f,
    @bx0("ban_rate") val banRate: Float = 0f,
    @bx0("counters") val counters: List<V1Counter>? = null,
    @bx0("synergies") val synergies: List<V1Synergy>? = null
)
