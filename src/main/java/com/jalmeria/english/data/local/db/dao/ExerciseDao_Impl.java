/*
 * Stores exercise rows in the exercises table and reads them back by language, using Room's
 * coroutine helpers on the RoomDatabase passed to the constructor. insert binds an
 * ExerciseEntity's seven fields into an INSERT OR REPLACE statement, runs it inside a write
 * transaction and resumes the caller with the row id. observeForLanguage binds the language code
 * once and returns a Flow that re-runs the query whenever the exercises table changes, rebuilding
 * the list from the cursor on each run.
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

import com.jalmeria.english.data.local.db.entity.ExerciseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExerciseDao_Impl implements ExerciseDao {
  // Every transaction, query and table-invalidation subscription in this class goes through this
  // database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ExerciseEntity> __insertionAdapterOfExerciseEntity;

  public ExerciseDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Created once and reused by every insert, so the statement text and bind logic live in one
    // place.
    this.__insertionAdapterOfExerciseEntity = new EntityInsertionAdapter<ExerciseEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id
        // replaces the existing row with that id instead of failing on the conflict.
        return "INSERT OR REPLACE INTO `exercises` (`id`,`sessionId`,`prompt`,`answerKey`,`createdAtMillis`,`targetLanguageCode`,`programTypeId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExerciseEntity entity) {
        // Bind positions 1 to 7 must follow the column order in createQuery; a new entity with id
        // 0 reaches SQLite as NULL through nullif.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSessionId());
        statement.bindString(3, entity.getPrompt());
        statement.bindString(4, entity.getAnswerKey());
        statement.bindLong(5, entity.getCreatedAtMillis());
        statement.bindString(6, entity.getTargetLanguageCode());
        statement.bindString(7, entity.getProgramTypeId());
      }
    };
  }

  @Override
  public Object insert(final ExerciseEntity exercise, final Continuation<? super Long> $completion) {
    // The true flag marks the callable as transactional for Room, and the caller suspends until it
    // returns the id.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the rowid of the written row; for example, an entity with id
          // 0 that SQLite stores as row 42 yields 42. If the adapter throws,
          // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
          final Long _result = __insertionAdapterOfExerciseEntity.insertAndReturnId(exercise);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<ExerciseEntity>> observeForLanguage(final String targetLanguageCode) {
    final String _sql = "SELECT * FROM exercises WHERE targetLanguageCode = ? ORDER BY createdAtMillis DESC";
    // One bind slot is reserved, and the language code stays bound for the life of the Flow
    // because every re-run reuses this statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, targetLanguageCode);
    // The read runs outside a transaction and is repeated each time Room marks the exercises table
    // as changed, so collectors get a fresh list after each insert.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"exercises"}, new Callable<List<ExerciseEntity>>() {
      @Override
      @NonNull
      public List<ExerciseEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name on each run, so the SELECT * column order does not
          // matter; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfAnswerKey = CursorUtil.getColumnIndexOrThrow(_cursor, "answerKey");
          final int _cursorIndexOfCreatedAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtMillis");
          final int _cursorIndexOfTargetLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguageCode");
          final int _cursorIndexOfProgramTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "programTypeId");
          // A query with no matches produces an empty list, never null; rows arrive newest first
          // by createdAtMillis.
          final List<ExerciseEntity> _result = new ArrayList<ExerciseEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new ExerciseEntity(
                _cursor.getLong(_cursorIndexOfId),
                _cursor.getLong(_cursorIndexOfSessionId),
                _cursor.getString(_cursorIndexOfPrompt),
                _cursor.getString(_cursorIndexOfAnswerKey),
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
        // The statement returns to Room's pool only when this callable is finalized, because every
        // emission needs it still bound.
        _statement.release();
      }
    });
  }
}
