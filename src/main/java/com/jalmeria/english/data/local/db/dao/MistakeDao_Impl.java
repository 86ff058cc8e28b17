/*
 * Records learner mistakes in the mistakes table, flags one as fixed by id, and exposes live lists
 * and a live fixed count. The fixed boolean is stored as 1 or 0 and read back as true for any
 * non-zero value. observeForLanguage and observeAll differ only in the query they bind and both
 * map rows through __observe. observeFixedCount uses its own scalar callable. Writes go through
 * CoroutinesRoom.execute in transactions, and every Flow here watches the same table, so each
 * insert, markFixed or deleteAll makes all open flows re-run.
 */
package com.jalmeria.english.data.local.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmeria.english.data.local.db.entity.MistakeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MistakeDao_Impl implements MistakeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MistakeEntity> __insertionAdapterOfMistakeEntity;

  // Compiled once and handed out through acquire and release, so repeated markFixed calls reuse
  // one prepared UPDATE.
  private final SharedSQLiteStatement __preparedStmtOfMarkFixed;

  public MistakeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMistakeEntity = new EntityInsertionAdapter<MistakeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) gives a new entity with id 0 a fresh rowid; a non-zero id replaces the
        // matching row.
        return "INSERT OR REPLACE INTO `mistakes` (`id`,`sessionId`,`description`,`fixed`,`createdAtMillis`,`targetLanguageCode`,`programTypeId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MistakeEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSessionId());
        statement.bindString(3, entity.getDescription());
        // fixed is written as 1 or 0, matching the fixed = 1 filters in the queries below.
        statement.bindLong(4, entity.getFixed() ? 1 : 0);
        statement.bindLong(5, entity.getCreatedAtMillis());
        statement.bindString(6, entity.getTargetLanguageCode());
        statement.bindString(7, entity.getProgramTypeId());
      }
    };
    this.__preparedStmtOfMarkFixed = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // An id with no row updates nothing and does not fail, and marking an already fixed
        // mistake leaves it at 1.
        final String _query = "UPDATE mistakes SET fixed = 1 WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final MistakeEntity mistake, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The caller resumes with the rowid SQLite stored the mistake under.
          final Long _result = __insertionAdapterOfMistakeEntity.insertAndReturnId(mistake);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object markFixed(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction opens. The outer finally
        // returns it to the shared pool even if the update or the commit throws, so later
        // markFixed calls can acquire it again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkFixed.acquire();
        _stmt.bindLong(1, id);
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
          __preparedStmtOfMarkFixed.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<MistakeEntity>> observeForLanguage(final String targetLanguageCode) {
    // The language code stays bound for the life of the returned Flow, since __observe reuses this
    // statement on every run.
    final String _sql = "SELECT * FROM mistakes WHERE targetLanguageCode = ? ORDER BY createdAtMillis DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, targetLanguageCode);
    return __observe(_statement);
  }

  @Override
  public Flow<List<MistakeEntity>> observeAll() {
    final String _sql = "SELECT * FROM mistakes ORDER BY createdAtMillis DESC";
    // No placeholders, so the statement is acquired with zero bind slots and returns mistakes for
    // every language.
    return __observe(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public Flow<Integer> observeFixedCount(final String targetLanguageCode) {
    // Emits, for example, 2 when a language has 5 mistakes of which 2 are fixed, and re-emits 3
    // after another markFixed.
    final String _sql = "SELECT COUNT(*) FROM mistakes WHERE fixed = 1 AND targetLanguageCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, targetLanguageCode);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"mistakes"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) produces a single row; 0 is the fallback if the cursor is empty.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement returns to the pool only when the callable is finalized, because each
        // re-run needs it still bound.
        _statement.release();
      }
    });
  }

  // Re-runs the query whenever mistakes is invalidated; the statement stays bound for the life of
  // the flow.
  private Flow<List<MistakeEntity>> __observe(final RoomSQLiteQuery _statement) {
    return CoroutinesRoom.createFlow(__db, false, new String[] {"mistakes"}, new Callable<List<MistakeEntity>>() {
      @Override
      @NonNull
      public List<MistakeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are resolved by name on every run, so the SELECT * column order does not
          // matter.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed");
          final int _cursorIndexOfCreatedAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMillis");
          final int _cursorIndexOfTargetLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguageCode");
          final int _cursorIndexOfProgramTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "programTypeId");
          final List<MistakeEntity> _result = new ArrayList<MistakeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // fixed is decoded with != 0, so any non-zero stored value counts as fixed.
            _result.add(new MistakeEntity(
                _cursor.getLong(_cursorIndexOfId),
                _cursor.getLong(_cursorIndexOfSessionId),
                _cursor.getString(_cursorIndexOfDescription),
                _cursor.getInt(_cursorIndexOfFixed) != 0,
                _cursor.getLong(_cursorIndexOfCreatedAtMillis),
                _cursor.getString(_cursorIndexOfTargetLanguageCode),
                _cursor.getString(_cursorIndexOfProgramTypeId)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Each call compiles a new DELETE that removes mistakes for all languages and sessions in
        // one transaction.
        final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM mistakes");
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
