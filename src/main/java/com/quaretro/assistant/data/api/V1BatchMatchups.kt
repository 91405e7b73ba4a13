/*
 * Gson model of a batch matchup reply. It holds count and requested totals, the failed keys, a
 * nullable map of V1HeroMatchups keyed by string, and a cache flag and timestamp.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class V1BatchMatchups(
    @SerializedName("count") val count: Int = 0,
    @SerializedName("requested") val requested: Int = 0,
    @SerializedName("failed") val failed: List<String> = emptyList(),
    @SerializedName("heroes") val heroes: Map<String, V1HeroMatchups>? = null,
    @SerializedName("from_cache") val fromCache: Boolean = false,
    @SerializedName("cached_at") val cachedAt: String? = null
)
