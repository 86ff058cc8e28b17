/*
 * Turns stored sessions, mistakes and pronunciation scores into progress statistics for one
 * language and program track, and writes those records back through the same three DAOs.
 * observeProgress combines the three DAO flows, so a change in any of them emits a freshly
 * computed ProgressSnapshot. recordSession and recordPronunciation both modify session rows: the
 * first inserts or updates by id, and the second overwrites a session's averageFluency with the
 * latest reading. Per-day counts use UTC epoch days found by integer division.
 */
package com.jalmeria.english.data.repository

import com.jalmeria.english.data.local.db.dao.MistakeDao
import com.jalmeria.english.data.local.db.dao.PronunciationDao
import com.jalmeria.english.data.local.db.dao.SessionDao
import com.jalmeria.english.data.local.db.entity.MistakeEntity
import com.jalmeria.english.data.local.db.entity.PronunciationScoreEntity
import com.jalmeria.english.data.local.db.entity.SessionEntity
import com.jalmeria.english.domain.model.DayCount
import com.jalmeria.english.domain.model.FluencyPoint
import com.jalmeria.english.domain.model.MistakeRecord
import com.jalmeria.english.domain.model.PracticeSession
import com.jalmeria.english.domain.model.ProgressSnapshot
import com.jalmeria.english.domain.model.PronunciationResult
import com.jalmeria.english.domain.program.ProgramType
import com.jalmeria.english.domain.repository.ProgressRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

@Singleton
class ProgressRepositoryImpl @Inject constructor(
    private val sessionDao: SessionDao,
    private val mistakeDao: MistakeDao,
    private val pronunciationDao: PronunciationDao,
) : ProgressRepository {

    /**
     * Uses the device's default time zone and labels fluency points, while utcDayFormat labels the
     * day buckets.
     */
    private val dayFormat = SimpleDateFormat("MMM d", Locale.getDefault())

    /** Day buckets are UTC days, so their labels are read in UTC as well. */
    private val utcDayFormat = SimpleDateFormat("MMM d", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

    override fun observeProgress(
        targetLanguageCode: String,
        programTypeId: String,
    ): Flow<ProgressSnapshot> =
        combine(
            sessionDao.observeForTrack(targetLanguageCode, programTypeId),
            mistakeDao.observeForLanguage(targetLanguageCode),
            pronunciationDao.observeForLanguage(targetLanguageCode),
        ) { sessions, mistakes, pronunciation ->
            val trackMistakes = mistakes.filter {
                // The LANGUAGE_LEARNING track keeps every mistake for the language whatever its
                // programTypeId, while any other track keeps only its own.
                it.programTypeId == programTypeId || programTypeId == ProgramType.LANGUAGE_LEARNING.id
            }
            val trackPronunciation = pronunciation.filter {
                it.programTypeId == programTypeId || programTypeId == ProgramType.LANGUAGE_LEARNING.id
            }
            // A null end time marks a session still in progress, which is left out of the session
            // list but still counted per day below.
            val completed = sessions.filter { it.endedAtMillis != null }
            val completedSessions = completed.map { it.toDomain() }

            // Buckets every session's start time, including unfinished ones.
            val sessionBuckets = bucketByDay(sessions.map { it.startedAtMillis })
            // Only fixed mistakes are counted, bucketed by the time they were created rather than
            // when they were fixed.
            val mistakeBuckets = bucketByDay(
                trackMistakes.filter { it.fixed }.map { it.createdAtMillis },
            )
            val fluency = trackPronunciation.map {
                FluencyPoint(it.createdAtMillis, dayFormat.format(Date(it.createdAtMillis)), it.fluency)
            }
            // The empty case returns 0f because average() on an empty list yields NaN.
            val avgFluency = if (trackPronunciation.isEmpty()) 0f
            else trackPronunciation.map { it.fluency }.average().toFloat()

            ProgressSnapshot(
                sessions = completedSessions,
                sessionsPerDay = sessionBuckets,
                mistakesFixedPerDay = mistakeBuckets,
                fluencyScores = fluency,
                totalSessions = completedSessions.size.coerceAtLeast(sessions.size),
                totalMistakesFixed = trackMistakes.count { it.fixed },
                averageFluency = avgFluency,
            )
        }

    override suspend fun recordSession(session: PracticeSession): Long {
        // Whether a row exists for the domain id decides between insert and update, and an insert
        // returns the id the DAO assigns, not session.id.
        val existing = sessionDao.getById(session.id)
        return if (existing == null) {
            sessionDao.insert(
                SessionEntity(
                    startedAtMillis = session.startedAtMillis,
                    endedAtMillis = session.endedAtMillis,
                    messageCount = session.messageCount,
                    averageFluency = session.averageFluency,
                    mistakesFixed = session.mistakesFixed,
                    synced = false,
                    targetLanguageCode = session.targetLanguageCode,
                    programTypeId = session.programTypeId,
                ),
            )
        } else {
            // startedAtMillis is kept from the stored row, and synced is reset to false so the
            // edited row counts as unsynced again.
            val updated = existing.copy(
                endedAtMillis = session.endedAtMillis,
                messageCount = session.messageCount,
                averageFluency = session.averageFluency,
                mistakesFixed = session.mistakesFixed,
                synced = false,
                targetLanguageCode = session.targetLanguageCode,
                programTypeId = session.programTypeId,
            )
            sessionDao.update(updated)
            // An update produces no new id, so the caller's id is returned.
            session.id
        }
    }

    /**
     * Returns the id assigned by the DAO insert, since the record's own id is not passed to the
     * entity.
     */
    override suspend fun recordMistake(mistake: MistakeRecord): Long =
        mistakeDao.insert(
            MistakeEntity(
                sessionId = mistake.sessionId,
                description = mistake.description,
                fixed = mistake.fixed,
                createdAtMillis = mistake.createdAtMillis,
                targetLanguageCode = mistake.targetLanguageCode,
                programTypeId = mistake.programTypeId,
            ),
        )

    override suspend fun markMistakeFixed(mistakeId: Long) {
        mistakeDao.markFixed(mistakeId)
    }

    override suspend fun recordPronunciation(
        sessionId: Long,
        result: PronunciationResult,
        targetLanguageCode: String,
        programTypeId: String,
    ) {
        // The stored timestamp is the moment of insertion, not a time carried by the result.
        pronunciationDao.insert(
            PronunciationScoreEntity(
                sessionId = sessionId,
                accuracy = result.accuracy,
                fluency = result.fluency,
                completeness = result.completeness,
                overall = result.overall,
                transcript = result.transcript,
                createdAtMillis = System.currentTimeMillis(),
                targetLanguageCode = targetLanguageCode,
                programTypeId = programTypeId,
            ),
        )
        // Store the latest fluency reading on the owning session, if it exists.
        val session = sessionDao.getById(sessionId)
        // With no matching session the score row is still kept and nothing else changes.
        if (session != null) {
            // The field is replaced by this single reading, not averaged with earlier ones.
            sessionDao.update(session.copy(averageFluency = result.fluency))
        }
    }

    /** Groups timestamps into epoch-day buckets, sorted by day. */
    private fun bucketByDay(timestamps: List<Long>): List<DayCount> {
        if (timestamps.isEmpty()) return emptyList()
        // Example: 90,000,000 ms / 86,400,000 = 1, so that timestamp falls in bucket 1, whose
        // start is 86,400,000 ms, the second UTC day of 1970.
        val grouped = timestamps.groupBy { it / DAY_MS }
        // toSortedMap orders the buckets by ascending day index before mapping.
        return grouped.toSortedMap().map { (bucket, stamps) ->
            val day = bucket * DAY_MS
            DayCount(dayEpoch = day, label = utcDayFormat.format(Date(day)), count = stamps.size)
        }
    }

    /**
     * A null end is replaced with the start time, giving a zero-length session, though
     * observeProgress only passes completed sessions here.
     */
    private fun SessionEntity.toDomain() = PracticeSession(
        id = id,
        startedAtMillis = startedAtMillis,
        endedAtMillis = endedAtMillis ?: startedAtMillis,
        messageCount = messageCount,
        averageFluency = averageFluency,
        mistakesFixed = mistakesFixed,
        targetLanguageCode = targetLanguageCode,
        programTypeId = programTypeId,
    )

    private companion object {
        // Equals 86,400,000 ms, the divisor that maps a timestamp to its epoch-day index.
        val DAY_MS: Long = TimeUnit.DAYS.toMillis(1)
    }
}
