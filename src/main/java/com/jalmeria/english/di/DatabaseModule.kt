/*
 * Provides the app's Room database as a singleton and gets each DAO from that one instance. The
 * DAO providers are unscoped, so each injection calls the database accessor again, while the
 * database is built once per SingletonComponent. Only the 3→4 and 4→5 migrations are registered
 * and no destructive fallback is set, so Room refuses to open a file at any older version, for
 * example 2.
 */
package com.jalmeria.english.di

import android.content.Context
import androidx.room.Room
import com.jalmeria.english.data.local.db.TutorDatabase
import com.jalmeria.english.data.local.db.TutorMigrations
import com.jalmeria.english.data.local.db.dao.MessageDao
import com.jalmeria.english.data.local.db.dao.MistakeDao
import com.jalmeria.english.data.local.db.dao.ProfileDao
import com.jalmeria.english.data.local.db.dao.PronunciationDao
import com.jalmeria.english.data.local.db.dao.ScheduleDao
import com.jalmeria.english.data.local.db.dao.ScheduledSessionDao
import com.jalmeria.english.data.local.db.dao.SessionDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /** One database per app; versions 3 and 4 are brought up to 5 by [TutorMigrations]. */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): TutorDatabase =
        Room.databaseBuilder(context, TutorDatabase::class.java, "tutor.db")
            .addMigrations(TutorMigrations.MIGRATION_3_4, TutorMigrations.MIGRATION_4_5)
            .build()

    /**
     * Every DAO provider takes the singleton database, so all injected DAOs read and write the
     * same tutor.db.
     */
    @Provides
    fun provideProfileDao(db: TutorDatabase): ProfileDao = db.profileDao()

    @Provides
    fun provideSessionDao(db: TutorDatabase): SessionDao = db.sessionDao()

    @Provides
    fun provideMessageDao(db: TutorDatabase): MessageDao = db.messageDao()

    @Provides
    fun provideMistakeDao(db: TutorDatabase): MistakeDao = db.mistakeDao()

    @Provides
    fun providePronunciationDao(db: TutorDatabase): PronunciationDao = db.pronunciationDao()

    @Provides
    fun provideScheduleDao(db: TutorDatabase): ScheduleDao = db.scheduleDao()

    @Provides
    fun provideScheduledSessionDao(db: TutorDatabase): ScheduledSessionDao = db.scheduledSessionDao()
}
