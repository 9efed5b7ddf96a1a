/*
 * Builds and validates the SQLite schema behind VideoParseDatabase and hands out its two DAOs.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and checks the
 * VideoParseStateInfo and VideoTrackInfo tables and records the schema hash. The delegate also
 * passes each lifecycle step on to registered callbacks. The invalidation tracker watches the same
 * two tables, clearAllTables empties both in one transaction, and each DAO is built once on first
 * request and reused.
 */
package com.lornenex.calverel.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.dao.VideoParseStateDao;
import app.database.dao.VideoParseStateDaoImpl;
import app.database.dao.VideoTrackDao;
import app.database.dao.VideoTrackDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of VideoParseDatabase, written in the form of DeviceCmdInfoDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoParseDatabase_Impl extends VideoParseDatabase {
  // Cached DAO instances, null until the matching getter first builds one. They are volatile so
  // the unlocked read in that getter sees a fully built object.
  public volatile VideoTrackDao trackDao;

  public volatile VideoParseStateDao parseStateDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1. The delegate's methods are what RoomOpenHelper invokes on create, open,
    // validation and destructive migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column types and NOT NULL flags here must agree with onValidateSchema below; any
        // difference fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VideoParseStateInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `path` TEXT NOT NULL, `parseState` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `VideoTrackInfo` (`trackId` INTEGER PRIMARY KEY AUTOINCREMENT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `rmc` TEXT NOT NULL, `videoId` INTEGER NOT NULL, `speed` REAL NOT NULL, `nsind` TEXT NOT NULL, `ewind` TEXT NOT NULL, `status` TEXT NOT NULL, `angle` REAL NOT NULL, `state` INTEGER NOT NULL, `altitude` REAL NOT NULL, `speedUnit` INTEGER NOT NULL, `device` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity hash that is passed to RoomOpenHelper below. On later opens
        // Room compares the stored value with it to detect a schema change.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5e1f0c3a9b7d2e4f6a8c0b1d3e5f7a9c')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops both tables, then tells every registered callback that a destructive migration
        // happened.
        db.execSQL("DROP TABLE IF EXISTS `VideoParseStateInfo`");
        db.execSQL("DROP TABLE IF EXISTS `VideoTrackInfo`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is kept and the invalidation tracker is set up on it before any user
        // callback runs, so callbacks can already query through this database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Before any migration, Room's FTS sync triggers are removed.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Expected VideoParseStateInfo columns, four in all. Each Column gives a name, SQL type,
        // NOT NULL flag, primary-key position and default.
        final HashMap<String, TableInfo.Column> _columnsState = new HashMap<String, TableInfo.Column>(4);
        // id is the only primary-key column (position 1) and may be null, which lets AUTOINCREMENT
        // assign it when the entity's Long id is null.
        _columnsState.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsState.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsState.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsState.put("parseState", new TableInfo.Column("parseState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoState = new TableInfo("VideoParseStateInfo", _columnsState, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingState = TableInfo.read(db, "VideoParseStateInfo");
        // If the table read from the file does not match, this returns a failed result carrying
        // both descriptions, and Room aborts the open with that message.
        if (!_infoState.equals(_existingState)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoParseStateInfo(com.lornenex.calverel.bean.VideoParseStateInfo).\n"
                  + " Expected:\n" + _infoState + "\n"
                  + " Found:\n" + _existingState);
        }
        // Fourteen track columns in all: trackId plus the three loops below, 5 REAL + 3 INTEGER +
        // 5 TEXT = 13, all NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTrack = new HashMap<String, TableInfo.Column>(14);
        _columnsTrack.put("trackId", new TableInfo.Column("trackId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        for (String _real : new String[] {"latitude", "longitude", "speed", "angle", "altitude"}) {
          _columnsTrack.put(_real, new TableInfo.Column(_real, "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        for (String _int : new String[] {"videoId", "state", "speedUnit"}) {
          _columnsTrack.put(_int, new TableInfo.Column(_int, "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        for (String _text : new String[] {"rmc", "nsind", "ewind", "status", "device"}) {
          _columnsTrack.put(_text, new TableInfo.Column(_text, "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        final TableInfo _infoTrack = new TableInfo("VideoTrackInfo", _columnsTrack, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTrack = TableInfo.read(db, "VideoTrackInfo");
        if (!_infoTrack.equals(_existingTrack)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoTrackInfo(com.lornenex.calverel.bean.VideoTrackInfo).\n"
                  + " Expected:\n" + _infoTrack + "\n"
                  + " Found:\n" + _existingTrack);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5e1f0c3a9b7d2e4f6a8c0b1d3e5f7a9c", "8d2b4f6a1c3e5a7b9d0f2a4c6e8b1d3f");
    // The open helper takes its name and context from the builder's configuration and uses the
    // RoomOpenHelper callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified of changes to these two tables; there are no FTS shadow tables or
    // views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "VideoParseStateInfo", "VideoTrackInfo");
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread guard passes without checking when the builder allowed main-thread
    // queries, as VideoParseDatabase does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `VideoParseStateInfo`");
      _db.execSQL("DELETE FROM `VideoTrackInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending pages into the main file.
      // VACUUM then rebuilds the file only when no outer transaction is open, since SQLite refuses
      // VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports, so Room can
    // check that the builder supplies them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(VideoTrackDao.class, VideoTrackDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VideoParseStateDao.class, VideoParseStateDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so nothing runs automatically
    // between schema versions.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  // Double-checked creation: the second null test under the lock keeps two threads from building
  // two DAOs, so every caller shares one instance.
  @Override
  public VideoTrackDao videoTrackDao() {
    if (trackDao != null) {
      return trackDao;
    } else {
      synchronized(this) {
        if(trackDao == null) {
          trackDao = new VideoTrackDaoImpl(this);
        }
        return trackDao;
      }
    }
  }

  @Override
  public VideoParseStateDao videoParseStateDao() {
    // Same one-instance pattern as videoTrackDao.
    if (parseStateDao != null) {
      return parseStateDao;
    } else {
      synchronized(this) {
        if(parseStateDao == null) {
          parseStateDao = new VideoParseStateDaoImpl(this);
        }
        return parseStateDao;
      }
    }
  }
}
