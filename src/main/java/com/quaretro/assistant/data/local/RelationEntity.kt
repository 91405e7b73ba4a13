/*
 * Room row for one directed relation from heroId to targetId of a given type, with its win-rate
 * delta and optional provenance.
 */
package com.quaretro.assistant.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Unique index: at most one row per heroId, targetId and type triple; inserting a duplicate triple
 * conflicts.
 */
@Entity(
    tableName = "relations",
    indices = [Index(value = ["heroId", "targetId", "type"], unique = true)]
)
data class RelationEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val heroId: Int,
    val targetId: Int,
    val type: String,               // "synergy" | "counter" | "anti_synergy"
    val increaseWinRate: Float,
    val source: String? = null,
    // Optional provenance fields; null/zero when not provided.
    val apiType: String? = null,
    val appearanceRate: Float = 0.0f,
    val heroWinRate: Float = 0.0f,
    val slicesUsed: Int = 0,
    val dataConfidence: Float = 0.0f
)
