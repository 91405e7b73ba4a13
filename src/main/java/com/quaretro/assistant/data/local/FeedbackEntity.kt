/*
 * Room row holding one useful flag for a hero in a draft; id 0 means auto-generate.
 */
package com.quaretro.assistant.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "feedback")
data class FeedbackEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val draftId: String,
    val heroName: String,
    val useful: Boolean,
    val timestamp: Long
)
