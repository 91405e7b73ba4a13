/*
 * Gson model for a counters response: two optional hero lists, left null when their JSON key is
 * missing.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

@Keep
data class V1CountersBlock(
    @bx0("best_counters")    val bestCounters: List<V1MatchupHero>? = null,
    @bx0("most_countered")   val mostCountered: List<V1MatchupHero>? = null,
)
