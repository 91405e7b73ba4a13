/*
 * Gson model of one hero, mapping snake_case JSON keys onto Kotlin properties.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

/**
 * All parameters have defaults, so a no-arg constructor exists and keys absent from the JSON stay
 * 0 or null.
 */
@Keep
data class V1Hero(
    @bx0("id")               val id: Int = 0,
    @bx0("name")             val name: String? = null,
    @bx0("role")             val role: String? = null,
    @bx0("damage_type")      val damageType: String? = null,
    @bx0("icon_url")         val iconUrl: String? = null,
    @bx0("squarehead_url")   val squareheadUrl: String? = null,
)
