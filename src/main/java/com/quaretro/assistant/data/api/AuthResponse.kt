/*
 * Token pair returned by authentication, with an optional user profile that Gson decodes.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * JSON keys map to fields through the aliased SerializedName.
 */
@Keep
data class AuthResponse(
    @field:JsonFieldName("access_token") val accessToken: String,
    @field:JsonFieldName("refresh_token") val refreshToken: String,
    @field:JsonFieldName("user") val user: UserProfile? = null,
)
