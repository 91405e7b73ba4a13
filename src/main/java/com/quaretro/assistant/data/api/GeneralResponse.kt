/*
 * Generic reply carrying a status string and an optional message.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class GeneralResponse(
    @JsonName("status") val status: String,
    @JsonName("message") val message: String? = null
)
