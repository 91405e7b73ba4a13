package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0
import com.google.gson.JsonArray

/**
 * counters / synergy block: cell 列表放在 `items`, 附带 [stats].
 */
@Keep
data class V1MatrixBlock(
    @bx0("items") val items: Map<String, List<JsonArray>>? = null,
    @bx0("stats") val stats: V1MatrixStats? = null,
)
