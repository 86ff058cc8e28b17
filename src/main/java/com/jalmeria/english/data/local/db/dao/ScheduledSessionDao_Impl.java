/*
 * Implements scheduled-session data access over a Room database. Writes go through an insertion
 * adapter or one of four reusable update and delete statements. Reads either return one row
 * through a suspending call or return a Flow that re-queries as tables change. Every write runs
 * inside a database transaction through CoroutinesRoom.execute with its write flag set, and the
 * statement-based writes share __executeUpdateDelete. All reads map rows through __readAll, so the
 * column-to-constructor mapping lives in one place, and the instance holds only the database and
 * the holders built once in the constructor.
 */
package com.jalmeria.english.data.local.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmeria.english.data.local.db.entity.ScheduledSessionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduledSessionDao_Impl implements ScheduledSessionDao {
  // Database that every statement, transaction and query in this class runs against; it is shared
  // by all methods.
  private final RoomDatabase __db;

  // Writes whole entities with INSERT OR REPLACE, so both upsert methods insert new rows and
  // overwrite any row that clashes with them on a uniqueness constraint.
  private final EntityInsertionAdapter<ScheduledSessionEntity> __insertionAdapterOfScheduledSessionEntity;

  // Each SharedSQLiteStatement holder hands out one reusable statement for its query. Callers must
  // acquire it, bind, run it and then release it, and __executeUpdateDelete handles the run and
  // release steps.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteForSchedule;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  // Builds the adapter and the statement holders once. None of them runs SQL here; they only
  // supply query text and binding.
  public ScheduledSessionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScheduledSessionEntity = new EntityInsertionAdapter<ScheduledSessionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Seven placeholders in the listed column order, so bind must use indices 1 to 7 in that
        // same order.
        return "INSERT OR REPLACE INTO `scheduled_sessions` (`id`,`scheduleId`,`scheduledAt`,`startedAt`,`completedAt`,`status`,`rescheduledTo`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ScheduledSessionEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getScheduleId());
        statement.bindLong(3, entity.getScheduledAt());
        // Each nullable timestamp gets bindNull when absent, because passing the boxed Long to
        // bindLong would unbox null and throw. For example, a session that was never started binds
        // NULL at index 4.
        if (entity.getStartedAt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getStartedAt());
        }
        if (entity.getCompletedAt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getCompletedAt());
        }
        statement.bindString(6, entity.getStatus());
        if (entity.getRescheduledTo() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getRescheduledTo());
        }
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE scheduled_sessions SET status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForSchedule = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM scheduled_sessions WHERE scheduleId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM scheduled_sessions WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM scheduled_sessions WHERE scheduledAt < ?";
        return _query;
      }
    };
  }

  @Override
  public Object upsertAll(final List<ScheduledSessionEntity> sessions,
      final Continuation<? super Unit> $completion) {
    // All rows go in one transaction. If any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the whole batch; an empty list commits nothing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfScheduledSessionEntity.insert(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsert(final ScheduledSessionEntity session,
      final Continuation<? super Unit> $completion) {
    // Same transactional write path as upsertAll, applied to a single entity.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfScheduledSessionEntity.insert(session);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateStatus(final String id, final String status,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Status binds at index 1 and id at index 2 to match the SET-then-WHERE placeholder order.
        // An id that matches no row changes nothing and raises no error.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        _stmt.bindString(1, status);
        _stmt.bindString(2, id);
        return __executeUpdateDelete(__preparedStmtOfUpdateStatus, _stmt);
      }
    }, $completion);
  }

  @Override
  public Object deleteForSchedule(final String scheduleId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Removes every session of one schedule with a single statement; zero matches is not an
        // error.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForSchedule.acquire();
        _stmt.bindString(1, scheduleId);
        return __executeUpdateDelete(__preparedStmtOfDeleteForSchedule, _stmt);
      }
    }, $completion);
  }

  @Override
  public Object delete(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        _stmt.bindString(1, id);
        return __executeUpdateDelete(__preparedStmtOfDelete, _stmt);
      }
    }, $completion);
  }

  @Override
  public Object deleteOlderThan(final long beforeMillis,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The comparison is strict. With beforeMillis 1000, a session at 999 is deleted and one at
        // exactly 1000 is kept.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
        _stmt.bindLong(1, beforeMillis);
        return __executeUpdateDelete(__preparedStmtOfDeleteOlderThan, _stmt);
      }
    }, $completion);
  }

  // Runs the bound statement in a transaction and hands it back to its shared holder.
  private Unit __executeUpdateDelete(final SharedSQLiteStatement shared,
      final SupportSQLiteStatement _stmt) {
    // The outer finally returns the statement to its holder even if the update or the commit
    // throws, so the next acquire can reuse it.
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

  @Override
  public Flow<List<ScheduledSessionEntity>> getSessionsForSchedule(final String scheduleId) {
    // Newest first, so sessions at 300 and 100 come back as [300, 100].
    final String _sql = "SELECT * FROM scheduled_sessions WHERE scheduleId = ? ORDER BY scheduledAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, scheduleId);
    return __observe(new String[] {"scheduled_sessions"}, _statement);
  }

  @Override
  public Flow<List<ScheduledSessionEntity>> getUpcomingSessions(final String userId,
      final long fromMillis) {
    // Returns only sessions whose parent schedule belongs to userId and that fall strictly after
    // fromMillis, soonest first. A session at exactly fromMillis is left out.
    final String _sql = "\n"
            + "        SELECT ss.* FROM scheduled_sessions ss\n"
            + "        INNER JOIN schedules s ON ss.scheduleId = s.id\n"
            + "        WHERE s.userId = ? AND ss.scheduledAt > ?\n"
            + "        ORDER BY ss.scheduledAt ASC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, userId);
    _statement.bindLong(2, fromMillis);
    // The join reads schedules too, so a change to either table re-runs the query.
    return __observe(new String[] {"scheduled_sessions", "schedules"}, _statement);
  }

  @Override
  public Object getSessionById(final String id,
      final Continuation<? super ScheduledSessionEntity> $completion) {
    final String _sql = "SELECT * FROM scheduled_sessions WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    // The cancellation signal lets the running query stop if the calling coroutine is cancelled.
    // The false flag runs the read outside a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ScheduledSessionEntity>() {
      @Override
      @Nullable
      public ScheduledSessionEntity call() throws Exception {
        try {
          // Reuses the list mapper and keeps the first row, returning null when no session has
          // that id. The statement is released afterwards because this query runs only once.
          final List<ScheduledSessionEntity> _rows = __readAll(_statement);
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  // Re-runs the query whenever one of the tables is invalidated; the statement stays bound for the
  // life of the flow.
  private Flow<List<ScheduledSessionEntity>> __observe(final String[] tables,
      final RoomSQLiteQuery _statement) {
    return CoroutinesRoom.createFlow(__db, false, tables, new Callable<List<ScheduledSessionEntity>>() {
      @Override
      @NonNull
      public List<ScheduledSessionEntity> call() throws Exception {
        // Runs again for each emission, after every invalidation of the observed tables.
        return __readAll(_statement);
      }

      @Override
      protected void finalize() {
        // Released only when the callable itself is finalized, because every re-run needs the same
        // bound statement.
        _statement.release();
      }
    });
  }

  private List<ScheduledSessionEntity> __readAll(@NonNull final RoomSQLiteQuery _statement) {
    // Column positions are looked up by name, so a SELECT * whose column order differs still maps
    // correctly; a missing column throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
      final int _cursorIndexOfScheduledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledAt");
      final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
      final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRescheduledTo = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledTo");
      // Presizing from the row count avoids regrowth. The cursor is closed in finally even if
      // mapping throws.
      final List<ScheduledSessionEntity> _result = new ArrayList<ScheduledSessionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Each nullable column is checked with isNull first, so a NULL stays null in the entity
        // instead of being read as a number.
        _result.add(new ScheduledSessionEntity(
            _cursor.getString(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfScheduleId),
            _cursor.getLong(_cursorIndexOfScheduledAt),
            _cursor.isNull(_cursorIndexOfStartedAt) ? null : _cursor.getLong(_cursorIndexOfStartedAt),
            _cursor.isNull(_cursorIndexOfCompletedAt) ? null : _cursor.getLong(_cursorIndexOfCompletedAt),
            _cursor.getString(_cursorIndexOfStatus),
            _cursor.isNull(_cursorIndexOfRescheduledTo) ? null : _cursor.getLong(_cursorIndexOfRescheduledTo)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
