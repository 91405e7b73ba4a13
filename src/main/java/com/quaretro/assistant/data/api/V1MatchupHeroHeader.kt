package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

/**
 * Hero Matchup Response Components
 */
@Keep
data class V1MatchupHeroHeader(
    @bx0("id") val id: Int = 0,
    @bx0("name") val name: String? = null,
    @bx0("icon") val icon: String? = null,
    @bx0("win_rate") val winRate: Float = 0f,
    @bx0("pick_rate") val pickRate: Float = 0f,
    @bx0("ban_rate") val banRate: Float = 0f
)
