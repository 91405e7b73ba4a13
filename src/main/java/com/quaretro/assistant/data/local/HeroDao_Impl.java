/*
 * Persists and reads rows of a single heroes table for HeroDao, mapping each row to and from a
 * HeroEntity built from 44 values. The constructor builds two write helpers once against the
 * shared database. One is an insertion adapter that binds every entity field to an INSERT OR
 * REPLACE statement, and the other is a reusable DELETE statement. Each read acquires a pooled
 * query, opens a cursor, resolves column positions by name, rebuilds entities field by field and
 * releases both in a finally block. The insert column list, the bind indices and the constructor
 * argument order must stay in step with one another.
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

import unnamed.IoUtils;


/**
 * Silences unchecked and deprecation warnings for the whole class, including the anonymous helper
 * subclasses built in the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HeroDao_Impl implements HeroDao {
  // Database that every query, transaction and helper statement in this class runs against; both
  // helpers below are bound to this same instance.
  private final RoomDatabase __db;

  // Writes HeroEntity rows through one statement whose SQL comes from createQuery and whose 44
  // placeholders are filled by bind; insertHeroes drives it for each element of a list.
  private final EntityInsertionAdapter<HeroEntity> __insertionAdapterOfHeroEntity;

  // Holds the delete-all statement so it is built once, then handed out by acquire and taken back
  // by release on each deleteAllHeroes call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllHeroes;

  // Only builds the helpers. No SQL runs here, since each helper supplies its query text through
  // createQuery when its statement is needed.
  public HeroDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHeroEntity = new EntityInsertionAdapter<HeroEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness or primary-key constraint replaces the
        // stored row, so inserting a hero whose key matches an existing row overwrites it instead
        // of failing. Column n in this list is filled by placeholder n in bind, so adding or
        // moving a column means changing both.
        return "INSERT OR REPLACE INTO `heroes` (`id`,`name`,`localized_name`,`winRate`,`pickRate`,`banRate`,`role`,`early`,`mid`,`late`,`heal`,`sustain`,`control`,`mobility`,`burst`,`dps`,`imageUrl`,`customTier`,`trueDamage`,`hasRatings`,`stat_source`,`server_lanes`,`phase_early_rank`,`phase_mid_rank`,`phase_late_rank`,`phase_profile`,`phase_slope`,`phase_early_deviation`,`phase_mid_deviation`,`phase_late_deviation`,`hard_cc_count`,`soft_cc_count`,`cc_types`,`max_cc_duration`,`heals_allies`,`shield_count`,`shields_allies`,`dash_count`,`has_blink`,`has_cc_immunity`,`speciality`,`durability_scale`,`offense_scale`,`ability_scale`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the statement by position: index 1 is id and index 44 is
      // ability_scale, matching the column list above. Nullable strings go through an explicit
      // null branch, integers use bindLong, floating values use bindDouble, and booleans are
      // stored as 1 or 0.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final HeroEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        // A null localized name is written as SQL NULL rather than as a string; role, imageUrl,
        // customTier and server_lanes use the same check-then-bind pattern.
        if (entity.getLocalizedName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLocalizedName());
        }
        // Rates are widened to double for binding; getAllHeroes and getHeroById read them back
        // with getFloat, which narrows them again.
        statement.bindDouble(4, entity.getWinRate());
        statement.bindDouble(5, entity.getPickRate());
        statement.bindDouble(6, entity.getBanRate());
        if (entity.getRole() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRole());
        }
        // The eight attribute values from early through dps are int values passed to bindLong; the
        // readers take them back with getInt.
        statement.bindLong(8, entity.getEarly());
        statement.bindLong(9, entity.getMid());
        statement.bindLong(10, entity.getLate());
        statement.bindLong(11, entity.getHeal());
        statement.bindLong(12, entity.getSustain());
        statement.bindLong(13, entity.getControl());
        statement.bindLong(14, entity.getMobility());
        statement.bindLong(15, entity.getBurst());
        statement.bindLong(16, entity.getDps());
        if (entity.getImageUrl() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getImageUrl());
        }
        if (entity.getCustomTier() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getCustomTier());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // readers decode it with != 0, so any nonzero stored value, for example 2, reads as true.
        final int _tmp = entity.getTrueDamage() ? 1 : 0;
        statement.bindLong(19, _tmp);
        final int _tmp_1 = entity.getHasRatings() ? 1 : 0;
        statement.bindLong(20, _tmp_1);
        // stat_source has no null branch, unlike the nullable columns above, so the entity must
        // supply a value here; phase_profile, cc_types and speciality are bound the same way.
        statement.bindString(21, entity.getStatSource());
        if (entity.getServerLanes() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getServerLanes());
        }
        statement.bindLong(23, entity.getPhaseEarlyRank());
        statement.bindLong(24, entity.getPhaseMidRank());
        statement.bindLong(25, entity.getPhaseLateRank());
        statement.bindString(26, entity.getPhaseProfile());
        // Slope and the three deviations follow the rates: they are bound as double and read back
        // with getFloat.
        statement.bindDouble(27, entity.getPhaseSlope());
        statement.bindDouble(28, entity.getPhaseEarlyDeviation());
        statement.bindDouble(29, entity.getPhaseMidDeviation());
        statement.bindDouble(30, entity.getPhaseLateDeviation());
        statement.bindLong(31, entity.getHardCcCount());
        statement.bindLong(32, entity.getSoftCcCount());
        // cc_types is stored as a single text value and bound without a null branch.
        statement.bindString(33, entity.getCcTypes());
        statement.bindDouble(34, entity.getMaxCcDuration());
        // heals_allies, shields_allies, has_blink and has_cc_immunity use the same 1/0 encoding as
        // trueDamage and hasRatings.
        final int _tmp_2 = entity.getHealsAllies() ? 1 : 0;
        statement.bindLong(35, _tmp_2);
        statement.bindLong(36, entity.getShieldCount());
        final int _tmp_3 = entity.getShieldsAllies() ? 1 : 0;
        statement.bindLong(37, _tmp_3);
        statement.bindLong(38, entity.getDashCount());
        final int _tmp_4 = entity.getHasBlink() ? 1 : 0;
        statement.bindLong(39, _tmp_4);
        final int _tmp_5 = entity.getHasCcImmunity() ? 1 : 0;
        statement.bindLong(40, _tmp_5);
        statement.bindString(41, entity.getSpeciality());
        statement.bindDouble(42, entity.getDurabilityScale());
        statement.bindDouble(43, entity.getOffenseScale());
        // 44 is the final placeholder in the VALUES list, so a new column needs a new index after
        // it and a matching entry in the column list.
        statement.bindDouble(44, entity.getAbilityScale());
      }
    };
    // The statement has no WHERE clause, so executing it removes every row of heroes. It is reused
    // across calls rather than rebuilt each time.
    this.__preparedStmtOfDeleteAllHeroes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM heroes";
        return _query;
      }
    };
  }

  // Reports that no type converters are needed, because every column is mapped by hand as a
  // number, a string or a 1/0 flag.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns the row count of the heroes table.
   */
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM heroes";
    // Takes zero bind arguments. The query object comes from a shared pool and must go back
    // through release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard that throws if this blocking call is made while a suspending transaction is
    // open on the database.
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) yields one row even for an empty table, giving 0; the else branch only covers a
      // cursor that has no rows at all.
      if (_cursor.moveToFirst()) {
        return _cursor.getInt(0);
      } else {
        return 0;
      }
    } finally {
      // The cursor is closed and the pooled query released even when getInt throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts the whole list in one transaction. If any row fails, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row already written, so the table receives all of
  // the list or none of it. If two entities in one list share a key, the later one is the one
  // stored, because of OR REPLACE. An empty list commits an empty transaction.
  @Override
  public void insertHeroes(final List<HeroEntity> heroes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes once for each element, reusing one statement for the whole
      // list.
      __insertionAdapterOfHeroEntity.insert(heroes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Acquires the shared delete statement before the transaction and releases it in the outer
  // finally, so the statement goes back to its holder whether the delete commits or throws. A
  // failure rolls the delete back and leaves the table as it was.
  @Override
  public void deleteAllHeroes() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllHeroes.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.execute();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllHeroes.release(_stmt);
    }
  }

  // Returns every hero in a new list, which is empty rather than null when the table has no rows.
  // The query has no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
  @Override
  public List<HeroEntity> getAllHeroes() {
    final String _sql = "SELECT * FROM heroes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the row loop. The mapping therefore
      // does not depend on the order in which SELECT * returns columns, and no name lookup is
      // repeated for each row.
      final int _cursorIndexOfId = IoUtils.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfName = IoUtils.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfLocalizedName = IoUtils.getColumnIndex(_cursor, "localized_name");
      final int _cursorIndexOfWinRate = IoUtils.getColumnIndex(_cursor, "winRate");
      final int _cursorIndexOfPickRate = IoUtils.getColumnIndex(_cursor, "pickRate");
      final int _cursorIndexOfBanRate = IoUtils.getColumnIndex(_cursor, "banRate");
      final int _cursorIndexOfRole = IoUtils.getColumnIndex(_cursor, "role");
      final int _cursorIndexOfEarly = IoUtils.getColumnIndex(_cursor, "early");
      final int _cursorIndexOfMid = IoUtils.getColumnIndex(_cursor, "mid");
      final int _cursorIndexOfLate = IoUtils.getColumnIndex(_cursor, "late");
      final int _cursorIndexOfHeal = IoUtils.getColumnIndex(_cursor, "heal");
      final int _cursorIndexOfSustain = IoUtils.getColumnIndex(_cursor, "sustain");
      final int _cursorIndexOfControl = IoUtils.getColumnIndex(_cursor, "control");
      final int _cursorIndexOfMobility = IoUtils.getColumnIndex(_cursor, "mobility");
      final int _cursorIndexOfBurst = IoUtils.getColumnIndex(_cursor, "burst");
      final int _cursorIndexOfDps = IoUtils.getColumnIndex(_cursor, "dps");
      final int _cursorIndexOfImageUrl = IoUtils.getColumnIndex(_cursor, "imageUrl");
      final int _cursorIndexOfCustomTier = IoUtils.getColumnIndex(_cursor, "customTier");
      final int _cursorIndexOfTrueDamage = IoUtils.getColumnIndex(_cursor, "trueDamage");
      final int _cursorIndexOfHasRatings = IoUtils.getColumnIndex(_cursor, "hasRatings");
      final int _cursorIndexOfStatSource = IoUtils.getColumnIndex(_cursor, "stat_source");
      final int _cursorIndexOfServerLanes = IoUtils.getColumnIndex(_cursor, "server_lanes");
      final int _cursorIndexOfPhaseEarlyRank = IoUtils.getColumnIndex(_cursor, "phase_early_rank");
      final int _cursorIndexOfPhaseMidRank = IoUtils.getColumnIndex(_cursor, "phase_mid_rank");
      final int _cursorIndexOfPhaseLateRank = IoUtils.getColumnIndex(_cursor, "phase_late_rank");
      final int _cursorIndexOfPhaseProfile = IoUtils.getColumnIndex(_cursor, "phase_profile");
      final int _cursorIndexOfPhaseSlope = IoUtils.getColumnIndex(_cursor, "phase_slope");
      final int _cursorIndexOfPhaseEarlyDeviation = IoUtils.getColumnIndex(_cursor, "phase_early_deviation");
      final int _cursorIndexOfPhaseMidDeviation = IoUtils.getColumnIndex(_cursor, "phase_mid_deviation");
      final int _cursorIndexOfPhaseLateDeviation = IoUtils.getColumnIndex(_cursor, "phase_late_deviation");
      final int _cursorIndexOfHardCcCount = IoUtils.getColumnIndex(_cursor, "hard_cc_count");
      final int _cursorIndexOfSoftCcCount = IoUtils.getColumnIndex(_cursor, "soft_cc_count");
      final int _cursorIndexOfCcTypes = IoUtils.getColumnIndex(_cursor, "cc_types");
      final int _cursorIndexOfMaxCcDuration = IoUtils.getColumnIndex(_cursor, "max_cc_duration");
      final int _cursorIndexOfHealsAllies = IoUtils.getColumnIndex(_cursor, "heals_allies");
      final int _cursorIndexOfShieldCount = IoUtils.getColumnIndex(_cursor, "shield_count");
      final int _cursorIndexOfShieldsAllies = IoUtils.getColumnIndex(_cursor, "shields_allies");
      final int _cursorIndexOfDashCount = IoUtils.getColumnIndex(_cursor, "dash_count");
      final int _cursorIndexOfHasBlink = IoUtils.getColumnIndex(_cursor, "has_blink");
      final int _cursorIndexOfHasCcImmunity = IoUtils.getColumnIndex(_cursor, "has_cc_immunity");
      final int _cursorIndexOfSpeciality = IoUtils.getColumnIndex(_cursor, "speciality");
      final int _cursorIndexOfDurabilityScale = IoUtils.getColumnIndex(_cursor, "durability_scale");
      final int _cursorIndexOfOffenseScale = IoUtils.getColumnIndex(_cursor, "offense_scale");
      final int _cursorIndexOfAbilityScale = IoUtils.getColumnIndex(_cursor, "ability_scale");
      // The list is presized to the cursor's row count, so 120 heroes give a capacity of 120 and
      // adding rows never regrows the list.
      final List<HeroEntity> _result = new ArrayList<HeroEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop ends after the last row.
      while (_cursor.moveToNext()) {
        final HeroEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLocalizedName;
        // Nullable text columns are checked with isNull before reading, so a stored NULL comes
        // back as Java null; other columns are read directly.
        if (_cursor.isNull(_cursorIndexOfLocalizedName)) {
          _tmpLocalizedName = null;
        } else {
          _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
        }
        final float _tmpWinRate;
        // The value was stored by bindDouble and is read back here as a float, so any precision
        // beyond float is dropped.
        _tmpWinRate = _cursor.getFloat(_cursorIndexOfWinRate);
        final float _tmpPickRate;
        _tmpPickRate = _cursor.getFloat(_cursorIndexOfPickRate);
        final float _tmpBanRate;
        _tmpBanRate = _cursor.getFloat(_cursorIndexOfBanRate);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        final int _tmpEarly;
        _tmpEarly = _cursor.getInt(_cursorIndexOfEarly);
        final int _tmpMid;
        _tmpMid = _cursor.getInt(_cursorIndexOfMid);
        final int _tmpLate;
        _tmpLate = _cursor.getInt(_cursorIndexOfLate);
        final int _tmpHeal;
        _tmpHeal = _cursor.getInt(_cursorIndexOfHeal);
        final int _tmpSustain;
        _tmpSustain = _cursor.getInt(_cursorIndexOfSustain);
        final int _tmpControl;
        _tmpControl = _cursor.getInt(_cursorIndexOfControl);
        final int _tmpMobility;
        _tmpMobility = _cursor.getInt(_cursorIndexOfMobility);
        final int _tmpBurst;
        _tmpBurst = _cursor.getInt(_cursorIndexOfBurst);
        final int _tmpDps;
        _tmpDps = _cursor.getInt(_cursorIndexOfDps);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpCustomTier;
        if (_cursor.isNull(_cursorIndexOfCustomTier)) {
          _tmpCustomTier = null;
        } else {
          _tmpCustomTier = _cursor.getString(_cursorIndexOfCustomTier);
        }
        final boolean _tmpTrueDamage;
        final int _tmp;
        // Decodes the 1/0 flag written by bind; any nonzero value becomes true.
        _tmp = _cursor.getInt(_cursorIndexOfTrueDamage);
        _tmpTrueDamage = _tmp != 0;
        final boolean _tmpHasRatings;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasRatings);
        _tmpHasRatings = _tmp_1 != 0;
        final String _tmpStatSource;
        // Read with no isNull check, matching bind, which writes this column without a null
        // branch.
        _tmpStatSource = _cursor.getString(_cursorIndexOfStatSource);
        final String _tmpServerLanes;
        if (_cursor.isNull(_cursorIndexOfServerLanes)) {
          _tmpServerLanes = null;
        } else {
          _tmpServerLanes = _cursor.getString(_cursorIndexOfServerLanes);
        }
        final int _tmpPhaseEarlyRank;
        _tmpPhaseEarlyRank = _cursor.getInt(_cursorIndexOfPhaseEarlyRank);
        final int _tmpPhaseMidRank;
        _tmpPhaseMidRank = _cursor.getInt(_cursorIndexOfPhaseMidRank);
        final int _tmpPhaseLateRank;
        _tmpPhaseLateRank = _cursor.getInt(_cursorIndexOfPhaseLateRank);
        final String _tmpPhaseProfile;
        _tmpPhaseProfile = _cursor.getString(_cursorIndexOfPhaseProfile);
        final float _tmpPhaseSlope;
        _tmpPhaseSlope = _cursor.getFloat(_cursorIndexOfPhaseSlope);
        final float _tmpPhaseEarlyDeviation;
        _tmpPhaseEarlyDeviation = _cursor.getFloat(_cursorIndexOfPhaseEarlyDeviation);
        final float _tmpPhaseMidDeviation;
        _tmpPhaseMidDeviation = _cursor.getFloat(_cursorIndexOfPhaseMidDeviation);
        final float _tmpPhaseLateDeviation;
        _tmpPhaseLateDeviation = _cursor.getFloat(_cursorIndexOfPhaseLateDeviation);
        final int _tmpHardCcCount;
        _tmpHardCcCount = _cursor.getInt(_cursorIndexOfHardCcCount);
        final int _tmpSoftCcCount;
        _tmpSoftCcCount = _cursor.getInt(_cursorIndexOfSoftCcCount);
        final String _tmpCcTypes;
        _tmpCcTypes = _cursor.getString(_cursorIndexOfCcTypes);
        final float _tmpMaxCcDuration;
        _tmpMaxCcDuration = _cursor.getFloat(_cursorIndexOfMaxCcDuration);
        final boolean _tmpHealsAllies;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHealsAllies);
        _tmpHealsAllies = _tmp_2 != 0;
        final int _tmpShieldCount;
        _tmpShieldCount = _cursor.getInt(_cursorIndexOfShieldCount);
        final boolean _tmpShieldsAllies;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShieldsAllies);
        _tmpShieldsAllies = _tmp_3 != 0;
        final int _tmpDashCount;
        _tmpDashCount = _cursor.getInt(_cursorIndexOfDashCount);
        final boolean _tmpHasBlink;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasBlink);
        _tmpHasBlink = _tmp_4 != 0;
        final boolean _tmpHasCcImmunity;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasCcImmunity);
        _tmpHasCcImmunity = _tmp_5 != 0;
        final String _tmpSpeciality;
        _tmpSpeciality = _cursor.getString(_cursorIndexOfSpeciality);
        final float _tmpDurabilityScale;
        _tmpDurabilityScale = _cursor.getFloat(_cursorIndexOfDurabilityScale);
        final float _tmpOffenseScale;
        _tmpOffenseScale = _cursor.getFloat(_cursorIndexOfOffenseScale);
        final float _tmpAbilityScale;
        _tmpAbilityScale = _cursor.getFloat(_cursorIndexOfAbilityScale);
        // Arguments follow the insert column order, 44 in all. HeroEntity's constructor must take
        // them in exactly this order, because many neighbours share a type and a swap between two
        // ints or two floats would still compile.
        _item = new HeroEntity(_tmpId,_tmpName,_tmpLocalizedName,_tmpWinRate,_tmpPickRate,_tmpBanRate,_tmpRole,_tmpEarly,_tmpMid,_tmpLate,_tmpHeal,_tmpSustain,_tmpControl,_tmpMobility,_tmpBurst,_tmpDps,_tmpImageUrl,_tmpCustomTier,_tmpTrueDamage,_tmpHasRatings,_tmpStatSource,_tmpServerLanes,_tmpPhaseEarlyRank,_tmpPhaseMidRank,_tmpPhaseLateRank,_tmpPhaseProfile,_tmpPhaseSlope,_tmpPhaseEarlyDeviation,_tmpPhaseMidDeviation,_tmpPhaseLateDeviation,_tmpHardCcCount,_tmpSoftCcCount,_tmpCcTypes,_tmpMaxCcDuration,_tmpHealsAllies,_tmpShieldCount,_tmpShieldsAllies,_tmpDashCount,_tmpHasBlink,_tmpHasCcImmunity,_tmpSpeciality,_tmpDurabilityScale,_tmpOffenseScale,_tmpAbilityScale);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one hero by id and returns null when no row matches, so callers must handle a missing
  // hero.
  @Override
  public HeroEntity getHeroById(final int heroId) {
    final String _sql = "SELECT * FROM heroes WHERE id = ?";
    // One bind argument, for the id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder positions start at 1, so the id fills the single ? in the WHERE clause.
    _statement.bindLong(_argIndex, heroId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = IoUtils.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfName = IoUtils.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfLocalizedName = IoUtils.getColumnIndex(_cursor, "localized_name");
      final int _cursorIndexOfWinRate = IoUtils.getColumnIndex(_cursor, "winRate");
      final int _cursorIndexOfPickRate = IoUtils.getColumnIndex(_cursor, "pickRate");
      final int _cursorIndexOfBanRate = IoUtils.getColumnIndex(_cursor, "banRate");
      final int _cursorIndexOfRole = IoUtils.getColumnIndex(_cursor, "role");
      final int _cursorIndexOfEarly = IoUtils.getColumnIndex(_cursor, "early");
      final int _cursorIndexOfMid = IoUtils.getColumnIndex(_cursor, "mid");
      final int _cursorIndexOfLate = IoUtils.getColumnIndex(_cursor, "late");
      final int _cursorIndexOfHeal = IoUtils.getColumnIndex(_cursor, "heal");
      final int _cursorIndexOfSustain = IoUtils.getColumnIndex(_cursor, "sustain");
      final int _cursorIndexOfControl = IoUtils.getColumnIndex(_cursor, "control");
      final int _cursorIndexOfMobility = IoUtils.getColumnIndex(_cursor, "mobility");
      final int _cursorIndexOfBurst = IoUtils.getColumnIndex(_cursor, "burst");
      final int _cursorIndexOfDps = IoUtils.getColumnIndex(_cursor, "dps");
      final int _cursorIndexOfImageUrl = IoUtils.getColumnIndex(_cursor, "imageUrl");
      final int _cursorIndexOfCustomTier = IoUtils.getColumnIndex(_cursor, "customTier");
      final int _cursorIndexOfTrueDamage = IoUtils.getColumnIndex(_cursor, "trueDamage");
      final int _cursorIndexOfHasRatings = IoUtils.getColumnIndex(_cursor, "hasRatings");
      final int _cursorIndexOfStatSource = IoUtils.getColumnIndex(_cursor, "stat_source");
      final int _cursorIndexOfServerLanes = IoUtils.getColumnIndex(_cursor, "server_lanes");
      final int _cursorIndexOfPhaseEarlyRank = IoUtils.getColumnIndex(_cursor, "phase_early_rank");
      final int _cursorIndexOfPhaseMidRank = IoUtils.getColumnIndex(_cursor, "phase_mid_rank");
      final int _cursorIndexOfPhaseLateRank = IoUtils.getColumnIndex(_cursor, "phase_late_rank");
      final int _cursorIndexOfPhaseProfile = IoUtils.getColumnIndex(_cursor, "phase_profile");
      final int _cursorIndexOfPhaseSlope = IoUtils.getColumnIndex(_cursor, "phase_slope");
      final int _cursorIndexOfPhaseEarlyDeviation = IoUtils.getColumnIndex(_cursor, "phase_early_deviation");
      final int _cursorIndexOfPhaseMidDeviation = IoUtils.getColumnIndex(_cursor, "phase_mid_deviation");
      final int _cursorIndexOfPhaseLateDeviation = IoUtils.getColumnIndex(_cursor, "phase_late_deviation");
      final int _cursorIndexOfHardCcCount = IoUtils.getColumnIndex(_cursor, "hard_cc_count");
      final int _cursorIndexOfSoftCcCount = IoUtils.getColumnIndex(_cursor, "soft_cc_count");
      final int _cursorIndexOfCcTypes = IoUtils.getColumnIndex(_cursor, "cc_types");
      final int _cursorIndexOfMaxCcDuration = IoUtils.getColumnIndex(_cursor, "max_cc_duration");
      final int _cursorIndexOfHealsAllies = IoUtils.getColumnIndex(_cursor, "heals_allies");
      final int _cursorIndexOfShieldCount = IoUtils.getColumnIndex(_cursor, "shield_count");
      final int _cursorIndexOfShieldsAllies = IoUtils.getColumnIndex(_cursor, "shields_allies");
      final int _cursorIndexOfDashCount = IoUtils.getColumnIndex(_cursor, "dash_count");
      final int _cursorIndexOfHasBlink = IoUtils.getColumnIndex(_cursor, "has_blink");
      final int _cursorIndexOfHasCcImmunity = IoUtils.getColumnIndex(_cursor, "has_cc_immunity");
      final int _cursorIndexOfSpeciality = IoUtils.getColumnIndex(_cursor, "speciality");
      final int _cursorIndexOfDurabilityScale = IoUtils.getColumnIndex(_cursor, "durability_scale");
      final int _cursorIndexOfOffenseScale = IoUtils.getColumnIndex(_cursor, "offense_scale");
      final int _cursorIndexOfAbilityScale = IoUtils.getColumnIndex(_cursor, "ability_scale");
      final HeroEntity _result;
      // Only the first matching row is read; any further rows are ignored.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLocalizedName;
        if (_cursor.isNull(_cursorIndexOfLocalizedName)) {
          _tmpLocalizedName = null;
        } else {
          _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
        }
        final float _tmpWinRate;
        _tmpWinRate = _cursor.getFloat(_cursorIndexOfWinRate);
        final float _tmpPickRate;
        _tmpPickRate = _cursor.getFloat(_cursorIndexOfPickRate);
        final float _tmpBanRate;
        _tmpBanRate = _cursor.getFloat(_cursorIndexOfBanRate);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        final int _tmpEarly;
        _tmpEarly = _cursor.getInt(_cursorIndexOfEarly);
        final int _tmpMid;
        _tmpMid = _cursor.getInt(_cursorIndexOfMid);
        final int _tmpLate;
        _tmpLate = _cursor.getInt(_cursorIndexOfLate);
        final int _tmpHeal;
        _tmpHeal = _cursor.getInt(_cursorIndexOfHeal);
        final int _tmpSustain;
        _tmpSustain = _cursor.getInt(_cursorIndexOfSustain);
        final int _tmpControl;
        _tmpControl = _cursor.getInt(_cursorIndexOfControl);
        final int _tmpMobility;
        _tmpMobility = _cursor.getInt(_cursorIndexOfMobility);
        final int _tmpBurst;
        _tmpBurst = _cursor.getInt(_cursorIndexOfBurst);
        final int _tmpDps;
        _tmpDps = _cursor.getInt(_cursorIndexOfDps);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpCustomTier;
        if (_cursor.isNull(_cursorIndexOfCustomTier)) {
          _tmpCustomTier = null;
        } else {
          _tmpCustomTier = _cursor.getString(_cursorIndexOfCustomTier);
        }
        final boolean _tmpTrueDamage;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfTrueDamage);
        _tmpTrueDamage = _tmp != 0;
        final boolean _tmpHasRatings;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasRatings);
        _tmpHasRatings = _tmp_1 != 0;
        final String _tmpStatSource;
        _tmpStatSource = _cursor.getString(_cursorIndexOfStatSource);
        final String _tmpServerLanes;
        if (_cursor.isNull(_cursorIndexOfServerLanes)) {
          _tmpServerLanes = null;
        } else {
          _tmpServerLanes = _cursor.getString(_cursorIndexOfServerLanes);
        }
        final int _tmpPhaseEarlyRank;
        _tmpPhaseEarlyRank = _cursor.getInt(_cursorIndexOfPhaseEarlyRank);
        final int _tmpPhaseMidRank;
        _tmpPhaseMidRank = _cursor.getInt(_cursorIndexOfPhaseMidRank);
        final int _tmpPhaseLateRank;
        _tmpPhaseLateRank = _cursor.getInt(_cursorIndexOfPhaseLateRank);
        final String _tmpPhaseProfile;
        _tmpPhaseProfile = _cursor.getString(_cursorIndexOfPhaseProfile);
        final float _tmpPhaseSlope;
        _tmpPhaseSlope = _cursor.getFloat(_cursorIndexOfPhaseSlope);
        final float _tmpPhaseEarlyDeviation;
        _tmpPhaseEarlyDeviation = _cursor.getFloat(_cursorIndexOfPhaseEarlyDeviation);
        final float _tmpPhaseMidDeviation;
        _tmpPhaseMidDeviation = _cursor.getFloat(_cursorIndexOfPhaseMidDeviation);
        final float _tmpPhaseLateDeviation;
        _tmpPhaseLateDeviation = _cursor.getFloat(_cursorIndexOfPhaseLateDeviation);
        final int _tmpHardCcCount;
        _tmpHardCcCount = _cursor.getInt(_cursorIndexOfHardCcCount);
        final int _tmpSoftCcCount;
        _tmpSoftCcCount = _cursor.getInt(_cursorIndexOfSoftCcCount);
        final String _tmpCcTypes;
        _tmpCcTypes = _cursor.getString(_cursorIndexOfCcTypes);
        final float _tmpMaxCcDuration;
        _tmpMaxCcDuration = _cursor.getFloat(_cursorIndexOfMaxCcDuration);
        final boolean _tmpHealsAllies;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHealsAllies);
        _tmpHealsAllies = _tmp_2 != 0;
        final int _tmpShieldCount;
        _tmpShieldCount = _cursor.getInt(_cursorIndexOfShieldCount);
        final boolean _tmpShieldsAllies;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShieldsAllies);
        _tmpShieldsAllies = _tmp_3 != 0;
        final int _tmpDashCount;
        _tmpDashCount = _cursor.getInt(_cursorIndexOfDashCount);
        final boolean _tmpHasBlink;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasBlink);
        _tmpHasBlink = _tmp_4 != 0;
        final boolean _tmpHasCcImmunity;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasCcImmunity);
        _tmpHasCcImmunity = _tmp_5 != 0;
        final String _tmpSpeciality;
        _tmpSpeciality = _cursor.getString(_cursorIndexOfSpeciality);
        final float _tmpDurabilityScale;
        _tmpDurabilityScale = _cursor.getFloat(_cursorIndexOfDurabilityScale);
        final float _tmpOffenseScale;
        _tmpOffenseScale = _cursor.getFloat(_cursorIndexOfOffenseScale);
        final float _tmpAbilityScale;
        _tmpAbilityScale = _cursor.getFloat(_cursorIndexOfAbilityScale);
        // Built from the same field-by-field reads as getAllHeroes, in the same argument order.
        _result = new HeroEntity(_tmpId,_tmpName,_tmpLocalizedName,_tmpWinRate,_tmpPickRate,_tmpBanRate,_tmpRole,_tmpEarly,_tmpMid,_tmpLate,_tmpHeal,_tmpSustain,_tmpControl,_tmpMobility,_tmpBurst,_tmpDps,_tmpImageUrl,_tmpCustomTier,_tmpTrueDamage,_tmpHasRatings,_tmpStatSource,_tmpServerLanes,_tmpPhaseEarlyRank,_tmpPhaseMidRank,_tmpPhaseLateRank,_tmpPhaseProfile,_tmpPhaseSlope,_tmpPhaseEarlyDeviation,_tmpPhaseMidDeviation,_tmpPhaseLateDeviation,_tmpHardCcCount,_tmpSoftCcCount,_tmpCcTypes,_tmpMaxCcDuration,_tmpHealsAllies,_tmpShieldCount,_tmpShieldsAllies,_tmpDashCount,_tmpHasBlink,_tmpHasCcImmunity,_tmpSpeciality,_tmpDurabilityScale,_tmpOffenseScale,_tmpAbilityScale);
      } else {
        // When no row has this id, null is returned instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the found and the not-found paths, and also when a read throws.
      _cursor.close();
      _statement.release();
    }
  }
}
