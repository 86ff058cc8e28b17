/*
 * Implements session persistence over a Room database, where each session belongs to a track
 * identified by a target language code and a program type id. Inserts and updates share __bind for
 * the ten entity columns, and the update binds the id once more for its WHERE clause.
 * deactivateTrack closes the open sessions of one track with a single SQL update. One-shot reads
 * go through __getOne and live lists through __observe, and both map rows with the same cursor
 * converter. Every write runs inside a transaction on the write path of CoroutinesRoom.execute.
 */
package com.jalmeria.english.data.local.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmeria.english.data.local.db.entity.SessionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDao_Impl implements SessionDao {
  // Database shared by every method for statements, transactions and queries.
  private final RoomDatabase __db;

  // Used only by insert. Its SQL turns id 0 into a new row and otherwise replaces any row that
  // clashes with the entity.
  private final EntityInsertionAdapter<SessionEntity> __insertionAdapterOfSessionEntity;

  // Rewrites every column of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<SessionEntity> __updateAdapterOfSessionEntity;

  // Reusable statement for deactivateTrack; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeactivateTrack;

  // Builds the three holders once. They only supply SQL and binding, and nothing runs here.
  public SessionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionEntity = new EntityInsertionAdapter<SessionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite assigns a fresh rowid.
        return "INSERT OR REPLACE INTO `sessions` (`id`,`startedAtMillis`,`endedAtMillis`,`messageCount`,`averageFluency`,`mistakesFixed`,`active`,`synced`,`targetLanguageCode`,`programTypeId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SessionEntity entity) {
        __bind(statement, entity);
      }
    };
    this.__updateAdapterOfSessionEntity = new EntityDeletionOrUpdateAdapter<SessionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint failure abort this statement and throw. An id that matches
        // no row updates nothing.
        return "UPDATE OR ABORT `sessions` SET `id` = ?,`startedAtMillis` = ?,`endedAtMillis` = ?,`messageCount` = ?,`averageFluency` = ?,`mistakesFixed` = ?,`active` = ?,`synced` = ?,`targetLanguageCode` = ?,`programTypeId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SessionEntity entity) {
        __bind(statement, entity);
        // Index 11 is the WHERE id placeholder, after the ten SET values bound by __bind. Index 1
        // rewrites id with the same value.
        statement.bindLong(11, entity.getId());
      }
    };
    this.__preparedStmtOfDeactivateTrack = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets endedAtMillis to the current Unix time in whole seconds times 1000, so 42 seconds
        // becomes 42000 and the last three digits are always zero. Rows that have already ended
        // are untouched, and every open row of the track is closed, not just the newest.
        final String _query = "UPDATE sessions SET endedAtMillis = CAST(strftime('%s', 'now') AS INTEGER) * 1000, active = 0 WHERE endedAtMillis IS NULL AND targetLanguageCode = ? AND programTypeId = ?";
        return _query;
      }
    };
  }

  // Bind indices follow the column order of the insert and of the update's SET list.
  private static void __bind(@NonNull final SupportSQLiteStatement statement,
      @NonNull final SessionEntity entity) {
    // Id binds as a plain long even on insert; a 0 here is the value that nullif turns into NULL.
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.getStartedAtMillis());
    if (entity.getEndedAtMillis() == null) {
      statement.bindNull(3);
    } else {
      statement.bindLong(3, entity.getEndedAtMillis());
    }
    statement.bindLong(4, entity.getMessageCount());
    // An absent fluency is stored as NULL; a present one is written with bindDouble and read back
    // with getFloat.
    if (entity.getAverageFluency() == null) {
      statement.bindNull(5);
    } else {
      statement.bindDouble(5, entity.getAverageFluency());
    }
    statement.bindLong(6, entity.getMistakesFixed());
    // Booleans are stored as 1 or 0, and the converter reads any nonzero value back as true.
    statement.bindLong(7, entity.getActive() ? 1 : 0);
    statement.bindLong(8, entity.getSynced() ? 1 : 0);
    statement.bindString(9, entity.getTargetLanguageCode());
    statement.bindString(10, entity.getProgramTypeId());
  }

  @Override
  public Object insert(final SessionEntity session, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the written row. With id 0, that is the key SQLite just assigned.
          final Long _result = __insertionAdapterOfSessionEntity.insertAndReturnId(session);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final SessionEntity session, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE for this one entity, and its affected-row count is not passed
          // back to the caller.
          __updateAdapterOfSessionEntity.handle(session);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deactivateTrack(final String targetLanguageCode, final String programTypeId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Values are bound before the transaction opens. The outer finally releases the statement
        // even if the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeactivateTrack.acquire();
        _stmt.bindString(1, targetLanguageCode);
        _stmt.bindString(2, programTypeId);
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
          __preparedStmtOfDeactivateTrack.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getById(final long id, final Continuation<? super SessionEntity> $completion) {
    final String _sql = "SELECT * FROM sessions WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // The id binds as a long, and the result is null when no row has this id.
    return __getOne(_statement, $completion);
  }

  @Override
  public Object getActiveSession(final String targetLanguageCode, final String programTypeId,
      final Continuation<? super SessionEntity> $completion) {
    // Selects open sessions of the track with the newest start first, so LIMIT 1 yields only the
    // latest one when several are open.
    final String _sql = "SELECT * FROM sessions WHERE endedAtMillis IS NULL AND targetLanguageCode = ? AND programTypeId = ? ORDER BY startedAtMillis DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, targetLanguageCode);
    _statement.bindString(2, programTypeId);
    return __getOne(_statement, $completion);
  }

  @Override
  public Object countAll(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM sessions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The 0 fallback covers a cursor with no first row. The statement is released here
          // because this query runs only once.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<SessionEntity>> observeAll() {
    final String _sql = "SELECT * FROM sessions ORDER BY startedAtMillis DESC";
    // The query has no parameters, so the statement is acquired with zero bind slots.
    return __observe(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Flow<List<SessionEntity>> observeForLanguage(final String targetLanguageCode) {
    final String _sql = "SELECT * FROM sessions WHERE targetLanguageCode = ? ORDER BY startedAtMillis DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, targetLanguageCode);
    return __observe(_statement);
  }

  @Override
  public Flow<List<SessionEntity>> observeCompleted(final String targetLanguageCode,
      final String programTypeId) {
    // Selects only sessions that have an endedAtMillis, limited to one track, newest first.
    final String _sql = "SELECT * FROM sessions WHERE endedAtMillis IS NOT NULL AND targetLanguageCode = ? AND programTypeId = ? ORDER BY startedAtMillis DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, targetLanguageCode);
    _statement.bindString(2, programTypeId);
    return __observe(_statement);
  }

  @Override
  public Flow<List<SessionEntity>> observeForTrack(final String targetLanguageCode,
      final String programTypeId) {
    final String _sql = "SELECT * FROM sessions WHERE targetLanguageCode = ? AND programTypeId = ? ORDER BY startedAtMillis DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, targetLanguageCode);
    _statement.bindString(2, programTypeId);
    return __observe(_statement);
  }

  // One-shot read of the first row, or null when the query matches none.
  private Object __getOne(final RoomSQLiteQuery _statement,
      final Continuation<? super SessionEntity> $completion) {
    // The cancellation signal lets the query stop when the caller's coroutine is cancelled. The
    // false flag runs the read outside a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SessionEntity>() {
      @Override
      @Nullable
      public SessionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Maps only the first row. With several matches the rest are ignored, and with none the
          // result is null.
          return _cursor.moveToFirst() ? __entityCursorConverter_comJalmeriaEnglishDataLocalDbEntitySessionEntity(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Re-runs the query whenever sessions is invalidated; the statement stays bound for the life of
  // the flow.
  private Flow<List<SessionEntity>> __observe(final RoomSQLiteQuery _statement) {
    // Only sessions is observed, so each observe method re-queries after any write to that table,
    // including writes to rows outside its filter.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"sessions"}, new Callable<List<SessionEntity>>() {
      @Override
      @NonNull
      public List<SessionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The row count presizes the list. The cursor closes in finally, but the statement is
          // kept for later re-runs.
          final List<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comJalmeriaEnglishDataLocalDbEntitySessionEntity(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable itself is finalized, because every re-run reuses this
        // bound statement.
        _statement.release();
      }
    });
  }

  // Maps the cursor's current row, so the caller must position the cursor first. Column indices
  // are resolved by name on every call, and a missing column throws.
  private SessionEntity __entityCursorConverter_comJalmeriaEnglishDataLocalDbEntitySessionEntity(
      @NonNull final Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfStartedAtMillis = CursorUtil.getColumnIndexOrThrow(cursor, "startedAtMillis");
    final int _cursorIndexOfEndedAtMillis = CursorUtil.getColumnIndexOrThrow(cursor, "endedAtMillis");
    final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(cursor, "messageCount");
    final int _cursorIndexOfAverageFluency = CursorUtil.getColumnIndexOrThrow(cursor, "averageFluency");
    final int _cursorIndexOfMistakesFixed = CursorUtil.getColumnIndexOrThrow(cursor, "mistakesFixed");
    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(cursor, "active");
    final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(cursor, "synced");
    final int _cursorIndexOfTargetLanguageCode = CursorUtil.getColumnIndexOrThrow(cursor, "targetLanguageCode");
    final int _cursorIndexOfProgramTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "programTypeId");
    // Each nullable column is checked with isNull first, so NULL stays null; the flags become true
    // for any nonzero stored value.
    return new SessionEntity(
        cursor.getLong(_cursorIndexOfId),
        cursor.getLong(_cursorIndexOfStartedAtMillis),
        cursor.isNull(_cursorIndexOfEndedAtMillis) ? null : cursor.getLong(_cursorIndexOfEndedAtMillis),
        cursor.getInt(_cursorIndexOfMessageCount),
        cursor.isNull(_cursorIndexOfAverageFluency) ? null : cursor.getFloat(_cursorIndexOfAverageFluency),
        cursor.getInt(_cursorIndexOfMistakesFixed),
        cursor.getInt(_cursorIndexOfActive) != 0,
        cursor.getInt(_cursorIndexOfSynced) != 0,
        cursor.getString(_cursorIndexOfTargetLanguageCode),
        cursor.getString(_cursorIndexOfProgramTypeId));
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Compiled on each call instead of coming from a shared holder. It deletes every row
        // inside one transaction, and an empty table simply commits.
        final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM sessions");
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
