/*
 * Room's implementation of TutorDatabase. It opens the SQLite file through the configured helper
 * factory and creates eight tables at schema version 5. On each open it checks the schema found in
 * the file against the tables its entities expect, and it turns foreign keys on. Each DAO accessor
 * builds its implementation on the first call and returns the same object afterwards.
 * clearAllTables empties every table in one transaction and then compacts the file. The
 * invalidation tracker watches the same eight tables, so observers learn of writes to any of them.
 */
package com.jalmeria.english.data.local.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalmeria.english.data.local.db.dao.ExerciseDao;
import com.jalmeria.english.data.local.db.dao.ExerciseDao_Impl;
import com.jalmeria.english.data.local.db.dao.MessageDao;
import com.jalmeria.english.data.local.db.dao.MessageDao_Impl;
import com.jalmeria.english.data.local.db.dao.MistakeDao;
import com.jalmeria.english.data.local.db.dao.MistakeDao_Impl;
import com.jalmeria.english.data.local.db.dao.ProfileDao;
import com.jalmeria.english.data.local.db.dao.ProfileDao_Impl;
import com.jalmeria.english.data.local.db.dao.PronunciationDao;
import com.jalmeria.english.data.local.db.dao.PronunciationDao_Impl;
import com.jalmeria.english.data.local.db.dao.ScheduleDao;
import com.jalmeria.english.data.local.db.dao.ScheduleDao_Impl;
import com.jalmeria.english.data.local.db.dao.ScheduledSessionDao;
import com.jalmeria.english.data.local.db.dao.ScheduledSessionDao_Impl;
import com.jalmeria.english.data.local.db.dao.SessionDao;
import com.jalmeria.english.data.local.db.dao.SessionDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TutorDatabase_Impl extends TutorDatabase {
  // Each DAO field starts null and is filled by its accessor under the database's lock. Being
  // volatile, the field is read outside the lock only after it has been fully assigned.
  private volatile ProfileDao _profileDao;

  private volatile SessionDao _sessionDao;

  private volatile MessageDao _messageDao;

  private volatile ExerciseDao _exerciseDao;

  private volatile MistakeDao _mistakeDao;

  private volatile PronunciationDao _pronunciationDao;

  private volatile ScheduleDao _scheduleDao;

  private volatile ScheduledSessionDao _scheduledSessionDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper compares version 5 with the file's version to choose between creating,
    // migrating and opening. It checks the hashes passed after the delegate against the one kept
    // in room_master_table, so a changed schema without a new version is refused.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs only for a file that has no schema yet. learner_profile's id has no AUTOINCREMENT,
        // so every insert must supply the key itself.
        db.execSQL("CREATE TABLE IF NOT EXISTS `learner_profile` (`id` INTEGER NOT NULL, `nativeLanguageCode` TEXT NOT NULL, `targetLanguageCode` TEXT NOT NULL, `levelCode` TEXT NOT NULL, `interestsCsv` TEXT NOT NULL, `onboardingCompleted` INTEGER NOT NULL, `activeProgramTypeId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. The only nullable
        // columns in sessions are endedAtMillis and averageFluency.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startedAtMillis` INTEGER NOT NULL, `endedAtMillis` INTEGER, `messageCount` INTEGER NOT NULL, `averageFluency` REAL, `mistakesFixed` INTEGER NOT NULL, `active` INTEGER NOT NULL, `synced` INTEGER NOT NULL, `targetLanguageCode` TEXT NOT NULL, `programTypeId` TEXT NOT NULL)");
        // sessionId references sessions.id with ON DELETE CASCADE. The index on sessionId created
        // below lets the cascade and lookups by session find the matching exercises without
        // scanning the whole table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `exercises` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `prompt` TEXT NOT NULL, `answerKey` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, `targetLanguageCode` TEXT NOT NULL, `programTypeId` TEXT NOT NULL, FOREIGN KEY(`sessionId`) REFERENCES `sessions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_exercises_sessionId` ON `exercises` (`sessionId`)");
        // mistakes, pronunciation_scores and messages each carry a sessionId but declare no
        // foreign key. Their rows therefore stay when the session they name is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mistakes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `description` TEXT NOT NULL, `fixed` INTEGER NOT NULL, `createdAtMillis` INTEGER NOT NULL, `targetLanguageCode` TEXT NOT NULL, `programTypeId` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `pronunciation_scores` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `accuracy` REAL NOT NULL, `fluency` REAL NOT NULL, `completeness` REAL NOT NULL, `overall` REAL NOT NULL, `transcript` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, `targetLanguageCode` TEXT NOT NULL, `programTypeId` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `role` TEXT NOT NULL, `content` TEXT NOT NULL, `correction` TEXT, `timestampMillis` INTEGER NOT NULL, `targetLanguageCode` TEXT NOT NULL, `programTypeId` TEXT NOT NULL, `textForTts` TEXT, `contentFormat` TEXT NOT NULL)");
        // Schedules and scheduled sessions use TEXT primary keys, so callers supply the ids.
        // Deleting a schedule cascades to its scheduled_sessions rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `schedules` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `targetLanguage` TEXT NOT NULL, `title` TEXT NOT NULL, `daysOfWeek` TEXT NOT NULL, `timeOfDay` TEXT NOT NULL, `durationMinutes` INTEGER NOT NULL, `topic` TEXT, `cefrLevel` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, `reminderMinutesBefore` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_schedules_userId` ON `schedules` (`userId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_schedules_targetLanguage` ON `schedules` (`targetLanguage`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `scheduled_sessions` (`id` TEXT NOT NULL, `scheduleId` TEXT NOT NULL, `scheduledAt` INTEGER NOT NULL, `startedAt` INTEGER, `completedAt` INTEGER, `status` TEXT NOT NULL, `rescheduledTo` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`scheduleId`) REFERENCES `schedules`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_scheduled_sessions_scheduleId` ON `scheduled_sessions` (`scheduleId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_scheduled_sessions_scheduledAt` ON `scheduled_sessions` (`scheduledAt`)");
        // room_master_table stores the identity hash that later opens compare with the one given
        // to RoomOpenHelper. The two must be equal for the file to open without a migration.
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '720b7d22962d5d8938aeaf2505b20ac8')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops all eight tables, which discards their data; RoomOpenHelper calls this when it
        // falls back to a destructive migration. The callbacks' onDestructiveMigration runs only
        // after every drop has finished.
        db.execSQL("DROP TABLE IF EXISTS `learner_profile`");
        db.execSQL("DROP TABLE IF EXISTS `sessions`");
        db.execSQL("DROP TABLE IF EXISTS `exercises`");
        db.execSQL("DROP TABLE IF EXISTS `mistakes`");
        db.execSQL("DROP TABLE IF EXISTS `pronunciation_scores`");
        db.execSQL("DROP TABLE IF EXISTS `messages`");
        db.execSQL("DROP TABLE IF EXISTS `schedules`");
        db.execSQL("DROP TABLE IF EXISTS `scheduled_sessions`");
        // mCallbacks is read into a local first, so the null check and the loop work on the same
        // list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Registered callbacks get onCreate only for a newly created file, after createAllTables
        // has run.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // onOpen runs on every open, after creation or migration. The connection is recorded
        // first, then foreign keys are switched on and the invalidation tracker is set up. User
        // callbacks run last, so they already see foreign keys enforced.
        mDatabase = db;
        // exercises and scheduled_sessions declare cascading foreign keys, which SQLite enforces
        // only with this pragma on.
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Before migrations run, DBUtil drops the triggers that keep FTS tables in sync. None of
        // these eight tables is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // This is left empty because none of these tables is an FTS table, so no sync triggers have
      // to be recreated after migrating.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Runs after migrations: each table as found must equal the one derived from its entity.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each expected TableInfo lists columns by name with their type, their NOT NULL flag and
        // their primary-key position (1 for the key column, 0 for the rest). It also lists foreign
        // keys and indices. TableInfo.equals compares all of these. For example, making
        // messages.correction NOT NULL in the entity without a matching migration would fail here.
        final TableInfo[] _expected = new TableInfo[] {
            __table("learner_profile", __columns(
                __column("id", "INTEGER", true, 1),
                __column("nativeLanguageCode", "TEXT", true, 0),
                __column("targetLanguageCode", "TEXT", true, 0),
                __column("levelCode", "TEXT", true, 0),
                __column("interestsCsv", "TEXT", true, 0),
                __column("onboardingCompleted", "INTEGER", true, 0),
                __column("activeProgramTypeId", "TEXT", true, 0)),
                new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)),
            __table("sessions", __columns(
                __column("id", "INTEGER", true, 1),
                __column("startedAtMillis", "INTEGER", true, 0),
                __column("endedAtMillis", "INTEGER", false, 0),
                __column("messageCount", "INTEGER", true, 0),
                __column("averageFluency", "REAL", false, 0),
                __column("mistakesFixed", "INTEGER", true, 0),
                __column("active", "INTEGER", true, 0),
                __column("synced", "INTEGER", true, 0),
                __column("targetLanguageCode", "TEXT", true, 0),
                __column("programTypeId", "TEXT", true, 0)),
                new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)),
            __table("exercises", __columns(
                __column("id", "INTEGER", true, 1),
                __column("sessionId", "INTEGER", true, 0),
                __column("prompt", "TEXT", true, 0),
                __column("answerKey", "TEXT", true, 0),
                __column("createdAtMillis", "INTEGER", true, 0),
                __column("targetLanguageCode", "TEXT", true, 0),
                __column("programTypeId", "TEXT", true, 0)),
                __foreignKeys(new TableInfo.ForeignKey("sessions", "CASCADE", "NO ACTION", Arrays.asList("sessionId"), Arrays.asList("id"))),
                __indices(__index("index_exercises_sessionId", "sessionId"))),
            __table("mistakes", __columns(
                __column("id", "INTEGER", true, 1),
                __column("sessionId", "INTEGER", true, 0),
                __column("description", "TEXT", true, 0),
                __column("fixed", "INTEGER", true, 0),
                __column("createdAtMillis", "INTEGER", true, 0),
                __column("targetLanguageCode", "TEXT", true, 0),
                __column("programTypeId", "TEXT", true, 0)),
                new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)),
            __table("pronunciation_scores", __columns(
                __column("id", "INTEGER", true, 1),
                __column("sessionId", "INTEGER", true, 0),
                __column("accuracy", "REAL", true, 0),
                __column("fluency", "REAL", true, 0),
                __column("completeness", "REAL", true, 0),
                __column("overall", "REAL", true, 0),
                __column("transcript", "TEXT", true, 0),
                __column("createdAtMillis", "INTEGER", true, 0),
                __column("targetLanguageCode", "TEXT", true, 0),
                __column("programTypeId", "TEXT", true, 0)),
                new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)),
            __table("messages", __columns(
                __column("id", "INTEGER", true, 1),
                __column("sessionId", "INTEGER", true, 0),
                __column("role", "TEXT", true, 0),
                __column("content", "TEXT", true, 0),
                __column("correction", "TEXT", false, 0),
                __column("timestampMillis", "INTEGER", true, 0),
                __column("targetLanguageCode", "TEXT", true, 0),
                __column("programTypeId", "TEXT", true, 0),
                __column("textForTts", "TEXT", false, 0),
                __column("contentFormat", "TEXT", true, 0)),
                new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)),
            __table("schedules", __columns(
                __column("id", "TEXT", true, 1),
                __column("userId", "TEXT", true, 0),
                __column("targetLanguage", "TEXT", true, 0),
                __column("title", "TEXT", true, 0),
                __column("daysOfWeek", "TEXT", true, 0),
                __column("timeOfDay", "TEXT", true, 0),
                __column("durationMinutes", "INTEGER", true, 0),
                __column("topic", "TEXT", false, 0),
                __column("cefrLevel", "TEXT", true, 0),
                __column("isEnabled", "INTEGER", true, 0),
                __column("reminderMinutesBefore", "INTEGER", true, 0),
                __column("createdAt", "INTEGER", true, 0),
                __column("updatedAt", "INTEGER", true, 0)),
                new HashSet<TableInfo.ForeignKey>(0),
                __indices(__index("index_schedules_userId", "userId"), __index("index_schedules_targetLanguage", "targetLanguage"))),
            __table("scheduled_sessions", __columns(
                __column("id", "TEXT", true, 1),
                __column("scheduleId", "TEXT", true, 0),
                __column("scheduledAt", "INTEGER", true, 0),
                __column("startedAt", "INTEGER", false, 0),
                __column("completedAt", "INTEGER", false, 0),
                __column("status", "TEXT", true, 0),
                __column("rescheduledTo", "INTEGER", false, 0)),
                __foreignKeys(new TableInfo.ForeignKey("schedules", "CASCADE", "NO ACTION", Arrays.asList("scheduleId"), Arrays.asList("id"))),
                __indices(__index("index_scheduled_sessions_scheduleId", "scheduleId"), __index("index_scheduled_sessions_scheduledAt", "scheduledAt"))),
        };
        // Tables are checked in the order listed, and the check stops at the first one that
        // differs. The message names that table and shows both the expected and the found version,
        // and RoomOpenHelper fails the open with that text.
        for (TableInfo _info : _expected) {
          final TableInfo _existing = TableInfo.read(db, _info.name);
          if (!_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, _info.name + ".\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "720b7d22962d5d8938aeaf2505b20ac8", "982f2959202420758b58c7bda6b3ca59");
    // Name and callback come from the configuration and go to the configured helper factory. A
    // null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No column declares a default value, and CREATED_FROM_ENTITY marks every column built here as
  // the expected side of the comparison.
  private static TableInfo.Column __column(final String name, final String type,
      final boolean notNull, final int primaryKeyPosition) {
    return new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
  }

  // Columns are keyed by name, so their listed order does not affect the comparison. A duplicated
  // name would keep only the last entry.
  private static HashMap<String, TableInfo.Column> __columns(final TableInfo.Column... columns) {
    final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(columns.length);
    for (TableInfo.Column _column : columns) {
      _columns.put(_column.name, _column);
    }
    return _columns;
  }

  private static HashSet<TableInfo.ForeignKey> __foreignKeys(final TableInfo.ForeignKey... keys) {
    return new HashSet<TableInfo.ForeignKey>(Arrays.asList(keys));
  }

  // Every index built here is non-unique, covers a single column and sorts ascending.
  private static TableInfo.Index __index(final String name, final String column) {
    return new TableInfo.Index(name, false, Arrays.asList(column), Arrays.asList("ASC"));
  }

  private static HashSet<TableInfo.Index> __indices(final TableInfo.Index... indices) {
    return new HashSet<TableInfo.Index>(Arrays.asList(indices));
  }

  private static TableInfo __table(final String name, final HashMap<String, TableInfo.Column> columns,
      final HashSet<TableInfo.ForeignKey> foreignKeys, final HashSet<TableInfo.Index> indices) {
    return new TableInfo(name, columns, foreignKeys, indices);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the table names listed here can signal changes to observing queries. A table left out
    // of this list would never notify its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "learner_profile","sessions","exercises","mistakes","pronunciation_scores","messages","schedules","scheduled_sessions");
  }

  @Override
  public void clearAllTables() {
    // The deletes, the checkpoint and the VACUUM all block, so the call is rejected on the main
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deferring foreign key checks to commit lets parents be cleared before their children.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Parent tables such as sessions and schedules are emptied before their children. Because
      // the checks are deferred and every table is empty by commit, no reference is left dangling
      // when the checks run.
      _db.execSQL("DELETE FROM `learner_profile`");
      _db.execSQL("DELETE FROM `sessions`");
      _db.execSQL("DELETE FROM `exercises`");
      _db.execSQL("DELETE FROM `mistakes`");
      _db.execSQL("DELETE FROM `pronunciation_scores`");
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `schedules`");
      _db.execSQL("DELETE FROM `scheduled_sessions`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction always runs. If a delete threw, setTransactionSuccessful was never reached,
      // so the deletes roll back.
      super.endTransaction();
      // A full WAL checkpoint writes the emptied pages back into the main file before VACUUM
      // shrinks it. The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when this call was nested in a
      // caller's outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ProfileDao profileDao() {
    // The unsynchronised read serves every call after the first. The second check inside the lock
    // stops two racing threads from building two instances. All eight accessors lock on the
    // database object itself.
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          // The DAO receives this database, so its queries and transactions run through this
          // instance's open helper.
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  @Override
  public SessionDao sessionDao() {
    if (_sessionDao != null) {
      return _sessionDao;
    } else {
      synchronized(this) {
        if(_sessionDao == null) {
          _sessionDao = new SessionDao_Impl(this);
        }
        return _sessionDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public ExerciseDao exerciseDao() {
    if (_exerciseDao != null) {
      return _exerciseDao;
    } else {
      synchronized(this) {
        if(_exerciseDao == null) {
          _exerciseDao = new ExerciseDao_Impl(this);
        }
        return _exerciseDao;
      }
    }
  }

  @Override
  public MistakeDao mistakeDao() {
    if (_mistakeDao != null) {
      return _mistakeDao;
    } else {
      synchronized(this) {
        if(_mistakeDao == null) {
          _mistakeDao = new MistakeDao_Impl(this);
        }
        return _mistakeDao;
      }
    }
  }

  @Override
  public PronunciationDao pronunciationDao() {
    if (_pronunciationDao != null) {
      return _pronunciationDao;
    } else {
      synchronized(this) {
        if(_pronunciationDao == null) {
          _pronunciationDao = new PronunciationDao_Impl(this);
        }
        return _pronunciationDao;
      }
    }
  }

  @Override
  public ScheduleDao scheduleDao() {
    if (_scheduleDao != null) {
      return _scheduleDao;
    } else {
      synchronized(this) {
        if(_scheduleDao == null) {
          _scheduleDao = new ScheduleDao_Impl(this);
        }
        return _scheduleDao;
      }
    }
  }

  @Override
  public ScheduledSessionDao scheduledSessionDao() {
    if (_scheduledSessionDao != null) {
      return _scheduledSessionDao;
    } else {
      synchronized(this) {
        if(_scheduledSessionDao == null) {
          // The lock is shared with the other accessors, so first calls of different DAOs on
          // different threads wait for one another briefly.
          _scheduledSessionDao = new ScheduledSessionDao_Impl(this);
        }
        return _scheduledSessionDao;
      }
    }
  }
}
