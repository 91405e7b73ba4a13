package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

/**
 * 完整矩阵响应: axis + depth + fields + counters + synergy + heroes 等块.
 */
@Keep
data class V1MatchupMatrix(
    @bx0("axis") val axis: String? = null,
    @bx0("depth") val depth: Int = 0,
    @bx0("fields") val fields: List<String>? = null,
    @bx0("data_source") val dataSource: String? = null,
    @bx0("slices_requested") val slicesRequested: Int = 0,
    @bx0("slices_ok") val slicesOk: Int = 0,
    @bx0("failed_slices") val failedSlices: List<String> = emptyList(),
    @bx0("cached_at") val cachedAt: String? = null,
    @bx0("heroes") val heroes: Map<String, V1MatrixHero>? = null,
    @bx0("counters") val counters: V1MatrixBlock? = null,
    @bx0("synergy") val synergy: V1MatrixBlock? = null,
) {
    /**
     * 取"任一非空"块, 顺序 counters → synergy.
     */
    val block: V1MatrixBlock?
        get() = counters ?: synergy
}
