/*
 * Stores and reads pronunciation score rows in the pronunciation_scores table through Room. The
 * constructor builds one insertion adapter around the shared database, and that adapter binds an
 * entity's ten fields to an INSERT OR REPLACE statement. insert runs the adapter inside a
 * transaction on Room's coroutine executor and returns the row id. Each observe method binds its
 * query once and returns a Flow that runs the query again whenever Room reports a change to
 * pronunciation_scores. Each run maps every cursor row to a new entity, newest createdAtMillis
 * first.
 */
package com.jalmeria.english.data.local.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmeria.english.data.local.db.entity.PronunciationScoreEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PronunciationDao_Impl implements PronunciationDao {
  // The database that the insert transaction, the adapter's statement and both observed queries
  // all run against.
  private final RoomDatabase __db;

  // Built once and reused for every insert; it takes its SQL from createQuery and fills the
  // placeholders through bind for each entity.
  private final EntityInsertionAdapter<PronunciationScoreEntity> __insertionAdapterOfPronunciationScoreEntity;

  public PronunciationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPronunciationScoreEntity = new EntityInsertionAdapter<PronunciationScoreEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite assigns a fresh rowid; any other id is
        // stored as given, and a clash with an existing row replaces that row.
        return "INSERT OR REPLACE INTO `pronunciation_scores` (`id`,`sessionId`,`accuracy`,`fluency`,`completeness`,`overall`,`transcript`,`createdAtMillis`,`targetLanguageCode`,`programTypeId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      // Positions 1 to 10 must follow the placeholder order in createQuery, and position 1 is the
      // nullif argument. So an entity with id 0 gets a new rowid, and any other id overwrites the
      // row that has it.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PronunciationScoreEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSessionId());
        // The four scores are widened from float to double for binding. They are read back with
        // getFloat, so the stored values come back as the same floats.
        statement.bindDouble(3, entity.getAccuracy());
        statement.bindDouble(4, entity.getFluency());
        statement.bindDouble(5, entity.getCompleteness());
        statement.bindDouble(6, entity.getOverall());
        statement.bindString(7, entity.getTranscript());
        statement.bindLong(8, entity.getCreatedAtMillis());
        statement.bindString(9, entity.getTargetLanguageCode());
        statement.bindString(10, entity.getProgramTypeId());
      }
    };
  }

  // Follows Kotlin's suspend convention: the Continuation carries the caller's coroutine, and the
  // Object result is either the Long id or a suspension marker. The true flag tells
  // CoroutinesRoom.execute that the callable needs a transaction.
  @Override
  public Object insert(final PronunciationScoreEntity score,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped, and endTransaction in
        // the finally block rolls the insert back instead of committing it.
        __db.beginTransaction();
        try {
          // Returns the row id SQLite reports for this insert, which is the value handed back to
          // the caller.
          final Long _result = __insertionAdapterOfPronunciationScoreEntity.insertAndReturnId(score);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The statement is acquired and bound once, outside the callable. Every re-run of the Flow
  // reuses it, so the language filter stays fixed for the Flow's lifetime.
  @Override
  public Flow<List<PronunciationScoreEntity>> observeForLanguage(
      @NonNull final String targetLanguageCode) {
    final String _sql = "SELECT * FROM pronunciation_scores WHERE targetLanguageCode = ? ORDER BY createdAtMillis DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite placeholders are numbered from 1, so the single argument goes in slot 1.
    int _argIndex = 1;
    _statement.bindString(_argIndex, targetLanguageCode);
    // false means each query runs without a transaction. The table array tells Room which
    // invalidations should trigger a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"pronunciation_scores"}, new Callable<List<PronunciationScoreEntity>>() {
      @Override
      @NonNull
      public List<PronunciationScoreEntity> call() throws Exception {
        // Passes false to DBUtil.query to ask for no copy of the cursor, and null for no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run rather than once per row, so the
          // table's column order does not matter. A missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
          final int _cursorIndexOfFluency = CursorUtil.getColumnIndexOrThrow(_cursor, "fluency");
          final int _cursorIndexOfCompleteness = CursorUtil.getColumnIndexOrThrow(_cursor, "completeness");
          final int _cursorIndexOfOverall = CursorUtil.getColumnIndexOrThrow(_cursor, "overall");
          final int _cursorIndexOfTranscript = CursorUtil.getColumnIndexOrThrow(_cursor, "transcript");
          final int _cursorIndexOfCreatedAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMillis");
          final int _cursorIndexOfTargetLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguageCode");
          final int _cursorIndexOfProgramTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "programTypeId");
          // Sized from the row count; when no rows match, the Flow emits an empty list rather than
          // null.
          final List<PronunciationScoreEntity> _result = new ArrayList<PronunciationScoreEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PronunciationScoreEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final float _tmpAccuracy;
            _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            final float _tmpFluency;
            _tmpFluency = _cursor.getFloat(_cursorIndexOfFluency);
            final float _tmpCompleteness;
            _tmpCompleteness = _cursor.getFloat(_cursorIndexOfCompleteness);
            final float _tmpOverall;
            _tmpOverall = _cursor.getFloat(_cursorIndexOfOverall);
            final String _tmpTranscript;
            // getString gives null for a SQL NULL value, and the null is passed to the entity
            // constructor as it is.
            _tmpTranscript = _cursor.getString(_cursorIndexOfTranscript);
            final long _tmpCreatedAtMillis;
            _tmpCreatedAtMillis = _cursor.getLong(_cursorIndexOfCreatedAtMillis);
            final String _tmpTargetLanguageCode;
            _tmpTargetLanguageCode = _cursor.getString(_cursorIndexOfTargetLanguageCode);
            final String _tmpProgramTypeId;
            _tmpProgramTypeId = _cursor.getString(_cursorIndexOfProgramTypeId);
            _item = new PronunciationScoreEntity(_tmpId,_tmpSessionId,_tmpAccuracy,_tmpFluency,_tmpCompleteness,_tmpOverall,_tmpTranscript,_tmpCreatedAtMillis,_tmpTargetLanguageCode,_tmpProgramTypeId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a column read or the constructor
          // throws partway through the loop.
          _cursor.close();
        }
      }

      // The statement outlives any single call because every re-run shares it. It is handed back
      // to RoomSQLiteQuery's pool only when this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<PronunciationScoreEntity>> observeAll() {
    // Same row mapping as observeForLanguage but with no filter, so it covers every language and
    // program type.
    final String _sql = "SELECT * FROM pronunciation_scores ORDER BY createdAtMillis DESC";
    // The 0 is the argument count, so nothing is bound before the Flow is created.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"pronunciation_scores"}, new Callable<List<PronunciationScoreEntity>>() {
      @Override
      @NonNull
      public List<PronunciationScoreEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
          final int _cursorIndexOfFluency = CursorUtil.getColumnIndexOrThrow(_cursor, "fluency");
          final int _cursorIndexOfCompleteness = CursorUtil.getColumnIndexOrThrow(_cursor, "completeness");
          final int _cursorIndexOfOverall = CursorUtil.getColumnIndexOrThrow(_cursor, "overall");
          final int _cursorIndexOfTranscript = CursorUtil.getColumnIndexOrThrow(_cursor, "transcript");
          final int _cursorIndexOfCreatedAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMillis");
          final int _cursorIndexOfTargetLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguageCode");
          final int _cursorIndexOfProgramTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "programTypeId");
          final List<PronunciationScoreEntity> _result = new ArrayList<PronunciationScoreEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PronunciationScoreEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final float _tmpAccuracy;
            _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            final float _tmpFluency;
            _tmpFluency = _cursor.getFloat(_cursorIndexOfFluency);
            final float _tmpCompleteness;
            _tmpCompleteness = _cursor.getFloat(_cursorIndexOfCompleteness);
            final float _tmpOverall;
            _tmpOverall = _cursor.getFloat(_cursorIndexOfOverall);
            final String _tmpTranscript;
            _tmpTranscript = _cursor.getString(_cursorIndexOfTranscript);
            final long _tmpCreatedAtMillis;
            _tmpCreatedAtMillis = _cursor.getLong(_cursorIndexOfCreatedAtMillis);
            final String _tmpTargetLanguageCode;
            _tmpTargetLanguageCode = _cursor.getString(_cursorIndexOfTargetLanguageCode);
            final String _tmpProgramTypeId;
            _tmpProgramTypeId = _cursor.getString(_cursorIndexOfProgramTypeId);
            _item = new PronunciationScoreEntity(_tmpId,_tmpSessionId,_tmpAccuracy,_tmpFluency,_tmpCompleteness,_tmpOverall,_tmpTranscript,_tmpCreatedAtMillis,_tmpTargetLanguageCode,_tmpProgramTypeId);
            _result.add(_item);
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

  // The empty list means none of this table's columns need a type converter: each one maps
  // directly to a long, float or String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
