package com.quaretro.assistant.data.local;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import unnamed.c00;
import unnamed.c11;
import unnamed.f01;
import unnamed.f11;
import unnamed.g11;
import unnamed.h7;
import unnamed.k80;
import unnamed.kc0;
import unnamed.pm;
import unnamed.r01;
import unnamed.s01;
import unnamed.s70;
import unnamed.ty0;
import unnamed.um;
import unnamed.yu0;
import unnamed.zu0;

/**
 * Room implementation behind AppDatabase. It creates and validates the schema of the
 * assistant_database file and hands out one lazily created DAO of each kind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile HeroDao _heroDao;

  private volatile RelationDao _relationDao;

  private volatile FeedbackDao _feedbackDao;

  @Override
  public s01 createOpenHelper(final pm config) {
    // 31 must equal AppDatabaseKt.DB_VERSION. Any change to the CREATE statements below must also
    // be made in onValidateSchema and in the identity hash, or opening an existing file fails
    // validation.
    final h7 _openCallback = new h7(config, new yu0(31) {
      @Override
      public void createAllTables(final r01 db) {
        // heroes.id has no AUTOINCREMENT, so ids come from the inserted entities. Each DEFAULT
        // text here must match the default string in onValidateSchema character for character.
        db.l("CREATE TABLE IF NOT EXISTS `heroes` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `localized_name` TEXT, `winRate` REAL NOT NULL, `pickRate` REAL NOT NULL, `banRate` REAL NOT NULL, `role` TEXT, `early` INTEGER NOT NULL, `mid` INTEGER NOT NULL, `late` INTEGER NOT NULL, `heal` INTEGER NOT NULL, `sustain` INTEGER NOT NULL, `control` INTEGER NOT NULL, `mobility` INTEGER NOT NULL, `burst` INTEGER NOT NULL, `dps` INTEGER NOT NULL, `imageUrl` TEXT, `customTier` TEXT, `trueDamage` INTEGER NOT NULL, `hasRatings` INTEGER NOT NULL, `stat_source` TEXT NOT NULL DEFAULT 'MEASURED', `server_lanes` TEXT, `phase_early_rank` INTEGER NOT NULL DEFAULT 0, `phase_mid_rank` INTEGER NOT NULL DEFAULT 0, `phase_late_rank` INTEGER NOT NULL DEFAULT 0, `phase_profile` TEXT NOT NULL DEFAULT 'unknown', `phase_slope` REAL NOT NULL DEFAULT 0, `phase_early_deviation` REAL NOT NULL DEFAULT 0, `phase_mid_deviation` REAL NOT NULL DEFAULT 0, `phase_late_deviation` REAL NOT NULL DEFAULT 0, `hard_cc_count` INTEGER NOT NULL DEFAULT -1, `soft_cc_count` INTEGER NOT NULL DEFAULT -1, `cc_types` TEXT NOT NULL DEFAULT '', `max_cc_duration` REAL NOT NULL DEFAULT 0, `heals_allies` INTEGER NOT NULL DEFAULT 0, `shield_count` INTEGER NOT NULL DEFAULT 0, `shields_allies` INTEGER NOT NULL DEFAULT 0, `dash_count` INTEGER NOT NULL DEFAULT 0, `has_blink` INTEGER NOT NULL DEFAULT 0, `has_cc_immunity` INTEGER NOT NULL DEFAULT 0, `speciality` TEXT NOT NULL DEFAULT '', `durability_scale` REAL NOT NULL DEFAULT 0, `offense_scale` REAL NOT NULL DEFAULT 0, `ability_scale` REAL NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        // Both relations and feedback let SQLite assign ids. No table declares foreign keys, so
        // heroId and targetId are not checked against heroes.
        db.l("CREATE TABLE IF NOT EXISTS `relations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `heroId` INTEGER NOT NULL, `targetId` INTEGER NOT NULL, `type` TEXT NOT NULL, `increaseWinRate` REAL NOT NULL, `source` TEXT, `apiType` TEXT, `appearanceRate` REAL NOT NULL, `heroWinRate` REAL NOT NULL, `slicesUsed` INTEGER NOT NULL, `dataConfidence` REAL NOT NULL)");
        // Index names, columns and ASC order must match the f11 entries in onValidateSchema.
        db.l("CREATE INDEX IF NOT EXISTS `index_relations_heroId` ON `relations` (`heroId`)");
        db.l("CREATE INDEX IF NOT EXISTS `index_relations_targetId` ON `relations` (`targetId`)");
        db.l("CREATE INDEX IF NOT EXISTS `index_relations_heroId_targetId_type` ON `relations` (`heroId`, `targetId`, `type`)");
        db.l("CREATE TABLE IF NOT EXISTS `feedback` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draftId` TEXT NOT NULL, `heroName` TEXT NOT NULL, `useful` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
        // Room keeps a single row with id 42 holding the identity hash and compares it on open.
        // INSERT OR REPLACE keeps it to that one row.
        db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d7d91aeaf7e40520969bd8148be9497')");
      }

      @Override
      public void dropAllTables(final r01 db) {
        // Drop order does not matter because no foreign keys link the tables.
        db.l("DROP TABLE IF EXISTS `heroes`");
        db.l("DROP TABLE IF EXISTS `relations`");
        db.l("DROP TABLE IF EXISTS `feedback`");
        final List _callbacks = mCallbacks;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          if (_iterator.hasNext()) {
            throw ty0.l(_iterator);
          }
        }
      }

      @Override
      public void onCreate(final r01 db) {
        final List _callbacks = mCallbacks;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          if (_iterator.hasNext()) {
            throw ty0.l(_iterator);
          }
        }
      }

      @Override
      public void onOpen(final r01 db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List _callbacks = mCallbacks;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          if (_iterator.hasNext()) {
            throw ty0.l(_iterator);
          }
        }
      }

      @Override
      public void onPreMigrate(final r01 db) throws IOException {
        // Collect all trigger names, then drop the FTS content sync triggers
        final kc0 _triggers = new kc0(10);
        // All names are read and the cursor is closed before any DROP runs, so sqlite_master is
        // never changed while it is being iterated.
        final Cursor _cursor = db.T("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } catch (Throwable _e) {
          // On a read failure the cursor is closed and the original exception is rethrown.
          try {
            throw _e;
          } finally {
            um.k(_cursor, _e);
          }
        }
        _cursor.close();
        final ListIterator _iterator = s70.b(_triggers).listIterator(0);
        while (_iterator.hasNext()) {
          final String _trigger = (String) _iterator.next();
          // Only triggers matching room_fts_content_sync_ are dropped and all others stay. This
          // schema creates no FTS tables.
          if (f01.q0(_trigger, "room_fts_content_sync_", false)) {
            db.l("DROP TRIGGER IF EXISTS ".concat(_trigger));
          }
        }
      }

      @Override
      public void onPostMigrate(final r01 db) {
      }

      // Compares the expected description of each table with the table found in db, in the order
      // heroes, relations, feedback. The first mismatch returns an invalid result with Expected
      // and Found text, and later tables are not checked.
      @Override
      public zu0 onValidateSchema(
          final r01 db) throws IOException {
        // Capacity 44 equals the number of heroes columns, as 11 and 5 do for relations and
        // feedback. In each c11, true marks NOT NULL, and the 1 in fourth place appears only on
        // id, the primary key.
        final HashMap<String, c11> _columnsHeroes = new HashMap<String, c11>(44);
        _columnsHeroes.put("id", new c11("id", "INTEGER", true, 1, null, 1));
        _columnsHeroes.put("name", new c11("name", "TEXT", true, 0, null, 1));
        _columnsHeroes.put("localized_name", new c11("localized_name", "TEXT", false, 0, null, 1));
        _columnsHeroes.put("winRate", new c11("winRate", "REAL", true, 0, null, 1));
        _columnsHeroes.put("pickRate", new c11("pickRate", "REAL", true, 0, null, 1));
        _columnsHeroes.put("banRate", new c11("banRate", "REAL", true, 0, null, 1));
        _columnsHeroes.put("role", new c11("role", "TEXT", false, 0, null, 1));
        _columnsHeroes.put("early", new c11("early", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("mid", new c11("mid", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("late", new c11("late", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("heal", new c11("heal", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("sustain", new c11("sustain", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("control", new c11("control", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("mobility", new c11("mobility", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("burst", new c11("burst", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("dps", new c11("dps", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("imageUrl", new c11("imageUrl", "TEXT", false, 0, null, 1));
        _columnsHeroes.put("customTier", new c11("customTier", "TEXT", false, 0, null, 1));
        _columnsHeroes.put("trueDamage", new c11("trueDamage", "INTEGER", true, 0, null, 1));
        _columnsHeroes.put("hasRatings", new c11("hasRatings", "INTEGER", true, 0, null, 1));
        // Defaults are compared as SQL literal text. 'MEASURED' keeps its quotes, '' is an empty
        // literal, and columns without a DEFAULT pass null.
        _columnsHeroes.put("stat_source", new c11("stat_source", "TEXT", true, 0, "'MEASURED'", 1));
        _columnsHeroes.put("server_lanes", new c11("server_lanes", "TEXT", false, 0, null, 1));
        _columnsHeroes.put("phase_early_rank", new c11("phase_early_rank", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("phase_mid_rank", new c11("phase_mid_rank", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("phase_late_rank", new c11("phase_late_rank", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("phase_profile", new c11("phase_profile", "TEXT", true, 0, "'unknown'", 1));
        _columnsHeroes.put("phase_slope", new c11("phase_slope", "REAL", true, 0, "0", 1));
        _columnsHeroes.put("phase_early_deviation", new c11("phase_early_deviation", "REAL", true, 0, "0", 1));
        _columnsHeroes.put("phase_mid_deviation", new c11("phase_mid_deviation", "REAL", true, 0, "0", 1));
        _columnsHeroes.put("phase_late_deviation", new c11("phase_late_deviation", "REAL", true, 0, "0", 1));
        _columnsHeroes.put("hard_cc_count", new c11("hard_cc_count", "INTEGER", true, 0, "-1", 1));
        _columnsHeroes.put("soft_cc_count", new c11("soft_cc_count", "INTEGER", true, 0, "-1", 1));
        _columnsHeroes.put("cc_types", new c11("cc_types", "TEXT", true, 0, "''", 1));
        _columnsHeroes.put("max_cc_duration", new c11("max_cc_duration", "REAL", true, 0, "0", 1));
        _columnsHeroes.put("heals_allies", new c11("heals_allies", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("shield_count", new c11("shield_count", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("shields_allies", new c11("shields_allies", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("dash_count", new c11("dash_count", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("has_blink", new c11("has_blink", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("has_cc_immunity", new c11("has_cc_immunity", "INTEGER", true, 0, "0", 1));
        _columnsHeroes.put("speciality", new c11("speciality", "TEXT", true, 0, "''", 1));
        _columnsHeroes.put("durability_scale", new c11("durability_scale", "REAL", true, 0, "0", 1));
        _columnsHeroes.put("offense_scale", new c11("offense_scale", "REAL", true, 0, "0", 1));
        _columnsHeroes.put("ability_scale", new c11("ability_scale", "REAL", true, 0, "0", 1));
        // heroes has no foreign keys or indices. Adding an index needs both a CREATE INDEX above
        // and a matching f11 here.
        final HashSet _foreignKeysHeroes = new HashSet(0);
        final HashSet<f11> _indicesHeroes = new HashSet<f11>(0);
        final g11 _infoHeroes = new g11("heroes", _columnsHeroes, _foreignKeysHeroes, _indicesHeroes);
        final g11 _existingHeroes = g11.a(db, "heroes");
        if (!_infoHeroes.equals(_existingHeroes)) {
          return new zu0("heroes(com.quaretro.assistant.data.local.HeroEntity).\n"
                  + " Expected:\n" + _infoHeroes + "\n"
                  + " Found:\n" + _existingHeroes, false);
        }
        final HashMap<String, c11> _columnsRelations = new HashMap<String, c11>(11);
        _columnsRelations.put("id", new c11("id", "INTEGER", true, 1, null, 1));
        _columnsRelations.put("heroId", new c11("heroId", "INTEGER", true, 0, null, 1));
        _columnsRelations.put("targetId", new c11("targetId", "INTEGER", true, 0, null, 1));
        _columnsRelations.put("type", new c11("type", "TEXT", true, 0, null, 1));
        _columnsRelations.put("increaseWinRate", new c11("increaseWinRate", "REAL", true, 0, null, 1));
        _columnsRelations.put("source", new c11("source", "TEXT", false, 0, null, 1));
        _columnsRelations.put("apiType", new c11("apiType", "TEXT", false, 0, null, 1));
        _columnsRelations.put("appearanceRate", new c11("appearanceRate", "REAL", true, 0, null, 1));
        _columnsRelations.put("heroWinRate", new c11("heroWinRate", "REAL", true, 0, null, 1));
        _columnsRelations.put("slicesUsed", new c11("slicesUsed", "INTEGER", true, 0, null, 1));
        _columnsRelations.put("dataConfidence", new c11("dataConfidence", "REAL", true, 0, null, 1));
        final HashSet _foreignKeysRelations = new HashSet(0);
        final HashSet<f11> _indicesRelations = new HashSet<f11>(3);
        _indicesRelations.add(new f11("index_relations_heroId", false, Arrays.asList("heroId"), Arrays.asList("ASC")));
        _indicesRelations.add(new f11("index_relations_targetId", false, Arrays.asList("targetId"), Arrays.asList("ASC")));
        _indicesRelations.add(new f11("index_relations_heroId_targetId_type", false, Arrays.asList("heroId", "targetId", "type"), Arrays.asList("ASC", "ASC", "ASC")));
        final g11 _infoRelations = new g11("relations", _columnsRelations, _foreignKeysRelations, _indicesRelations);
        final g11 _existingRelations = g11.a(db, "relations");
        if (!_infoRelations.equals(_existingRelations)) {
          return new zu0("relations(com.quaretro.assistant.data.local.RelationEntity).\n"
                  + " Expected:\n" + _infoRelations + "\n"
                  + " Found:\n" + _existingRelations, false);
        }
        final HashMap<String, c11> _columnsFeedback = new HashMap<String, c11>(5);
        _columnsFeedback.put("id", new c11("id", "INTEGER", true, 1, null, 1));
        _columnsFeedback.put("draftId", new c11("draftId", "TEXT", true, 0, null, 1));
        _columnsFeedback.put("heroName", new c11("heroName", "TEXT", true, 0, null, 1));
        _columnsFeedback.put("useful", new c11("useful", "INTEGER", true, 0, null, 1));
        _columnsFeedback.put("timestamp", new c11("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysFeedback = new HashSet(0);
        final HashSet<f11> _indicesFeedback = new HashSet<f11>(0);
        final g11 _infoFeedback = new g11("feedback", _columnsFeedback, _foreignKeysFeedback, _indicesFeedback);
        final g11 _existingFeedback = g11.a(db, "feedback");
        if (!_infoFeedback.equals(_existingFeedback)) {
          return new zu0("feedback(com.quaretro.assistant.data.local.FeedbackEntity).\n"
                  + " Expected:\n" + _infoFeedback + "\n"
                  + " Found:\n" + _existingFeedback, false);
        }
        return new zu0(null, true);
      }
    });
    final Context _context = config.a;
    // The file name must stay assistant_database, the name checked in AppDatabase. A different
    // name would open a separate, empty file.
    return new c00(_context, "assistant_database", _openCallback);
  }

  @Override
  public k80 createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only the three tables
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new k80(this, _shadowTablesMap, _viewTables, "heroes","relations","feedback");
  }

  // Must not run on the main thread. The three DELETEs share one transaction, so a failure leaves
  // all tables as they were.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final r01 _db = ((c00) super.getOpenHelper()).a();
    try {
      super.beginTransaction();
      _db.l("DELETE FROM `heroes`");
      _db.l("DELETE FROM `relations`");
      _db.l("DELETE FROM `feedback`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so the checkpoint and VACUUM also happen after a rolled-back delete.
      // VACUUM cannot run inside a transaction, so it comes after endTransaction and is skipped
      // while _db.z() holds.
      _db.T("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.z()) {
        _db.l("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports. FeedbackDao_Impl
  // reports none.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HeroDao.class, HeroDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RelationDao.class, RelationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FeedbackDao.class, FeedbackDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Object> getAutoMigrations(
      final Map<Class<Object>, Object> autoMigrationSpecs) {
    final List<Object> _autoMigrations = new ArrayList<Object>();
    return _autoMigrations;
  }

  // Double-checked lazy creation. The volatile field allows a lock-free read once set, and the
  // second check inside the lock keeps it to one HeroDao_Impl per database. relationDao and
  // feedbackDao follow the same pattern.
  @Override
  public HeroDao heroDao() {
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
