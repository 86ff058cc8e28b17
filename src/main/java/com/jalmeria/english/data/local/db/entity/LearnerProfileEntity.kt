/*
 * Maps the one-row learner profile; id defaults to 1, the only id ProfileDao reads.
 */
package com.jalmeria.english.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The language and program fields fall back to their defaults when omitted.
 */
@Entity(tableName = "learner_profile")
data class LearnerProfileEntity(
    @PrimaryKey val id: Int = 1,
    val nativeLanguageCode: String = "en",
    val targetLanguageCode: String = "en",
    val levelCode: String,
    val interestsCsv: String,
    val onboardingCompleted: Boolean,
    val activeProgramTypeId: String = "language_learning",
)
