/*
 * Request body for a profile update, carrying only an optional email.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UpdateProfilePayload(
    @SerializedName("email") val email: String? = null
)
