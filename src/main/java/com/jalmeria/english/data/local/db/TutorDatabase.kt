/*
 * Declares the Room database over eight entity tables at schema version 5. Room generates the
 * concrete subclass at build time and implements each abstract accessor to return the DAO for its
 * tables. Callers reach every query through these accessors rather than through the database
 * itself.
 */
package com.jalmeria.english.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.jalmeria.english.data.local.db.dao.ExerciseDao
import com.jalmeria.english.data.local.db.dao.MessageDao
import com.jalmeria.english.data.local.db.dao.MistakeDao
import com.jalmeria.english.data.local.db.dao.ProfileDao
import com.jalmeria.english.data.local.db.dao.PronunciationDao
import com.jalmeria.english.data.local.db.dao.ScheduleDao
import com.jalmeria.english.data.local.db.dao.ScheduledSessionDao
import com.jalmeria.english.data.local.db.dao.SessionDao
import com.jalmeria.english.data.local.db.entity.ExerciseEntity
import com.jalmeria.english.data.local.db.entity.LearnerProfileEntity
import com.jalmeria.english.data.local.db.entity.MessageEntity
import com.jalmeria.english.data.local.db.entity.MistakeEntity
import com.jalmeria.english.data.local.db.entity.PronunciationScoreEntity
import com.jalmeria.english.data.local.db.entity.ScheduleEntity
import com.jalmeria.english.data.local.db.entity.ScheduledSessionEntity
import com.jalmeria.english.data.local.db.entity.SessionEntity

/**
 * Any schema change needs a higher version and a Migration that reaches it, as TutorMigrations
 * provides for versions 3 to 5; with exportSchema off, no schema JSON is written to check those
 * migrations against.
 */
@Database(
    entities = [
        LearnerProfileEntity::class,
        SessionEntity::class,
        ExerciseEntity::class,
        MistakeEntity::class,
        PronunciationScoreEntity::class,
        MessageEntity::class,
        ScheduleEntity::class,
        ScheduledSessionEntity::class,
    ],
    version = 5,
    exportSchema = false,
)
abstract class TutorDatabase : RoomDatabase() {
    abstract fun profileDao(): ProfileDao
    abstract fun sessionDao(): SessionDao
    abstract fun messageDao(): MessageDao
    abstract fun exerciseDao(): ExerciseDao
    abstract fun mistakeDao(): MistakeDao
    abstract fun pronunciationDao(): PronunciationDao
    abstract fun scheduleDao(): ScheduleDao
    abstract fun scheduledSessionDao(): ScheduledSessionDao
}
