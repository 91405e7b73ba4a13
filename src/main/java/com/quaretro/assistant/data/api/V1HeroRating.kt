/*
 * Holds one hero's numeric ratings and a healer flag, read by Gson from JSON.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

/**
 * Constructor defaults leave heal at 0 and every other rating at 5 when no value is given.
 */
@Keep
data class V1HeroRating(
    @bx0("hero_id") val heroId: Int = 0,
    @bx0("heal") val heal: Int = 0,
    @bx0("early") val early: Int = 5,
    @bx0("mid") val mid: Int = 5,
    @bx0("late") val late: Int = 5,
    @bx0("sustain") val sustain: Int = 5,
    @bx0("control") val control: Int = 5,
    @bx0("mobility") val mobility: Int = 5,
    @bx0("is_healer") val isHealer: Boolean = false
)
