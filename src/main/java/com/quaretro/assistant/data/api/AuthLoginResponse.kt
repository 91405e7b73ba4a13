/*
 * Login reply read by Gson, where every field is nullable and defaults to null, including the
 * nested user profile.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor that Gson can
 * call.
 */
@Keep
data class AuthLoginResponse(
    @field:JsonFieldName("status") val status: String? = null,
    @field:JsonFieldName("message") val message: String? = null,
    @field:JsonFieldName("dev_otp") val devOtp: String? = null,
    @field:JsonFieldName("access_token") val accessToken: String? = null,
    @field:JsonFieldName("refresh_token") val refreshToken: String? = null,
    @field:JsonFieldName("user") val user: UserProfile? = null,
)
