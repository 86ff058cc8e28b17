/*
 * Holds hand-written SQL that moves an existing database from schema 3 to 4 and from 4 to 5. When
 * both are registered, Room chains them, so a version-3 database runs MIGRATION_3_4 and then
 * MIGRATION_4_5 before it opens. After migrating, Room compares the tables against the entity
 * definitions and fails on any mismatch. Each statement must therefore match the columns,
 * nullability and index names that the entities declare.
 */
package com.jalmeria.english.data.local.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Versioned schema migrations for [TutorDatabase]. */
object TutorMigrations {

  val MIGRATION_3_4: Migration =
      object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
          db.execSQL(
              """
              CREATE TABLE IF NOT EXISTS `schedules` (
                  `id` TEXT NOT NULL,
                  `userId` TEXT NOT NULL,
                  `targetLanguage` TEXT NOT NULL,
                  `title` TEXT NOT NULL,
                  `daysOfWeek` TEXT NOT NULL,
                  `timeOfDay` TEXT NOT NULL,
                  `durationMinutes` INTEGER NOT NULL,
                  `topic` TEXT,
                  `cefrLevel` TEXT NOT NULL,
                  `isEnabled` INTEGER NOT NULL,
                  `reminderMinutesBefore` INTEGER NOT NULL,
                  `createdAt` INTEGER NOT NULL,
                  `updatedAt` INTEGER NOT NULL,
                  PRIMARY KEY(`id`)
              )
              """.trimIndent(),
          )
          // Index names follow Room's index_<table>_<column> pattern so they equal the indices
          // Room derives from the entity.
          db.execSQL("CREATE INDEX IF NOT EXISTS `index_schedules_userId` ON `schedules` (`userId`)")
          db.execSQL("CREATE INDEX IF NOT EXISTS `index_schedules_targetLanguage` ON `schedules` (`targetLanguage`)")

          // Deleting a schedule cascades to its scheduled sessions, which is why ScheduleDao
          // upserts in place rather than replacing rows.
          db.execSQL(
              """
              CREATE TABLE IF NOT EXISTS `scheduled_sessions` (
                  `id` TEXT NOT NULL,
                  `scheduleId` TEXT NOT NULL,
                  `scheduledAt` INTEGER NOT NULL,
                  `startedAt` INTEGER,
                  `completedAt` INTEGER,
                  `status` TEXT NOT NULL,
                  `rescheduledTo` INTEGER,
                  PRIMARY KEY(`id`),
                  FOREIGN KEY(`scheduleId`) REFERENCES `schedules`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE
              )
              """.trimIndent(),
          )
          db.execSQL("CREATE INDEX IF NOT EXISTS `index_scheduled_sessions_scheduleId` ON `scheduled_sessions` (`scheduleId`)")
          db.execSQL("CREATE INDEX IF NOT EXISTS `index_scheduled_sessions_scheduledAt` ON `scheduled_sessions` (`scheduledAt`)")
        }
      }

  val MIGRATION_4_5: Migration =
      object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
          // textForTts is nullable with no default, so existing messages get NULL.
          db.execSQL("ALTER TABLE `messages` ADD COLUMN `textForTts` TEXT")
          // SQLite only lets a NOT NULL column be added with a default, so every existing message
          // becomes 'MARKDOWN'.
          db.execSQL(
              """ALTER TABLE `messages` ADD COLUMN `contentFormat` TEXT NOT NULL DEFAULT 'MARKDOWN'""",
          )
        }
      }
}
