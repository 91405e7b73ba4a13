/*
 * Gson maps a hero header, a counters block and a compatibility block here, and any missing key
 * leaves null.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

@Keep
data class V1HeroMatchups(
    @bx0("hero") val hero: V1MatchupHeroHeader? = null,
    @bx0("counters") val counters: V1CountersBlock? = null,
    @bx0("compatibility") val compatibility: V1CompatibilityBlock? = null
)
