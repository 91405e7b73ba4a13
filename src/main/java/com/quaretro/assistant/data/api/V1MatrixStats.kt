package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as bx0

/**
 * Coverage and depth statistics of the counter/synergy matrix.
 */
@Keep
data class V1MatrixStats(
    @bx0("pairs") val pairs: Int = 0,
    @bx0("direct") val direct: Int = 0,
    @bx0("reciprocal") val reciprocal: Int = 0,
    @bx0("coverage_only") val coverageOnly: Int = 0,
    @bx0("median_depth") val medianDepth: Int = 0,
    @bx0("min_depth") val minDepth: Int = 0,
    @bx0("max_depth") val maxDepth: Int = 0,
    @bx0("median_depth_total") val medianDepthTotal: Int = 0,
    @bx0("min_depth_total") val minDepthTotal: Int = 0,
    @bx0("pair_coverage") val pairCoverage: Float = 0f,
)
