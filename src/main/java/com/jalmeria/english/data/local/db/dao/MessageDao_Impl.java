/*
 * Persists chat messages in the messages table and reads them per session as a live Flow, a
 * one-shot list or a count. insert and deleteAll run as transactional suspend calls. Reads bind
 * the session id into a pooled RoomSQLiteQuery. Both list reads pass that query to __readAll, so
 * the Flow and the one-shot read build MessageEntity objects the same way. The nullable correction
 * and textForTts values are bound as SQL NULL and read back as Java null. The Flow keeps its
 * statement until its callable is finalized, while the one-shot reads release it in finally after
 * a single run.
 */
package com.jalmeria.english.data.local.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalmeria.english.data.local.db.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  // Reused for every insert; it owns the SQL text and the ten-column bind order.
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  public MessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) lets an entity with id 0 get a new rowid, while a non-zero id replaces that
        // message row.
        return "INSERT OR REPLACE INTO `messages` (`id`,`sessionId`,`role`,`content`,`correction`,`timestampMillis`,`targetLanguageCode`,`programTypeId`,`textForTts`,`contentFormat`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessageEntity entity) {
        // Bind positions 1 to 10 must match the column list above.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSessionId());
        statement.bindString(3, entity.getRole());
        statement.bindString(4, entity.getContent());
        // A missing correction is stored as SQL NULL, and __readAll turns it back into null
        // through isNull.
        if (entity.getCorrection() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCorrection());
        }
        statement.bindLong(6, entity.getTimestampMillis());
        statement.bindString(7, entity.getTargetLanguageCode());
        statement.bindString(8, entity.getProgramTypeId());
        // textForTts follows the same null rule at position 9.
        if (entity.getTextForTts() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTextForTts());
        }
        statement.bindString(10, entity.getContentFormat());
      }
    };
  }

  @Override
  public Object insert(final MessageEntity message, final Continuation<? super Long> $completion) {
    // The write runs inside a transaction, and the caller resumes with the rowid from
    // insertAndReturnId.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfMessageEntity.insertAndReturnId(message);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<MessageEntity>> observeForSession(final long sessionId) {
    // Ordering by rowId after timestampMillis breaks ties, so two messages stamped in the same
    // millisecond come back in rowid order.
    final String _sql = "SELECT * FROM messages WHERE sessionId = ? ORDER BY timestampMillis ASC, rowId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, sessionId);
    // Each write that Room records against the messages table makes this Flow re-run __readAll and
    // emit the whole session again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"messages"}, new Callable<List<MessageEntity>>() {
      @Override
      @NonNull
      public List<MessageEntity> call() throws Exception {
        // The statement stays bound across runs and is released only in finalize below.
        return __readAll(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getForSession(final long sessionId,
      final Continuation<? super List<MessageEntity>> $completion) {
    final String _sql = "SELECT * FROM messages WHERE sessionId = ? ORDER BY timestampMillis ASC, rowId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, sessionId);
    // The cancellation signal lets Room abort the query if the calling coroutine is cancelled
    // before it finishes.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MessageEntity>>() {
      @Override
      @NonNull
      public List<MessageEntity> call() throws Exception {
        try {
          // This is a one-shot read, so the pooled statement is released right after its single
          // use, even when the query throws.
          return __readAll(_statement);
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object countForSession(final long sessionId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM messages WHERE sessionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, sessionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) yields one row, so moveToFirst normally succeeds; the fallback of 0 covers an
          // empty cursor. For example, a session with 3 messages returns 3 and an unknown session
          // returns 0.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          // The cursor is closed before the statement goes back to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The caller owns the statement and decides when to release it; this method only opens and
  // closes the cursor for one pass.
  private List<MessageEntity> __readAll(@NonNull final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name on each call, so the SELECT * column order is irrelevant; a
      // missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCorrection = CursorUtil.getColumnIndexOrThrow(_cursor, "correction");
      final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
      final int _cursorIndexOfTargetLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguageCode");
      final int _cursorIndexOfProgramTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "programTypeId");
      final int _cursorIndexOfTextForTts = CursorUtil.getColumnIndexOrThrow(_cursor, "textForTts");
      final int _cursorIndexOfContentFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "contentFormat");
      // An empty session gives an empty list, never null.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The isNull checks keep the two optional columns as null in the entity instead of reading
        // them as text.
        _result.add(new MessageEntity(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getLong(_cursorIndexOfSessionId),
            _cursor.getString(_cursorIndexOfRole),
            _cursor.getString(_cursorIndexOfContent),
            _cursor.isNull(_cursorIndexOfCorrection) ? null : _cursor.getString(_cursorIndexOfCorrection),
            _cursor.getLong(_cursorIndexOfTimestampMillis),
            _cursor.getString(_cursorIndexOfTargetLanguageCode),
            _cursor.getString(_cursorIndexOfProgramTypeId),
            _cursor.isNull(_cursorIndexOfTextForTts) ? null : _cursor.getString(_cursorIndexOfTextForTts),
            _cursor.getString(_cursorIndexOfContentFormat)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // Each call compiles its own DELETE, which removes the messages of every session in one
    // transaction; open observeForSession flows then re-run and emit empty lists.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM messages");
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
