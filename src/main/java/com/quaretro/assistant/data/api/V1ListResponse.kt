/*
 * Generic JSON reply holding a nullable list of items and an optional message.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

@Keep
data class V1ListResponse<T>(
    @bx0("data") val data: List<T>? = null,
    @bx0("message") val message: String? = null
)
