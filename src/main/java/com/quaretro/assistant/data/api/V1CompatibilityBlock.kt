/*
 * Holds two nullable V1MatchupHero lists mapped from best_teammates and not_compatible.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class V1CompatibilityBlock(
    @SerializedName("best_teammates") val bestTeammates: List<V1MatchupHero>? = null,
    @SerializedName("not_compatible") val notCompatible: List<V1MatchupHero>? = null
)
