/*
 * Converts one learner profile between the stored entity and the domain model, substituting a
 * default profile when nothing is stored. Reads come either as a continuous flow or as a single
 * suspend call, and writes go through an upsert. Interests are stored as a comma-joined string of
 * enum names, and the level is stored as its code.
 */
package com.jalmeria.english.data.repository

import com.jalmeria.english.data.local.db.dao.ProfileDao
import com.jalmeria.english.data.local.db.entity.LearnerProfileEntity
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.model.Interest
import com.jalmeria.english.domain.model.LearnerProfile
import com.jalmeria.english.domain.program.ProgramType
import com.jalmeria.english.domain.repository.OnboardingRepository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class OnboardingRepositoryImpl @Inject constructor(
    private val profileDao: ProfileDao,
) : OnboardingRepository {

    /**
     * A null entity maps to a default LearnerProfile, so collectors never receive null.
     */
    override fun getProfile(): Flow<LearnerProfile> =
        profileDao.observe().map { entity -> entity?.toDomain() ?: LearnerProfile() }

    override suspend fun saveProfile(profile: LearnerProfile) {
        profileDao.upsert(profile.toEntity())
    }

    override suspend fun getProfileOnce(): LearnerProfile =
        profileDao.get()?.toDomain() ?: LearnerProfile()

    /**
     * Blank or unknown interest names are dropped, so "A,,Z" keeps only A and Z, and only if each
     * matches an Interest entry. A blank program id falls back to the language-learning program.
     */
    private fun LearnerProfileEntity.toDomain() = LearnerProfile(
        nativeLanguageCode = nativeLanguageCode,
        targetLanguageCode = targetLanguageCode,
        level = CefrLevel.fromCode(levelCode),
        interests = interestsCsv.split(",")
            .filter { it.isNotBlank() }
            .mapNotNull { name -> Interest.entries.firstOrNull { it.name == name } }
            .toSet(),
        onboardingCompleted = onboardingCompleted,
        activeProgramTypeId = activeProgramTypeId.ifBlank { ProgramType.LANGUAGE_LEARNING.id },
    )

    private fun LearnerProfile.toEntity() = LearnerProfileEntity(
        nativeLanguageCode = nativeLanguageCode,
        targetLanguageCode = targetLanguageCode,
        levelCode = level.code,
        interestsCsv = interests.joinToString(",") { it.name },
        onboardingCompleted = onboardingCompleted,
        activeProgramTypeId = activeProgramTypeId,
    )
}
