/*
 * Stores feedback rows and counts them per hero for FeedbackDao. Inserts go through an insertion
 * adapter inside a transaction; the two count methods each acquire a pooled query, bind the hero
 * name, read a single COUNT value and release the statement. Positive and negative differ only in
 * matching useful = 1 or useful = 0.
 */
package com.quaretro.assistant.data.local;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeedbackDao_Impl implements FeedbackDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FeedbackEntity> __insertionAdapterOfFeedbackEntity;

  public FeedbackDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO and reused; the adapter's SQL and bind order must agree column for
    // column.
    this.__insertionAdapterOfFeedbackEntity = new EntityInsertionAdapter<FeedbackEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns the next id; a nonzero id is
        // inserted as given, and OR ABORT makes a duplicate id fail the insert.
        return "INSERT OR ABORT INTO `feedback` (`id`,`draftId`,`heroName`,`useful`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FeedbackEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getDraftId());
        statement.bindString(3, entity.getHeroName());
        final int _tmp = entity.getUseful() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.getTimestamp());
      }

    };
  }

  @Override
  public void insertFeedback(final FeedbackEntity feedback) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedbackEntity.insert(feedback);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getPositiveCount(final String heroName) {
    final String _sql = "SELECT COUNT(*) FROM feedback WHERE heroName = ? AND useful = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, heroName);
    __db.assertNotSuspendingTransaction();
    // The name is compared with =, so the match is exact and case-sensitive under SQLite's default
    // collation.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so this returns 0 when no feedback matches.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement back to its pool happen even when reading
      // fails.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNegativeCount(final String heroName) {
    final String _sql = "SELECT COUNT(*) FROM feedback WHERE heroName = ? AND useful = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, heroName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
