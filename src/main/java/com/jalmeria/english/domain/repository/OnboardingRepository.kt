/*
 * Reads the learner profile either as a continuous Flow or as one suspended read, and saves it.
 */
package com.jalmeria.english.domain.repository

import com.jalmeria.english.domain.model.LearnerProfile

import kotlinx.coroutines.flow.Flow

interface OnboardingRepository {
    fun getProfile(): Flow<LearnerProfile>
    suspend fun getProfileOnce(): LearnerProfile
    suspend fun saveProfile(profile: LearnerProfile)
}
