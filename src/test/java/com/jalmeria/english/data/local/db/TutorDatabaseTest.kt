/*
 * Checks the Room database that DatabaseModule builds against a real SQLite file under
 * Robolectric, with one test per DAO and one for a schema migration. Each test starts from a
 * deleted file, so rows never carry over between tests, and every DAO comes from DatabaseModule
 * rather than being built by hand. Scheduled sessions reference schedules through a foreign key
 * that cascades on delete, so the tests upsert a schedule before any session that points at it.
 * The migration test replaces the open database with a hand-built version-3 file and reopens it
 * through the same module, which must upgrade it to version 5.
 */
package com.jalmeria.english.data.local.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.jalmeria.english.data.local.db.entity.LearnerProfileEntity
import com.jalmeria.english.data.local.db.entity.MessageEntity
import com.jalmeria.english.data.local.db.entity.MistakeEntity
import com.jalmeria.english.data.local.db.entity.PronunciationScoreEntity
import com.jalmeria.english.data.local.db.entity.ScheduleEntity
import com.jalmeria.english.data.local.db.entity.ScheduledSessionEntity
import com.jalmeria.english.data.local.db.entity.SessionEntity
import com.jalmeria.english.di.DatabaseModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TutorDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var db: TutorDatabase

    @Before
    fun open() {
        // Removing the file first makes provideDatabase create a fresh schema at the current
        // version instead of reopening rows or an older schema left by another test.
        context.deleteDatabase(DB_NAME)
        db = DatabaseModule.provideDatabase(context)
    }

    @After
    fun close() = db.close()

    @Test
    fun profileIsOneRowReplacedOnUpsert() = runBlocking {
        val dao = DatabaseModule.provideProfileDao(db)
        // observe emits null while the table holds no profile row.
        assertNull(dao.observe().first())
        dao.upsert(LearnerProfileEntity(levelCode = "A1", interestsCsv = "", onboardingCompleted = false))
        val done = LearnerProfileEntity(targetLanguageCode = "es", levelCode = "B1", interestsCsv = "music", onboardingCompleted = true)
        // Neither entity sets an id, so both upserts target the same default key and this one
        // overwrites the first; get and observe returning exactly done shows a single row
        // survives.
        dao.upsert(done)
        assertEquals(done, dao.get())
        assertEquals(done, dao.observe().first())
    }

    @Test
    fun sessionsOpenCloseAndCountPerTrack() = runBlocking {
        val dao = DatabaseModule.provideSessionDao(db)
        // insert returns the generated row id, which every lookup below uses as the session's key.
        val first = dao.insert(SessionEntity(startedAtMillis = 1_000, targetLanguageCode = "es", programTypeId = "p"))
        assertEquals(first, dao.getActiveSession("es", "p")?.id)
        // The active session is matched on both language and program, so the same language under
        // another program finds nothing.
        assertNull(dao.getActiveSession("es", "other"))

        // Closing the es/p track gives its open session an end time and sets active to false, so
        // it stops being the active session.
        dao.deactivateTrack("es", "p")
        val closed = dao.getById(first)!!
        assertNotNull(closed.endedAtMillis)
        assertFalse(closed.active)
        assertNull(dao.getActiveSession("es", "p"))

        val second = dao.insert(SessionEntity(startedAtMillis = 2_000, targetLanguageCode = "es", programTypeId = "p"))
        dao.insert(SessionEntity(startedAtMillis = 3_000, targetLanguageCode = "fr", programTypeId = "p"))
        // update writes back a whole copied entity; comparing the reread row with it checks that
        // each changed column, including the nullable end time and average fluency, round-trips.
        val ended = dao.getById(second)!!.copy(endedAtMillis = 2_500, messageCount = 4, averageFluency = 0.5f, active = false, synced = true)
        dao.update(ended)
        assertEquals(ended, dao.getById(second))
        // Newest first: second started at 2000 and first at 1000, so the order is second then
        // first, and the fr session started at 3000 is dropped by the track filter.
        assertEquals(listOf(second, first), dao.observeForTrack("es", "p").first().map { it.id })
        // countAll ignores tracks, so the fr session brings the total to three.
        assertEquals(3, dao.countAll())
    }

    @Test
    fun messagesKeepInsertionOrderAndCount() = runBlocking {
        val dao = DatabaseModule.provideMessageDao(db)
        val user = MessageEntity(sessionId = 7, role = "USER", content = "hola", timestampMillis = 5)
        // Both messages share timestamp 5, so their order can only come from insertion order; the
        // tutor message also covers the nullable correction and textForTts columns.
        val tutor = MessageEntity(sessionId = 7, role = "ASSISTANT", content = "**hi**", correction = "Hola", timestampMillis = 5, textForTts = "hi")
        // A message in session 8, inserted first, must not show up in session 7's list or count.
        dao.insert(MessageEntity(sessionId = 8, role = "USER", content = "x", timestampMillis = 1))
        val ids = listOf(dao.insert(user), dao.insert(tutor))
        // Each expected entity is the original plus its generated id, so equality also checks that
        // no column changed on the way in or out.
        val expected = listOf(user.copy(id = ids[0]), tutor.copy(id = ids[1]))
        assertEquals(expected, dao.getForSession(7))
        assertEquals(expected, dao.observeForSession(7).first())
        assertEquals(2, dao.countForSession(7))
    }

    @Test
    fun mistakesAreMarkedFixedAndListedNewestFirst() = runBlocking {
        val dao = DatabaseModule.provideMistakeDao(db)
        val old = dao.insert(MistakeEntity(sessionId = 1, description = "ser/estar", createdAtMillis = 10, targetLanguageCode = "es"))
        val new = dao.insert(MistakeEntity(sessionId = 1, description = "gender", createdAtMillis = 20, targetLanguageCode = "es"))
        dao.insert(MistakeEntity(sessionId = 1, description = "other language", createdAtMillis = 30, targetLanguageCode = "fr"))
        // markFixed takes the row id that insert returned.
        dao.markFixed(old)
        val listed = dao.observeForLanguage("es").first()
        // Ordered by createdAtMillis descending: gender at 20 comes before ser/estar at 10, the fr
        // mistake at 30 is filtered out, and only the marked row reads fixed.
        assertEquals(listOf(new, old), listed.map { it.id })
        assertEquals(listOf(false, true), listed.map { it.fixed })
    }

    @Test
    fun pronunciationScoresAreNewestFirstAndReplaceById() = runBlocking {
        val dao = DatabaseModule.providePronunciationDao(db)
        val score = PronunciationScoreEntity(sessionId = 99, accuracy = 0.9f, fluency = 0.5f, completeness = 1f, overall = 0.8f, transcript = "hola", createdAtMillis = 10, targetLanguageCode = "es")
        val first = dao.insert(score)
        dao.insert(score.copy(createdAtMillis = 20, fluency = 0.7f))
        // Inserting with an existing id replaces that row: the first score's fluency goes from 0.5
        // to 0.6 and no third row appears.
        dao.insert(score.copy(id = first, fluency = 0.6f))
        // Newest first, the row created at 20 with fluency 0.7 precedes the replaced row created
        // at 10 with 0.6.
        assertEquals(listOf(0.7f, 0.6f), dao.observeForLanguage("es").first().map { it.fluency })
    }

    @Test
    fun scheduleUpdateKeepsItsSessionsAndDeleteCascades() = runBlocking {
        val dao = DatabaseModule.provideScheduleDao(db)
        val sessions = DatabaseModule.provideScheduledSessionDao(db)
        val morning = schedule("s1", "es", "08:00")
        dao.upsert(morning)
        dao.upsert(schedule("s2", "fr", "07:00"))
        // Both sessions point at s1, so they ride the foreign key that the delete below cascades
        // through.
        sessions.upsertAll(listOf(session("a", "s1", 100), session("b", "s1", 200)))

        dao.upsert(morning.copy(isEnabled = false, updatedAt = 2))
        assertEquals(morning.copy(isEnabled = false, updatedAt = 2), dao.getScheduleById("s1"))
        // Two sessions still present after the upsert show the schedule was updated in place;
        // deleting the row, as the delete below does, would have taken them with it.
        assertEquals(2, sessions.getSessionsForSchedule("s1").first().size)
        // With s1 disabled, only the enabled s2 counts as active for user u.
        assertEquals(listOf("s2"), dao.getActiveSchedules("u").first().map { it.id })
        assertEquals(listOf("s1"), dao.getSchedulesForLanguage("u", "es").first().map { it.id })
        // s1 is listed before s2 even though s2's 07:00 time is earlier.
        assertEquals(listOf("s1", "s2"), dao.getSchedulesForUser("u").first().map { it.id })

        // Deleting a schedule cascades to its scheduled sessions, so session a is gone.
        dao.delete("s1")
        assertNull(sessions.getSessionById("a"))
        // deleteForLanguage removes the user's fr schedule, which leaves the user with none.
        dao.deleteForLanguage("u", "fr")
        assertTrue(dao.getSchedulesForUser("u").first().isEmpty())
    }

    @Test
    fun scheduledSessionsUpcomingStatusAndCleanup() = runBlocking {
        DatabaseModule.provideScheduleDao(db).upsert(schedule("s1", "es", "08:00"))
        // s9 belongs to a different user, so its session x exercises the user filter of the
        // upcoming query.
        DatabaseModule.provideScheduleDao(db).upsert(schedule("s9", "es", "09:00").copy(userId = "someone else"))
        val dao = DatabaseModule.provideScheduledSessionDao(db)
        // Inserted out of time order, so any ordering the queries return has to come from
        // scheduledAt.
        dao.upsertAll(listOf(session("c", "s1", 300), session("a", "s1", 100), session("b", "s1", 200), session("x", "s9", 250)))
        // Upsert on an existing id replaces the row, here giving c a start time.
        dao.upsert(session("c", "s1", 300).copy(startedAt = 301))

        // Upcoming for u after 100: a, at exactly 100, is excluded, x belongs to another user, and
        // b at 200 precedes c at 300 in ascending time.
        assertEquals(listOf("b", "c"), dao.getUpcomingSessions("u", 100).first().map { it.id })
        // The per-schedule listing runs the other way, with the latest scheduledAt first.
        assertEquals(listOf("c", "b", "a"), dao.getSessionsForSchedule("s1").first().map { it.id })
        dao.updateStatus("c", "COMPLETED")
        // updateStatus changes only the status and keeps the startedAt written by the upsert.
        assertEquals(session("c", "s1", 300).copy(startedAt = 301, status = "COMPLETED"), dao.getSessionById("c"))

        // Drops a, scheduled at 100; b is then deleted by id, so c alone remains.
        dao.deleteOlderThan(200)
        dao.delete("b")
        assertEquals(listOf("c"), dao.getSessionsForSchedule("s1").first().map { it.id })
        dao.deleteForSchedule("s1")
        assertTrue(dao.getSessionsForSchedule("s1").first().isEmpty())
        // deleteForSchedule touches only s1's sessions, so x under s9 survives every deletion
        // here.
        assertNotNull(dao.getSessionById("x"))
    }

    @Test
    fun version3FileMigratesTo5AndKeepsItsRows() = runBlocking {
        // The module's database is closed and its file removed, so a version-3 file can be written
        // at the same path before Room opens it again.
        db.close()
        context.deleteDatabase(DB_NAME)
        // Raw SQLiteDatabase writes the version-3 tables directly, without Room; messages here
        // lack the textForTts and contentFormat columns, and no schedule tables exist yet.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DB_NAME), null).apply {
            execSQL("CREATE TABLE `learner_profile` (`id` INTEGER NOT NULL, `nativeLanguageCode` TEXT NOT NULL, `targetLanguageCode` TEXT NOT NULL, `levelCode` TEXT NOT NULL, `interestsCsv` TEXT NOT NULL, `onboardingCompleted` INTEGER NOT NULL, `activeProgramTypeId` TEXT NOT NULL, PRIMARY KEY(`id`))")
            execSQL("CREATE TABLE `sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startedAtMillis` INTEGER NOT NULL, `endedAtMillis` INTEGER, `messageCount` INTEGER NOT NULL, `averageFluency` REAL, `mistakesFixed` INTEGER NOT NULL, `active` INTEGER NOT NULL, `synced` INTEGER NOT NULL, `targetLanguageCode` TEXT NOT NULL, `programTypeId` TEXT NOT NULL)")
            execSQL("CREATE TABLE `exercises` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `prompt` TEXT NOT NULL, `answerKey` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, `targetLanguageCode` TEXT NOT NULL, `programTypeId` TEXT NOT NULL, FOREIGN KEY(`sessionId`) REFERENCES `sessions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            execSQL("CREATE INDEX `index_exercises_sessionId` ON `exercises` (`sessionId`)")
            execSQL("CREATE TABLE `mistakes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `description` TEXT NOT NULL, `fixed` INTEGER NOT NULL, `createdAtMillis` INTEGER NOT NULL, `targetLanguageCode` TEXT NOT NULL, `programTypeId` TEXT NOT NULL)")
            execSQL("CREATE TABLE `pronunciation_scores` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `accuracy` REAL NOT NULL, `fluency` REAL NOT NULL, `completeness` REAL NOT NULL, `overall` REAL NOT NULL, `transcript` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, `targetLanguageCode` TEXT NOT NULL, `programTypeId` TEXT NOT NULL)")
            execSQL("CREATE TABLE `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `role` TEXT NOT NULL, `content` TEXT NOT NULL, `correction` TEXT, `timestampMillis` INTEGER NOT NULL, `targetLanguageCode` TEXT NOT NULL, `programTypeId` TEXT NOT NULL)")
            // One row is inserted through plain SQL so the upgrade has existing data to carry
            // over.
            execSQL("INSERT INTO messages (sessionId, role, content, timestampMillis, targetLanguageCode, programTypeId) VALUES (1, 'USER', 'old', 5, 'es', 'p')")
            // Setting the user version to 3 is what makes Room run its upgrade path on the next
            // open.
            version = 3
            close()
        }

        // Reopening through the module upgrades the file from version 3 to the current schema,
        // which must report version 5 at the end.
        db = DatabaseModule.provideDatabase(context)
        val old = DatabaseModule.provideMessageDao(db).getForSession(1).single()
        assertEquals("old", old.content)
        // Columns added by the upgrade read back as null and as the MARKDOWN default for the row
        // that existed before.
        assertNull(old.textForTts)
        assertEquals("MARKDOWN", old.contentFormat)
        // The schedule tables created during the upgrade accept rows and link sessions to their
        // schedule.
        DatabaseModule.provideScheduleDao(db).upsert(schedule("s1", "es", "08:00"))
        DatabaseModule.provideScheduledSessionDao(db).upsert(session("a", "s1", 100))
        assertEquals(1, DatabaseModule.provideScheduledSessionDao(db).getSessionsForSchedule("s1").first().size)
        assertEquals(5, db.openHelper.readableDatabase.version)
    }

    /**
     * Every schedule belongs to user u, which the user-filtered queries rely on; the remaining
     * positional values are shared across all schedules.
     */
    private fun schedule(id: String, lang: String, time: String) =
        ScheduleEntity(id, "u", lang, "Practice", "MONDAY,FRIDAY", time, 15, null, "A2", true, 10, 1, 1)

    /**
     * Sessions start as PENDING so that updateStatus has a status to change.
     */
    private fun session(id: String, scheduleId: String, at: Long) =
        ScheduledSessionEntity(id = id, scheduleId = scheduleId, scheduledAt = at, status = "PENDING")

    private companion object {
        // The tests delete and hand-write the database under this name, so it must match the file
        // that provideDatabase opens.
        const val DB_NAME = "tutor.db"
    }
}
