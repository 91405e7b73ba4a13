/*
 * Gson fills this synergy row from hero_id and win_rate; absent fields stay zero.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

@Keep
data class V1Synergy(
    @bx0("hero_id") val heroId: Int = 0,
    @bx0("win_rate") val winRate: Float = 0f,
)
