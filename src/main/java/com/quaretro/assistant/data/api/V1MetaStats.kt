package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

/**
 * Meta-stats row of a hero in the V1 contract.
 */
@Keep
data class V1MetaStats(
    @bx0("hero_id") val heroId: Int = 0,
    @bx0("win_rate") val winRate: Float = 0f,
    @bx0("pick_rate") val pickRate: Float = 0f,
    @bx0("ban_rate") val banRate: Float = 0f,
    @bx0("meta_score") val metaScore: Float = 0f,
    /** Tier label as sent by the server; null when absent. */
    @bx0("tier") val tier: String? = null,
)
