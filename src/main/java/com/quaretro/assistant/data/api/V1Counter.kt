/*
 * Gson model pairing a hero ID with a win rate, both defaulting to zero.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class V1Counter(
    @SerializedName("hero_id") val heroId: Int = 0,
    @SerializedName("win_rate") val winRate: Float = 0f
)
