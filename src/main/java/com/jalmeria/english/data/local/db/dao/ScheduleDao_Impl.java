/*
 * Manages schedules in the schedules table, keyed by a string id. It upserts schedules, deletes
 * them by id or by user and language, offers three filtered live lists, and looks one up by id.
 * The insert and the update both bind through __bind, so their first thirteen parameters always
 * match; the update adds the id again at position 14 for its WHERE clause. Both deletes go through
 * __execute, which binds its string arguments in order and runs the statement in a transaction.
 * The live lists share __observe, and every list read goes through __readAll, so a ScheduleEntity
 * is decoded in only one place.
 */
package com.jalmeria.english.data.local.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmeria.english.data.local.db.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleDao_Impl implements ScheduleDao {
  private final RoomDatabase __db;

  // Pairs an insert adapter with an update adapter for the same entity; upsert tries the first and
  // uses the second when the id already exists.
  private final EntityUpsertionAdapter<ScheduleEntity> __upsertionAdapterOfScheduleEntity;

  // Compiled once; __execute acquires and releases it around each delete by id.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Compiled once for deleting every schedule of one user and one language.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForLanguage;

  public ScheduleDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // An insert that hits an existing id falls back to an update of that row, which, unlike
    // REPLACE, deletes nothing and so leaves the cascading scheduled_sessions in place.
    this.__upsertionAdapterOfScheduleEntity = new EntityUpsertionAdapter<ScheduleEntity>(new EntityInsertionAdapter<ScheduleEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // This is a plain INSERT without OR REPLACE, so a clash on id shows up as a constraint
        // failure that the upsertion adapter can turn into an update.
        return "INSERT INTO `schedules` (`id`,`userId`,`targetLanguage`,`title`,`daysOfWeek`,`timeOfDay`,`durationMinutes`,`topic`,`cefrLevel`,`isEnabled`,`reminderMinutesBefore`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ScheduleEntity entity) {
        __bind(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<ScheduleEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // id is set to its own value, which lets the shared __bind fill positions 1 to 13
        // unchanged.
        return "UPDATE `schedules` SET `id` = ?,`userId` = ?,`targetLanguage` = ?,`title` = ?,`daysOfWeek` = ?,`timeOfDay` = ?,`durationMinutes` = ?,`topic` = ?,`cefrLevel` = ?,`isEnabled` = ?,`reminderMinutesBefore` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ScheduleEntity entity) {
        __bind(statement, entity);
        // Position 14 is the WHERE argument; upserting a schedule with id "a" rewrites only the
        // row whose id is "a".
        statement.bindString(14, entity.getId());
      }
    });
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM schedules WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForLanguage = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM schedules WHERE userId = ? AND targetLanguage = ?";
        return _query;
      }
    };
  }

  // Bind indices follow the column order of the insert and of the update's SET list.
  private static void __bind(@NonNull final SupportSQLiteStatement statement,
      @NonNull final ScheduleEntity entity) {
    // The id is a caller-supplied string rather than a generated number, so there is no nullif
    // handling as in the other tables.
    statement.bindString(1, entity.getId());
    statement.bindString(2, entity.getUserId());
    statement.bindString(3, entity.getTargetLanguage());
    statement.bindString(4, entity.getTitle());
    statement.bindString(5, entity.getDaysOfWeek());
    statement.bindString(6, entity.getTimeOfDay());
    statement.bindLong(7, entity.getDurationMinutes());
    // An absent topic is stored as SQL NULL, and __readAll maps it back to null.
    if (entity.getTopic() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getTopic());
    }
    statement.bindString(9, entity.getCefrLevel());
    // isEnabled is written as 1 or 0, which the getActiveSchedules filter isEnabled = 1 relies on.
    statement.bindLong(10, entity.isEnabled() ? 1 : 0);
    statement.bindLong(11, entity.getReminderMinutesBefore());
    statement.bindLong(12, entity.getCreatedAt());
    statement.bindLong(13, entity.getUpdatedAt());
  }

  @Override
  public Object upsert(final ScheduleEntity schedule, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The outer transaction makes the insert attempt and any fallback update one atomic
          // write.
          __upsertionAdapterOfScheduleEntity.upsert(schedule);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String id, final Continuation<? super Unit> $completion) {
    // Binds the id as the only argument of the DELETE by id.
    return __execute(__preparedStmtOfDelete, $completion, id);
  }

  @Override
  public Object deleteForLanguage(final String userId, final String lang,
      final Continuation<? super Unit> $completion) {
    // The argument order userId, lang must match the placeholder order in the DELETE, and
    // __execute binds it as given.
    return __execute(__preparedStmtOfDeleteForLanguage, $completion, userId, lang);
  }

  // Shared by both deletes. The number of arguments must equal the statement's placeholders, and
  // nothing here checks it. For example, deleteForLanguage("u1", "es") binds "u1" at 1 and "es" at
  // 2. The statement goes back to the pool in the outer finally even when the delete throws.
  private Object __execute(final SharedSQLiteStatement shared,
      final Continuation<? super Unit> $completion, final String... args) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = shared.acquire();
        for (int _i = 0; _i < args.length; _i++) {
          // SQLite bind positions start at 1, hence _i + 1.
          _stmt.bindString(_i + 1, args[_i]);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          shared.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<ScheduleEntity>> getSchedulesForLanguage(final String userId, final String lang) {
    // timeOfDay is read as a string, so ORDER BY sorts it as text.
    final String _sql = "SELECT * FROM schedules WHERE userId = ? AND targetLanguage = ? ORDER BY timeOfDay ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, userId);
    _statement.bindString(2, lang);
    return __observe(_statement);
  }

  @Override
  public Flow<List<ScheduleEntity>> getSchedulesForUser(final String userId) {
    // Sorts first by targetLanguage, then by timeOfDay within each language.
    final String _sql = "SELECT * FROM schedules WHERE userId = ? ORDER BY targetLanguage, timeOfDay ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, userId);
    return __observe(_statement);
  }

  @Override
  public Flow<List<ScheduleEntity>> getActiveSchedules(final String userId) {
    // With no ORDER BY the query does not fix the order of the enabled schedules.
    final String _sql = "SELECT * FROM schedules WHERE userId = ? AND isEnabled = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, userId);
    return __observe(_statement);
  }

  @Override
  public Object getScheduleById(final String id,
      final Continuation<? super ScheduleEntity> $completion) {
    final String _sql = "SELECT * FROM schedules WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ScheduleEntity>() {
      @Override
      @Nullable
      public ScheduleEntity call() throws Exception {
        try {
          // Reuses the list mapper and keeps the first row; an empty result gives null.
          final List<ScheduleEntity> _rows = __readAll(_statement);
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          // This is a one-shot read, so the statement is released after its single run.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Re-runs the query whenever schedules is invalidated; the statement stays bound for the life of
  // the flow.
  private Flow<List<ScheduleEntity>> __observe(final RoomSQLiteQuery _statement) {
    return CoroutinesRoom.createFlow(__db, false, new String[] {"schedules"}, new Callable<List<ScheduleEntity>>() {
      @Override
      @NonNull
      public List<ScheduleEntity> call() throws Exception {
        return __readAll(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The caller owns the statement and decides when to release it; this method only opens and
  // closes a cursor for one pass.
  private List<ScheduleEntity> __readAll(@NonNull final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name on each call, so the SELECT * column order is irrelevant; a
      // missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTargetLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguage");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDaysOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "daysOfWeek");
      final int _cursorIndexOfTimeOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "timeOfDay");
      final int _cursorIndexOfDurationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMinutes");
      final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfCefrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "cefrLevel");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
      final int _cursorIndexOfReminderMinutesBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderMinutesBefore");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // No matching rows give an empty list, never null.
      final List<ScheduleEntity> _result = new ArrayList<ScheduleEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Topic keeps null through isNull, isEnabled is decoded with != 0, and durationMinutes and
        // reminderMinutesBefore are read as int.
        _result.add(new ScheduleEntity(
            _cursor.getString(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfUserId),
            _cursor.getString(_cursorIndexOfTargetLanguage),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfDaysOfWeek),
            _cursor.getString(_cursorIndexOfTimeOfDay),
            _cursor.getInt(_cursorIndexOfDurationMinutes),
            _cursor.isNull(_cursorIndexOfTopic) ? null : _cursor.getString(_cursorIndexOfTopic),
            _cursor.getString(_cursorIndexOfCefrLevel),
            _cursor.getInt(_cursorIndexOfIsEnabled) != 0,
            _cursor.getInt(_cursorIndexOfReminderMinutesBefore),
            _cursor.getLong(_cursorIndexOfCreatedAt),
            _cursor.getLong(_cursorIndexOfUpdatedAt)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
