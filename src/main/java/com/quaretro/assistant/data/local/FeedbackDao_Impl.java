package com.quaretro.assistant.data.local;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import unnamed.av0;
import unnamed.s70;
import unnamed.tu;
import unnamed.v01;
import unnamed.xu0;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeedbackDao_Impl implements FeedbackDao {
  private final xu0 __db;

  private final tu __insertionAdapterOfFeedbackEntity;

  public FeedbackDao_Impl(final xu0 __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedbackEntity = new tu(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns the next id. Any other id
        // is inserted as given, and a duplicate aborts the statement.
        return "INSERT OR ABORT INTO `feedback` (`id`,`draftId`,`heroName`,`useful`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      public void bind(final v01 statement,
          final FeedbackEntity entity) {
        statement.y(entity.getId(), 1);
        statement.m(2, entity.getDraftId());
        statement.m(3, entity.getHeroName());
        // useful is stored as 1 or 0, the two values the count queries filter on.
        final int _tmp = entity.getUseful() ? 1 : 0;
        statement.y((long) _tmp, 4);
        statement.y(entity.getTimestamp(), 5);
      }

      @Override
      public void bind(final v01 statement, final Object entity) {
        bind(statement, (FeedbackEntity) entity);
      }
    };
  }

  @Override
  public void insertFeedback(final FeedbackEntity feedback) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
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
    final av0 _statement = av0.o(1, _sql);
    int _argIndex = 1;
    _statement.m(_argIndex, heroName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = s70.R(__db, _statement);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 branch covers only an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Runs on every exit, including a failed read.
      _cursor.close();
      _statement.t();
    }
  }

  @Override
  public int getNegativeCount(final String heroName) {
    final String _sql = "SELECT COUNT(*) FROM feedback WHERE heroName = ? AND useful = 0";
    final av0 _statement = av0.o(1, _sql);
    int _argIndex = 1;
    _statement.m(_argIndex, heroName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = s70.R(__db, _statement);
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
      _statement.t();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
