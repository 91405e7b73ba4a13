package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

/**
 * 单个英雄在 matrix heroes 字典中的元数据.
 */
@Keep
data class V1MatrixHero(
    @bx0("name") val name: String? = null,
    @bx0("icon") val icon: String? = null,
    @bx0("role") val role: String? = null,
)
