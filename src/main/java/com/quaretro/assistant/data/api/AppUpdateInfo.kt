package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonFieldName

/** App update description: version, APK URL, its SHA-256 and optional notes. */
@Keep
data class AppUpdateInfo(
    @field:JsonFieldName("version_code") val versionCode: Int = 0,
    @field:JsonFieldName("version_name") val versionName: String = "",
    @field:JsonFieldName("apk_url") val apkUrl: String = "",
    @field:JsonFieldName("sha256") val sha256: String = "",
    @field:JsonFieldName("notes") val notes: String? = null,
)
