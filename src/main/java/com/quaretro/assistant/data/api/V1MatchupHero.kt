/*
 * Describes one hero in a matchup result: its id, name, icon and role, the matchup win rate, score
 * and appearance rate, and the global win, pick and ban rates.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

@Keep
data class V1MatchupHero(
    @bx0("id") val id: Int = 0,
    @bx0("name") val name: String? = null,
    @bx0("icon") val icon: String? = null,
    @bx0("role") val role: String? = null,
    @bx0("win_rate") val winRate: Float = 0f,
    @bx0("score") val score: Float = 0f,
    @bx0("appearance_rate") val appearanceRate: Float = 0f,
    @bx0("global_win_rate") val globalWinRate: Float = 0f,
    @bx0("global_pick_rate") val globalPickRate: Float = 0f,
    @bx0("global_ban_rate") val globalBanRate: Float = 0f
)
