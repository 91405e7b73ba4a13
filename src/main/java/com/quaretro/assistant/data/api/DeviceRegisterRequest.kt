/*
 * Body sent to register a device by its UUID.
 */
package com.quaretro.assistant.data.api

import android.os.Build
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * An omitted name defaults to Build.MODEL, read at construction, and the platform defaults to the
 * literal Android.
 */
@Keep
data class DeviceRegisterRequest(
    @JsonName("device_uuid") val deviceUuid: String,
    @JsonName("device_name") val deviceName: String = Build.MODEL,
    @JsonName("platform") val platform: String = "Android"
)
