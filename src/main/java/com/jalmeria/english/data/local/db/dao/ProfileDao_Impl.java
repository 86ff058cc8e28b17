/*
 * Keeps the learner profile as one row in learner_profile and reads it back by id 1, either as a
 * live Flow or as a one-shot suspend call. upsert binds the entity's seven fields and writes them
 * in a transaction without returning a row id. Both reads share one converter that maps columns by
 * name and decodes onboardingCompleted from 0 or 1. Both reads return null while no row with id 1
 * exists, so callers must handle a missing profile.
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
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmeria.english.data.local.db.entity.LearnerProfileEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDao_Impl implements ProfileDao {
  private final RoomDatabase __db;

  // Reused by every upsert; it owns the SQL text and the bind order of the seven columns.
  private final EntityInsertionAdapter<LearnerProfileEntity> __insertionAdapterOfLearnerProfileEntity;

  public ProfileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLearnerProfileEntity = new EntityInsertionAdapter<LearnerProfileEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id is not generated, so the single row with id 1 is replaced on every upsert.
        return "INSERT OR REPLACE INTO `learner_profile` (`id`,`nativeLanguageCode`,`targetLanguageCode`,`levelCode`,`interestsCsv`,`onboardingCompleted`,`activeProgramTypeId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LearnerProfileEntity entity) {
        // The id is bound as the entity holds it, but both reads only ever look for id 1, so a
        // profile saved under another id is not returned.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getNativeLanguageCode());
        statement.bindString(3, entity.getTargetLanguageCode());
        statement.bindString(4, entity.getLevelCode());
        statement.bindString(5, entity.getInterestsCsv());
        // The boolean is stored as 1 or 0 and decoded with != 0 in the converter.
        final int _tmp = entity.getOnboardingCompleted() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindString(7, entity.getActiveProgramTypeId());
      }
    };
  }

  @Override
  public Object upsert(final LearnerProfileEntity profile,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // insert is used instead of insertAndReturnId because the caller only needs completion,
          // so Unit is returned.
          __insertionAdapterOfLearnerProfileEntity.insert(profile);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<LearnerProfileEntity> observe() {
    // The query has no placeholders, so it is acquired with zero bind slots.
    final String _sql = "SELECT * FROM learner_profile WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits null until a row with id 1 exists, then re-emits the profile each time Room records a
    // write to learner_profile.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"learner_profile"}, new Callable<LearnerProfileEntity>() {
      @Override
      @Nullable
      public LearnerProfileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // moveToFirst is false on an empty result, which is what makes the emitted value null.
          return _cursor.moveToFirst() ? __entityCursorConverter_comJalmeriaEnglishDataLocalDbEntityLearnerProfileEntity(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is finalized, because every re-run of the Flow reuses
        // the statement.
        _statement.release();
      }
    });
  }

  @Override
  public Object get(final Continuation<? super LearnerProfileEntity> $completion) {
    final String _sql = "SELECT * FROM learner_profile WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets Room cancel the query if the waiting coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LearnerProfileEntity>() {
      @Override
      @Nullable
      public LearnerProfileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? __entityCursorConverter_comJalmeriaEnglishDataLocalDbEntityLearnerProfileEntity(_cursor) : null;
        } finally {
          // The cursor is closed first, then the one-shot statement is returned to the pool,
          // whether or not the read threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reads only the row the cursor is already positioned on; callers must call moveToFirst first.
  // Columns are found by name, so the SELECT * order does not matter.
  private LearnerProfileEntity __entityCursorConverter_comJalmeriaEnglishDataLocalDbEntityLearnerProfileEntity(
      @NonNull final Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfNativeLanguageCode = CursorUtil.getColumnIndexOrThrow(cursor, "nativeLanguageCode");
    final int _cursorIndexOfTargetLanguageCode = CursorUtil.getColumnIndexOrThrow(cursor, "targetLanguageCode");
    final int _cursorIndexOfLevelCode = CursorUtil.getColumnIndexOrThrow(cursor, "levelCode");
    final int _cursorIndexOfInterestsCsv = CursorUtil.getColumnIndexOrThrow(cursor, "interestsCsv");
    final int _cursorIndexOfOnboardingCompleted = CursorUtil.getColumnIndexOrThrow(cursor, "onboardingCompleted");
    final int _cursorIndexOfActiveProgramTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "activeProgramTypeId");
    return new LearnerProfileEntity(
        cursor.getInt(_cursorIndexOfId),
        cursor.getString(_cursorIndexOfNativeLanguageCode),
        cursor.getString(_cursorIndexOfTargetLanguageCode),
        cursor.getString(_cursorIndexOfLevelCode),
        cursor.getString(_cursorIndexOfInterestsCsv),
        cursor.getInt(_cursorIndexOfOnboardingCompleted) != 0,
        cursor.getString(_cursorIndexOfActiveProgramTypeId));
  }
}
