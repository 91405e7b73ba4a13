/*
 * Trial request body keyed by device UUID, carrying a slot-changed flag.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * idempotencyKey defaults to null when a caller omits it.
 */
@Keep
data class DeviceTrialRequest(
    @JsonName("device_uuid") val deviceUuid: String,
    @JsonName("slot_changed") val slotChanged: Boolean,
    @JsonName("idempotency_key") val idempotencyKey: String? = null
)
