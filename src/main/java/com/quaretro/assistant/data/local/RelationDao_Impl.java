/*
 * Stores and reads rows of the relations table through a RoomDatabase, where each row links a
 * heroId to a targetId with a type string, several rate values, a slice count and a confidence
 * value. Writes go through one insertion adapter and one shared delete statement, both built in
 * the constructor on the same database, and each write runs inside its own transaction. The four
 * entity readers bind their arguments into a pooled query, resolve column positions once, copy
 * each cursor row into a new RelationEntity, and close the cursor and release the query in a
 * finally block. maxRowId reads only the largest id.
 */
package com.quaretro.assistant.data.local;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import unnamed.HeroInfoFactory;


@SuppressWarnings({"unchecked", "deprecation"})
public final class RelationDao_Impl implements RelationDao {
  // Database that every statement and query in this class runs against; each public method calls
  // assertNotSuspendingTransaction on it before any work.
  private final RoomDatabase __db;

  // Holds the insert SQL and the per-entity binding, built once here and reused by every
  // insertRelations call.
  private final EntityInsertionAdapter<RelationEntity> __insertionAdapterOfRelationEntity;

  // Reusable DELETE statement; a caller must acquire it and release it after use so later calls
  // can reuse it, as deleteAllRelations does in its outer finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRelations;

  public RelationDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRelationEntity = new EntityInsertionAdapter<RelationEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 is not stored
        // under key 0. OR REPLACE means a row that conflicts on the key or another unique
        // constraint is deleted and replaced rather than raising an error.
        return "INSERT OR REPLACE INTO `relations` (`id`,`heroId`,`targetId`,`type`,`increaseWinRate`,`source`,`apiType`,`appearanceRate`,`heroWinRate`,`slicesUsed`,`dataConfidence`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final RelationEntity entity) {
        // Bind positions 1 to 11 must follow the column order in the INSERT text; adding or moving
        // a column means renumbering every later bind.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getHeroId());
        statement.bindLong(3, entity.getTargetId());
        // type is bound with no null check, unlike source and apiType, so getType() must not
        // return null here.
        statement.bindString(4, entity.getType());
        // Float fields are widened to double when bound and read back with getFloat, so a stored
        // 0.25 comes back as 0.25f.
        statement.bindDouble(5, entity.getIncreaseWinRate());
        // source and apiType may be null; a null is written as SQL NULL, and the readers below
        // turn NULL back into null.
        if (entity.getSource() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSource());
        }
        if (entity.getApiType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getApiType());
        }
        statement.bindDouble(8, entity.getAppearanceRate());
        statement.bindDouble(9, entity.getHeroWinRate());
        // slicesUsed is an int widened to long for binding and read back with getInt.
        statement.bindLong(10, entity.getSlicesUsed());
        statement.bindDouble(11, entity.getDataConfidence());
      }
    };
    this.__preparedStmtOfDeleteAllRelations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every relation row is removed in one statement.
        final String _query = "DELETE FROM relations";
        return _query;
      }
    };
  }

  // Returns an empty list because every column maps to a primitive or String, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertRelations(final List<RelationEntity> relations) {
    // The guard runs before beginTransaction, so a call from a forbidden context fails before any
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction. If any row throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back the rows of this list already written. An empty
      // list commits with no change.
      __insertionAdapterOfRelationEntity.insert(relations);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction is always closed; without the
      // success flag it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRelations() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in the outer finally, so it
    // goes back to the shared holder even when beginTransaction or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRelations.acquire();
    try {
      __db.beginTransaction();
      try {
        // Its return value, the count of deleted rows, is ignored, so callers cannot tell an empty
        // table from a full one.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllRelations.release(_stmt);
    }
  }

  @Override
  public RelationEntity getRelation(final int heroId, final int targetId) {
    // Looks up the relation for an ordered pair: (heroId 4, targetId 9) does not match a row
    // stored as (9, 4).
    final String _sql = "SELECT * FROM relations WHERE heroId = ? AND targetId = ?";
    // Acquires a pooled query sized for two arguments, filled by index 1 for heroId and 2 for
    // targetId; it must be released in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, heroId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, targetId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once before reading so each value below is fetched by
      // position rather than by name.
      final int _cursorIndexOfId = HeroInfoFactory.columnIndex(_cursor, "id");
      final int _cursorIndexOfHeroId = HeroInfoFactory.columnIndex(_cursor, "heroId");
      final int _cursorIndexOfTargetId = HeroInfoFactory.columnIndex(_cursor, "targetId");
      final int _cursorIndexOfType = HeroInfoFactory.columnIndex(_cursor, "type");
      final int _cursorIndexOfIncreaseWinRate = HeroInfoFactory.columnIndex(_cursor, "increaseWinRate");
      final int _cursorIndexOfSource = HeroInfoFactory.columnIndex(_cursor, "source");
      final int _cursorIndexOfApiType = HeroInfoFactory.columnIndex(_cursor, "apiType");
      final int _cursorIndexOfAppearanceRate = HeroInfoFactory.columnIndex(_cursor, "appearanceRate");
      final int _cursorIndexOfHeroWinRate = HeroInfoFactory.columnIndex(_cursor, "heroWinRate");
      final int _cursorIndexOfSlicesUsed = HeroInfoFactory.columnIndex(_cursor, "slicesUsed");
      final int _cursorIndexOfDataConfidence = HeroInfoFactory.columnIndex(_cursor, "dataConfidence");
      final RelationEntity _result;
      // Only the first row is read; if several rows share the pair, the rest are ignored, and with
      // no match the method returns null.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpHeroId;
        _tmpHeroId = _cursor.getInt(_cursorIndexOfHeroId);
        final int _tmpTargetId;
        _tmpTargetId = _cursor.getInt(_cursorIndexOfTargetId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final float _tmpIncreaseWinRate;
        _tmpIncreaseWinRate = _cursor.getFloat(_cursorIndexOfIncreaseWinRate);
        final String _tmpSource;
        // The nullable text columns are checked with isNull first so a stored NULL yields null
        // instead of relying on getString.
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final String _tmpApiType;
        if (_cursor.isNull(_cursorIndexOfApiType)) {
          _tmpApiType = null;
        } else {
          _tmpApiType = _cursor.getString(_cursorIndexOfApiType);
        }
        final float _tmpAppearanceRate;
        _tmpAppearanceRate = _cursor.getFloat(_cursorIndexOfAppearanceRate);
        final float _tmpHeroWinRate;
        _tmpHeroWinRate = _cursor.getFloat(_cursorIndexOfHeroWinRate);
        final int _tmpSlicesUsed;
        _tmpSlicesUsed = _cursor.getInt(_cursorIndexOfSlicesUsed);
        final float _tmpDataConfidence;
        _tmpDataConfidence = _cursor.getFloat(_cursorIndexOfDataConfidence);
        _result = new RelationEntity(_tmpId,_tmpHeroId,_tmpTargetId,_tmpType,_tmpIncreaseWinRate,_tmpSource,_tmpApiType,_tmpAppearanceRate,_tmpHeroWinRate,_tmpSlicesUsed,_tmpDataConfidence);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool, and both run even when
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RelationEntity> getRelationsForHero(final int heroId) {
    // Matches only rows where the hero is on the heroId side; rows naming it as targetId are left
    // out.
    final String _sql = "SELECT * FROM relations WHERE heroId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, heroId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = HeroInfoFactory.columnIndex(_cursor, "id");
      final int _cursorIndexOfHeroId = HeroInfoFactory.columnIndex(_cursor, "heroId");
      final int _cursorIndexOfTargetId = HeroInfoFactory.columnIndex(_cursor, "targetId");
      final int _cursorIndexOfType = HeroInfoFactory.columnIndex(_cursor, "type");
      final int _cursorIndexOfIncreaseWinRate = HeroInfoFactory.columnIndex(_cursor, "increaseWinRate");
      final int _cursorIndexOfSource = HeroInfoFactory.columnIndex(_cursor, "source");
      final int _cursorIndexOfApiType = HeroInfoFactory.columnIndex(_cursor, "apiType");
      final int _cursorIndexOfAppearanceRate = HeroInfoFactory.columnIndex(_cursor, "appearanceRate");
      final int _cursorIndexOfHeroWinRate = HeroInfoFactory.columnIndex(_cursor, "heroWinRate");
      final int _cursorIndexOfSlicesUsed = HeroInfoFactory.columnIndex(_cursor, "slicesUsed");
      final int _cursorIndexOfDataConfidence = HeroInfoFactory.columnIndex(_cursor, "dataConfidence");
      // The list is presized from the row count; with no matching rows it stays empty, so callers
      // get an empty list, never null.
      final List<RelationEntity> _result = new ArrayList<RelationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RelationEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpHeroId;
        _tmpHeroId = _cursor.getInt(_cursorIndexOfHeroId);
        final int _tmpTargetId;
        _tmpTargetId = _cursor.getInt(_cursorIndexOfTargetId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final float _tmpIncreaseWinRate;
        _tmpIncreaseWinRate = _cursor.getFloat(_cursorIndexOfIncreaseWinRate);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final String _tmpApiType;
        if (_cursor.isNull(_cursorIndexOfApiType)) {
          _tmpApiType = null;
        } else {
          _tmpApiType = _cursor.getString(_cursorIndexOfApiType);
        }
        final float _tmpAppearanceRate;
        _tmpAppearanceRate = _cursor.getFloat(_cursorIndexOfAppearanceRate);
        final float _tmpHeroWinRate;
        _tmpHeroWinRate = _cursor.getFloat(_cursorIndexOfHeroWinRate);
        final int _tmpSlicesUsed;
        _tmpSlicesUsed = _cursor.getInt(_cursorIndexOfSlicesUsed);
        final float _tmpDataConfidence;
        _tmpDataConfidence = _cursor.getFloat(_cursorIndexOfDataConfidence);
        _item = new RelationEntity(_tmpId,_tmpHeroId,_tmpTargetId,_tmpType,_tmpIncreaseWinRate,_tmpSource,_tmpApiType,_tmpAppearanceRate,_tmpHeroWinRate,_tmpSlicesUsed,_tmpDataConfidence);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RelationEntity> getRelationsTouchingHero(final int heroId) {
    // Matches the hero on either side of a relation, so for heroId 5 the rows (5, 7), (3, 5) and
    // (5, 5) are all returned, the last only once since it is a single row.
    final String _sql = "SELECT * FROM relations WHERE heroId = ? OR targetId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, heroId);
    _argIndex = 2;
    // The same heroId fills both placeholders; the query needs two bound arguments even though
    // they carry one value.
    _statement.bindLong(_argIndex, heroId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = HeroInfoFactory.columnIndex(_cursor, "id");
      final int _cursorIndexOfHeroId = HeroInfoFactory.columnIndex(_cursor, "heroId");
      final int _cursorIndexOfTargetId = HeroInfoFactory.columnIndex(_cursor, "targetId");
      final int _cursorIndexOfType = HeroInfoFactory.columnIndex(_cursor, "type");
      final int _cursorIndexOfIncreaseWinRate = HeroInfoFactory.columnIndex(_cursor, "increaseWinRate");
      final int _cursorIndexOfSource = HeroInfoFactory.columnIndex(_cursor, "source");
      final int _cursorIndexOfApiType = HeroInfoFactory.columnIndex(_cursor, "apiType");
      final int _cursorIndexOfAppearanceRate = HeroInfoFactory.columnIndex(_cursor, "appearanceRate");
      final int _cursorIndexOfHeroWinRate = HeroInfoFactory.columnIndex(_cursor, "heroWinRate");
      final int _cursorIndexOfSlicesUsed = HeroInfoFactory.columnIndex(_cursor, "slicesUsed");
      final int _cursorIndexOfDataConfidence = HeroInfoFactory.columnIndex(_cursor, "dataConfidence");
      // As in getRelationsForHero, no matches give an empty, non-null list.
      final List<RelationEntity> _result = new ArrayList<RelationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RelationEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpHeroId;
        _tmpHeroId = _cursor.getInt(_cursorIndexOfHeroId);
        final int _tmpTargetId;
        _tmpTargetId = _cursor.getInt(_cursorIndexOfTargetId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final float _tmpIncreaseWinRate;
        _tmpIncreaseWinRate = _cursor.getFloat(_cursorIndexOfIncreaseWinRate);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final String _tmpApiType;
        if (_cursor.isNull(_cursorIndexOfApiType)) {
          _tmpApiType = null;
        } else {
          _tmpApiType = _cursor.getString(_cursorIndexOfApiType);
        }
        final float _tmpAppearanceRate;
        _tmpAppearanceRate = _cursor.getFloat(_cursorIndexOfAppearanceRate);
        final float _tmpHeroWinRate;
        _tmpHeroWinRate = _cursor.getFloat(_cursorIndexOfHeroWinRate);
        final int _tmpSlicesUsed;
        _tmpSlicesUsed = _cursor.getInt(_cursorIndexOfSlicesUsed);
        final float _tmpDataConfidence;
        _tmpDataConfidence = _cursor.getFloat(_cursorIndexOfDataConfidence);
        _item = new RelationEntity(_tmpId,_tmpHeroId,_tmpTargetId,_tmpType,_tmpIncreaseWinRate,_tmpSource,_tmpApiType,_tmpAppearanceRate,_tmpHeroWinRate,_tmpSlicesUsed,_tmpDataConfidence);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RelationEntity> getAllRelations() {
    // Reads every row with no filter or ordering, so the list order is whatever SQLite returns and
    // the whole table is loaded into memory.
    final String _sql = "SELECT * FROM relations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = HeroInfoFactory.columnIndex(_cursor, "id");
      final int _cursorIndexOfHeroId = HeroInfoFactory.columnIndex(_cursor, "heroId");
      final int _cursorIndexOfTargetId = HeroInfoFactory.columnIndex(_cursor, "targetId");
      final int _cursorIndexOfType = HeroInfoFactory.columnIndex(_cursor, "type");
      final int _cursorIndexOfIncreaseWinRate = HeroInfoFactory.columnIndex(_cursor, "increaseWinRate");
      final int _cursorIndexOfSource = HeroInfoFactory.columnIndex(_cursor, "source");
      final int _cursorIndexOfApiType = HeroInfoFactory.columnIndex(_cursor, "apiType");
      final int _cursorIndexOfAppearanceRate = HeroInfoFactory.columnIndex(_cursor, "appearanceRate");
      final int _cursorIndexOfHeroWinRate = HeroInfoFactory.columnIndex(_cursor, "heroWinRate");
      final int _cursorIndexOfSlicesUsed = HeroInfoFactory.columnIndex(_cursor, "slicesUsed");
      final int _cursorIndexOfDataConfidence = HeroInfoFactory.columnIndex(_cursor, "dataConfidence");
      // Presized from the full row count, which may be large since nothing limits the query.
      final List<RelationEntity> _result = new ArrayList<RelationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RelationEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpHeroId;
        _tmpHeroId = _cursor.getInt(_cursorIndexOfHeroId);
        final int _tmpTargetId;
        _tmpTargetId = _cursor.getInt(_cursorIndexOfTargetId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final float _tmpIncreaseWinRate;
        _tmpIncreaseWinRate = _cursor.getFloat(_cursorIndexOfIncreaseWinRate);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final String _tmpApiType;
        if (_cursor.isNull(_cursorIndexOfApiType)) {
          _tmpApiType = null;
        } else {
          _tmpApiType = _cursor.getString(_cursorIndexOfApiType);
        }
        final float _tmpAppearanceRate;
        _tmpAppearanceRate = _cursor.getFloat(_cursorIndexOfAppearanceRate);
        final float _tmpHeroWinRate;
        _tmpHeroWinRate = _cursor.getFloat(_cursorIndexOfHeroWinRate);
        final int _tmpSlicesUsed;
        _tmpSlicesUsed = _cursor.getInt(_cursorIndexOfSlicesUsed);
        final float _tmpDataConfidence;
        _tmpDataConfidence = _cursor.getFloat(_cursorIndexOfDataConfidence);
        _item = new RelationEntity(_tmpId,_tmpHeroId,_tmpTargetId,_tmpType,_tmpIncreaseWinRate,_tmpSource,_tmpApiType,_tmpAppearanceRate,_tmpHeroWinRate,_tmpSlicesUsed,_tmpDataConfidence);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long maxRowId() {
    // Aggregates over all rows, so the cursor has exactly one row even when the table is empty.
    final String _sql = "SELECT MAX(id) FROM relations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        // MAX over an empty table yields NULL, which is returned as null rather than 0; with ids 3
        // and 9 present the result is 9.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        // Defensive branch for a cursor with no rows, also giving null so callers treat both cases
        // the same way.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
