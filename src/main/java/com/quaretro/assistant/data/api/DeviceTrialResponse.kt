/*
 * Trial reply giving a device's remaining trial count.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * registered is a nullable Boolean, so an absent value stays distinct from false.
 */
@Keep
data class DeviceTrialResponse(
    @JsonName("device_uuid") val deviceUuid: String,
    @JsonName("remaining_trials") val remainingTrials: Int,
    @JsonName("registered") val registered: Boolean? = null
)
