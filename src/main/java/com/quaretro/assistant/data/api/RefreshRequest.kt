/*
 * Request body carrying a refresh token under the refresh_token key.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class RefreshRequest(
    @JsonName("refresh_token") val refreshToken: String
)
