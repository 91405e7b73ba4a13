/*
 * Implements the database over three tables, heroes, relations and feedback, on top of Room's open
 * helper. createOpenHelper supplies a delegate that creates, drops, validates and prepares the
 * schema at version 31, and passes it to the configured SQLite open-helper factory under the name
 * assistant_database. Each DAO accessor builds its implementation once, caches it in a volatile
 * field and shares this database with it. The DDL in createAllTables, the TableInfo entries in
 * onValidateSchema, the table list in createInvalidationTracker and the DELETEs in clearAllTables
 * name the same three tables and must change together.
 */
package com.quaretro.assistant.data.local;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAOs, null until the first accessor call; volatile so a thread that skips the lock
  // still sees a fully built object.
  private volatile HeroDao _heroDao;

  private volatile RelationDao _relationDao;

  private volatile FeedbackDao _feedbackDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // 31 is the version written to and compared against the file; a file at 1 to 30 takes the
    // destructive fallback set in AppDatabase, and one above 31 takes the downgrade fallback.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(31) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets this run against a file that already holds the table. The DEFAULT
        // clauses are what the column defaults in onValidateSchema are checked against, so values
        // such as 'MEASURED' or -1 must be spelled the same in both places.
        db.execSQL("CREATE TABLE IF NOT EXISTS `heroes` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `localized_name` TEXT, `winRate` REAL NOT NULL, `pickRate` REAL NOT NULL, `banRate` REAL NOT NULL, `role` TEXT, `early` INTEGER NOT NULL, `mid` INTEGER NOT NULL, `late` INTEGER NOT NULL, `heal` INTEGER NOT NULL, `sustain` INTEGER NOT NULL, `control` INTEGER NOT NULL, `mobility` INTEGER NOT NULL, `burst` INTEGER NOT NULL, `dps` INTEGER NOT NULL, `imageUrl` TEXT, `customTier` TEXT, `trueDamage` INTEGER NOT NULL, `hasRatings` INTEGER NOT NULL, `stat_source` TEXT NOT NULL DEFAULT 'MEASURED', `server_lanes` TEXT, `phase_early_rank` INTEGER NOT NULL DEFAULT 0, `phase_mid_rank` INTEGER NOT NULL DEFAULT 0, `phase_late_rank` INTEGER NOT NULL DEFAULT 0, `phase_profile` TEXT NOT NULL DEFAULT 'unknown', `phase_slope` REAL NOT NULL DEFAULT 0, `phase_early_deviation` REAL NOT NULL DEFAULT 0, `phase_mid_deviation` REAL NOT NULL DEFAULT 0, `phase_late_deviation` REAL NOT NULL DEFAULT 0, `hard_cc_count` INTEGER NOT NULL DEFAULT -1, `soft_cc_count` INTEGER NOT NULL DEFAULT -1, `cc_types` TEXT NOT NULL DEFAULT '', `max_cc_duration` REAL NOT NULL DEFAULT 0, `heals_allies` INTEGER NOT NULL DEFAULT 0, `shield_count` INTEGER NOT NULL DEFAULT 0, `shields_allies` INTEGER NOT NULL DEFAULT 0, `dash_count` INTEGER NOT NULL DEFAULT 0, `has_blink` INTEGER NOT NULL DEFAULT 0, `has_cc_immunity` INTEGER NOT NULL DEFAULT 0, `speciality` TEXT NOT NULL DEFAULT '', `durability_scale` REAL NOT NULL DEFAULT 0, `offense_scale` REAL NOT NULL DEFAULT 0, `ability_scale` REAL NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        // AUTOINCREMENT keeps ids of deleted rows from being handed out again, tracking the
        // highest id in sqlite_sequence.
        db.execSQL("CREATE TABLE IF NOT EXISTS `relations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `heroId` INTEGER NOT NULL, `targetId` INTEGER NOT NULL, `type` TEXT NOT NULL, `increaseWinRate` REAL NOT NULL, `source` TEXT, `apiType` TEXT, `appearanceRate` REAL NOT NULL, `heroWinRate` REAL NOT NULL, `slicesUsed` INTEGER NOT NULL, `dataConfidence` REAL NOT NULL)");
        // Index names, columns and ASC order must match the TableInfo.Index entries in onValidateSchema.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_relations_heroId` ON `relations` (`heroId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_relations_targetId` ON `relations` (`targetId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_relations_heroId_targetId_type` ON `relations` (`heroId`, `targetId`, `type`)");
        // useful is stored as INTEGER 0 or 1, which is what FeedbackDao_Impl binds and what its
        // COUNT queries filter on.
        db.execSQL("CREATE TABLE IF NOT EXISTS `feedback` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draftId` TEXT NOT NULL, `heroName` TEXT NOT NULL, `useful` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
        // The open helper compares the hash stored in this table on each open; the literal must
        // equal the two hash arguments passed after the delegate, or a file holding the old value
        // fails the identity check.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d7d91aeaf7e40520969bd8148be9497')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Runs when a destructive fallback applies: the tables are dropped before callbacks hear
        // onDestructiveMigration, and createAllTables then rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS `heroes`");
        db.execSQL("DROP TABLE IF EXISTS `relations`");
        db.execSQL("DROP TABLE IF EXISTS `feedback`");
        // mCallbacks is null when the builder was given no callbacks, which the check allows for.
        final List _callbacks = mCallbacks;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          while (_iterator.hasNext()) {
            ((RoomDatabase.Callback) _iterator.next()).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // Runs only for a new file, after createAllTables; it just forwards to the registered
        // callbacks.
        final List _callbacks = mCallbacks;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          while (_iterator.hasNext()) {
            ((RoomDatabase.Callback) _iterator.next()).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The database reference is stored and the invalidation tracker started before callbacks
        // run, so a callback that queries or observes tables finds them ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List _callbacks = mCallbacks;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          while (_iterator.hasNext()) {
            ((RoomDatabase.Callback) _iterator.next()).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Collect all trigger names, then drop the FTS content sync triggers
        final ArrayList<String> _triggers = new ArrayList<>(10);
        final Cursor _cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          // All names are read and the cursor closed before any DROP runs, so the schema is not
          // altered while this cursor over sqlite_master is still open.
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } catch (Throwable _e) {
          // On a read failure the cursor is closed with the error attached and the original
          // exception propagates; the normal path closes it right after the loop.
          try {
            throw _e;
          } finally {
            CloseableKt.closeFinally(_cursor, _e);
          }
        }
        _cursor.close();
        final ListIterator _iterator = _triggers.listIterator(0);
        while (_iterator.hasNext()) {
          final String _trigger = (String) _iterator.next();
          // The prefix match is case-sensitive because the third argument turns off ignoring case;
          // every other trigger is left in place.
          if (StringsKt.startsWith(_trigger, "room_fts_content_sync_", false)) {
            db.execSQL("DROP TRIGGER IF EXISTS ".concat(_trigger));
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        // Capacity 44 equals the number of heroes columns, as 11 and 5 do for relations and
        // feedback. In each TableInfo.Column, true marks NOT NULL, and the 1 in fourth place appears only on
        // id, the primary key.
        final HashMap<String, TableInfo.Column> _columnsHeroes = new HashMap<String, TableInfo.Column>(44);
        _columnsHeroes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHeroes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsHeroes.put("localized_name", new TableInfo.Column("localized_name", "TEXT", false, 0, null, 1));
        _columnsHeroes.put("winRate", new TableInfo.Column("winRate", "REAL", true, 0, null, 1));
        _columnsHeroes.put("pickRate", new TableInfo.Column("pickRate", "REAL", true, 0, null, 1));
        _columnsHeroes.put("banRate", new TableInfo.Column("banRate", "REAL", true, 0, null, 1));
        _columnsHeroes.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, 1));
        _columnsHeroes.put("early", new TableInfo.Column("early", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("mid", new TableInfo.Column("mid", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("late", new TableInfo.Column("late", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("heal", new TableInfo.Column("heal", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("sustain", new TableInfo.Column("sustain", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("control", new TableInfo.Column("control", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("mobility", new TableInfo.Column("mobility", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("burst", new TableInfo.Column("burst", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("dps", new TableInfo.Column("dps", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsHeroes.put("customTier", new TableInfo.Column("customTier", "TEXT", false, 0, null, 1));
        _columnsHeroes.put("trueDamage", new TableInfo.Column("trueDamage", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("hasRatings", new TableInfo.Column("hasRatings", "INTEGER", true, 0, null, 1));
        // Defaults keep their SQL quoting, so 'MEASURED' carries its quotes as in the DDL while
        // numeric defaults such as 0 carry none.
        _columnsHeroes.put("stat_source", new TableInfo.Column("stat_source", "TEXT", true, 0, "'MEASURED'", 1));
        _columnsHeroes.put("server_lanes", new TableInfo.Column("server_lanes", "TEXT", false, 0, null, 1));
        _columnsHeroes.put("phase_early_rank", new TableInfo.Column("phase_early_rank", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("phase_mid_rank", new TableInfo.Column("phase_mid_rank", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("phase_late_rank", new TableInfo.Column("phase_late_rank", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("phase_profile", new TableInfo.Column("phase_profile", "TEXT", true, 0, "'unknown'", 1));
        _columnsHeroes.put("phase_slope", new TableInfo.Column("phase_slope", "REAL", true, 0, "0", 1));
        _columnsHeroes.put("phase_early_deviation", new TableInfo.Column("phase_early_deviation", "REAL", true, 0, "0", 1));
        _columnsHeroes.put("phase_mid_deviation", new TableInfo.Column("phase_mid_deviation", "REAL", true, 0, "0", 1));
        _columnsHeroes.put("phase_late_deviation", new TableInfo.Column("phase_late_deviation", "REAL", true, 0, "0", 1));
        // Both cc count columns default to -1, unlike the 0 used by the other numeric columns that
        // have defaults.
        _columnsHeroes.put("hard_cc_count", new TableInfo.Column("hard_cc_count", "INTEGER", true, 0, "-1", 1));
        _columnsHeroes.put("soft_cc_count", new TableInfo.Column("soft_cc_count", "INTEGER", true, 0, "-1", 1));
        _columnsHeroes.put("cc_types", new TableInfo.Column("cc_types", "TEXT", true, 0, "''", 1));
        _columnsHeroes.put("max_cc_duration", new TableInfo.Column("max_cc_duration", "REAL", true, 0, "0", 1));
        _columnsHeroes.put("heals_allies", new TableInfo.Column("heals_allies", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("shield_count", new TableInfo.Column("shield_count", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("shields_allies", new TableInfo.Column("shields_allies", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("dash_count", new TableInfo.Column("dash_count", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("has_blink", new TableInfo.Column("has_blink", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("has_cc_immunity", new TableInfo.Column("has_cc_immunity", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("speciality", new TableInfo.Column("speciality", "TEXT", true, 0, "''", 1));
        _columnsHeroes.put("durability_scale", new TableInfo.Column("durability_scale", "REAL", true, 0, "0", 1));
        _columnsHeroes.put("offense_scale", new TableInfo.Column("offense_scale", "REAL", true, 0, "0", 1));
        _columnsHeroes.put("ability_scale", new TableInfo.Column("ability_scale", "REAL", true, 0, "0", 1));
        // heroes has no foreign keys or indices. Adding an index needs both a CREATE INDEX above
        // and a matching TableInfo.Index here.
        final HashSet _foreignKeysHeroes = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesHeroes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHeroes = new TableInfo("heroes", _columnsHeroes, _foreignKeysHeroes, _indicesHeroes);
        // TableInfo.read inspects the live table; a missing table reads back with no columns, so
        // it fails the comparison like any other mismatch.
        final TableInfo _existingHeroes = TableInfo.read(db, "heroes");
        // Tables are checked heroes first, then relations, then feedback, and the first mismatch
        // returns at once, so a message names one table even when several differ.
        if (!_infoHeroes.equals(_existingHeroes)) {
          return new RoomOpenHelper.ValidationResult(false, "heroes(com.quaretro.assistant.data.local.HeroEntity).\n"
                  + " Expected:\n" + _infoHeroes + "\n"
                  + " Found:\n" + _existingHeroes);
        }
        final HashMap<String, TableInfo.Column> _columnsRelations = new HashMap<String, TableInfo.Column>(11);
        _columnsRelations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRelations.put("heroId", new TableInfo.Column("heroId", "INTEGER", true, 0, null, 1));
        _columnsRelations.put("targetId", new TableInfo.Column("targetId", "INTEGER", true, 0, null, 1));
        _columnsRelations.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsRelations.put("increaseWinRate", new TableInfo.Column("increaseWinRate", "REAL", true, 0, null, 1));
        _columnsRelations.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
        _columnsRelations.put("apiType", new TableInfo.Column("apiType", "TEXT", false, 0, null, 1));
        _columnsRelations.put("appearanceRate", new TableInfo.Column("appearanceRate", "REAL", true, 0, null, 1));
        _columnsRelations.put("heroWinRate", new TableInfo.Column("heroWinRate", "REAL", true, 0, null, 1));
        _columnsRelations.put("slicesUsed", new TableInfo.Column("slicesUsed", "INTEGER", true, 0, null, 1));
        _columnsRelations.put("dataConfidence", new TableInfo.Column("dataConfidence", "REAL", true, 0, null, 1));
        final HashSet _foreignKeysRelations = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesRelations = new HashSet<TableInfo.Index>(3);
        // These three entries mirror the CREATE INDEX statements; false records that none of them
        // is unique.
        _indicesRelations.add(new TableInfo.Index("index_relations_heroId", false, Arrays.asList("heroId"), Arrays.asList("ASC")));
        _indicesRelations.add(new TableInfo.Index("index_relations_targetId", false, Arrays.asList("targetId"), Arrays.asList("ASC")));
        _indicesRelations.add(new TableInfo.Index("index_relations_heroId_targetId_type", false, Arrays.asList("heroId", "targetId", "type"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoRelations = new TableInfo("relations", _columnsRelations, _foreignKeysRelations, _indicesRelations);
        final TableInfo _existingRelations = TableInfo.read(db, "relations");
        if (!_infoRelations.equals(_existingRelations)) {
          return new RoomOpenHelper.ValidationResult(false, "relations(com.quaretro.assistant.data.local.RelationEntity).\n"
                  + " Expected:\n" + _infoRelations + "\n"
                  + " Found:\n" + _existingRelations);
        }
        final HashMap<String, TableInfo.Column> _columnsFeedback = new HashMap<String, TableInfo.Column>(5);
        _columnsFeedback.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFeedback.put("draftId", new TableInfo.Column("draftId", "TEXT", true, 0, null, 1));
        _columnsFeedback.put("heroName", new TableInfo.Column("heroName", "TEXT", true, 0, null, 1));
        _columnsFeedback.put("useful", new TableInfo.Column("useful", "INTEGER", true, 0, null, 1));
        _columnsFeedback.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysFeedback = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFeedback = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedback = new TableInfo("feedback", _columnsFeedback, _foreignKeysFeedback, _indicesFeedback);
        final TableInfo _existingFeedback = TableInfo.read(db, "feedback");
        if (!_infoFeedback.equals(_existingFeedback)) {
          return new RoomOpenHelper.ValidationResult(false, "feedback(com.quaretro.assistant.data.local.FeedbackEntity).\n"
                  + " Expected:\n" + _infoFeedback + "\n"
                  + " Found:\n" + _existingFeedback);
        }
        // Reached only when all three tables match; a false result instead makes the open helper
        // throw rather than open the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7d7d91aeaf7e40520969bd8148be9497", "7d7d91aeaf7e40520969bd8148be9497");
    // The file name repeats the one AppDatabase passes to its builder, and the callback carries
    // the delegate above.
    final Context _context = config.context;
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name("assistant_database").callback(_openCallback).build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and only the three named tables are
    // watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "heroes","relations","feedback");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so a failure leaves every table as it was. DELETE
      // leaves sqlite_sequence alone, so later relations and feedback rows get ids above those
      // removed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `heroes`");
      _db.execSQL("DELETE FROM `relations`");
      _db.execSQL("DELETE FROM `feedback`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so the checkpoint and VACUUM also happen after a rolled-back delete.
      // VACUUM cannot run inside a transaction, so it comes after endTransaction and is skipped
      // while _db.inTransaction() holds.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs; FeedbackDao_Impl
    // lists none.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HeroDao.class, HeroDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RelationDao.class, RelationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FeedbackDao.class, FeedbackDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, and the builder in AppDatabase adds
    // no manual migrations, so version changes rely on its destructive fallbacks.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public HeroDao heroDao() {
    // Double-checked creation: the unlocked read serves the common case, and the re-check under
    // the lock on this database keeps two threads from each building a DAO. relationDao and
    // feedbackDao repeat this pattern.
    if (_heroDao != null) {
      return _heroDao;
    } else {
      synchronized(this) {
        if(_heroDao == null) {
          _heroDao = new HeroDao_Impl(this);
        }
        return _heroDao;
      }
    }
  }

  @Override
  public RelationDao relationDao() {
    if (_relationDao != null) {
      return _relationDao;
    } else {
      synchronized(this) {
        if(_relationDao == null) {
          _relationDao = new RelationDao_Impl(this);
        }
        return _relationDao;
      }
    }
  }

  @Override
  public FeedbackDao feedbackDao() {
    if (_feedbackDao != null) {
      return _feedbackDao;
    } else {
      synchronized(this) {
        if(_feedbackDao == null) {
          _feedbackDao = new FeedbackDao_Impl(this);
        }
        return _feedbackDao;
      }
    }
  }
}
