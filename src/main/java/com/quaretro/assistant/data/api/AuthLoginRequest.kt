/*
 * Login request body in which provider defaults to email and both email and idToken may be null.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonFieldName

@Keep
data class AuthLoginRequest(
    @field:JsonFieldName("provider") val provider: String = "email",
    @field:JsonFieldName("email") val email: String? = null,
    @field:JsonFieldName("id_token") val idToken: String? = null,
)
