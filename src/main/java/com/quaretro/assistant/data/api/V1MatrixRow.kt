package com.quaretro.assistant.data.api

/**
 * 矩阵中针对单个目标英雄的聚合 cell.
 */
data class V1MatrixRow(
    val targetId: Int,
    val value: Double?,
    val slicesUsed: Int,
    val spread: Double?,
    val signAgreement: Double?,
    val coverageOnly: Boolean,
    val source: String?,
)
