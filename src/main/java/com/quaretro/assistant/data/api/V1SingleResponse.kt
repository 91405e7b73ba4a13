package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

/**
 * Response wrapping a single resource.
 */
@Keep
data class V1SingleResponse<T>(
    @bx0("data") val data: T? = null,
    @bx0("message") val message: String? = null,
)
