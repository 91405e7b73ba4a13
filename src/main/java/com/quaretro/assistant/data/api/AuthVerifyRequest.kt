/*
 * Request body that pairs an email with the code to verify, sent as JSON.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonFieldName

@Keep
data class AuthVerifyRequest(
    @field:JsonFieldName("email") val email: String,
    @field:JsonFieldName("code") val code: String,
)
