/*
 * Builds and maintains the Room database behind CalverelManagerDatabase. createOpenHelper wires a
 * RoomOpenHelper delegate that creates the five tables from CREATE_TABLES, drops them on a
 * destructive migration, checks their columns after a migration, and on open publishes the
 * database and starts invalidation tracking. TABLES and CREATE_TABLES are parallel arrays read
 * across create, drop, validation, clearing and tracking, so a table added to one must be added to
 * the other at the same index. Each DAO getter creates its implementation once under the instance
 * lock and caches it in a volatile field.
 */
package com.lornenex.calverel.app.device.db;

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

import app.device.dao.CalverelConnectInfoDao;
import app.device.dao.ConnectInfoDaoImpl;
import app.device.dao.FileInfoDaoImpl;
import app.device.dao.FileManagerInfoDao;
import app.device.dao.FileThumbnailDao;
import app.device.dao.FileThumbnailDaoImpl;
import app.device.dao.FolderInfoDao;
import app.device.dao.FolderInfoDaoImpl;
import app.device.dao.FwVersionDaoImpl;
import app.device.dao.FwVersionInfoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of CalverelManagerDatabase (version 14), written in the form of
 * DeviceCmdInfoDatabase_Impl. The CREATE statements follow the entities and the columns the DAO
 * implementations read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CalverelManagerDatabase_Impl extends CalverelManagerDatabase {
  // Order must match CREATE_TABLES, because onValidateSchema pairs TABLES[i] with
  // CREATE_TABLES[i]. Dropping, clearing and invalidation tracking all use this list.
  private static final String[] TABLES = {"CalverelConnectInfo", "CALVEREL_FW_VERSION_INFO", "FILE_MANAGER_INFO", "FOLDER_MANAGER_INFO", "FILE_THUMBNAIL_INFO"};

  // The validation parser splits each statement on ", " and reads the backtick-quoted name at the
  // start of each part. Every column must therefore begin with a backticked name and be separated
  // by exactly a comma and a space. The PRIMARY KEY clause does not start with a backtick, so it
  // is skipped.
  private static final String[] CREATE_TABLES = {
      "CREATE TABLE IF NOT EXISTS `CalverelConnectInfo` (`ssid` TEXT NOT NULL, `mac` TEXT, `password` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `model` TEXT, PRIMARY KEY(`ssid`))",
      "CREATE TABLE IF NOT EXISTS `CALVEREL_FW_VERSION_INFO` (`CMD` TEXT NOT NULL, `FW_VERSION` TEXT NOT NULL, PRIMARY KEY(`CMD`))",
      "CREATE TABLE IF NOT EXISTS `FILE_MANAGER_INFO` (`id` TEXT NOT NULL, `name` TEXT, `length` INTEGER NOT NULL, `strLength` TEXT NOT NULL, `dataSource` TEXT, `absolutePath` TEXT, `localPath` TEXT, `thumbnailPath` TEXT, `mediaType` INTEGER NOT NULL, `time` INTEGER NOT NULL, `createDate` TEXT NOT NULL, `createTime` TEXT NOT NULL, `downloadedProgress` INTEGER NOT NULL, `strDownloadedProgress` TEXT, `enableSelector` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `groupName` TEXT, `parentFolderId` INTEGER NOT NULL, `folderId` INTEGER NOT NULL, `folderPath` TEXT, `viewType` INTEGER NOT NULL, `useAction` INTEGER NOT NULL, `source` TEXT NOT NULL, `filter` TEXT NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `FOLDER_MANAGER_INFO` (`id` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `path` TEXT, `sequence` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `FILE_THUMBNAIL_INFO` (`id` TEXT NOT NULL, `fileName` TEXT NOT NULL, `path` TEXT, `folderPath` TEXT, `mediaType` INTEGER NOT NULL, PRIMARY KEY(`id`))"
  };

  // volatile lets the double-checked getters publish a fully built DAO to other threads without
  // taking the lock on every call.
  public volatile CalverelConnectInfoDao connectInfoDao;

  public volatile FwVersionInfoDao fwVersionInfoDao;

  public volatile FileManagerInfoDao fileManagerInfoDao;

  public volatile FolderInfoDao folderInfoDao;

  public volatile FileThumbnailDao fileThumbnailDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 14 is the schema version Room compares with the stored one to decide on migration. The
    // identity hash passed after the delegate must equal the one the delegate writes into
    // room_master_table, and a mismatch fails the open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes creation a no-op for tables that are already present.
        for (String _sql : CREATE_TABLES) {
          db.execSQL(_sql);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads this row when opening and compares it with the identity hash given to
        // RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9c41e7b25d0a4f3e8b6c1a2d7e5f0b94')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops every table in TABLES, then tells the registered callbacks that a destructive
        // migration took place.
        for (String _table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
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
        // The database and invalidation tracker are set up before the user callbacks run, so those
        // callbacks see a ready database.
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
        // Room's helper that removes FTS sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each table is checked by its column names against what is on disk (after a migration);
        // the first table missing a column fails the open and prints both shapes.
        for (int i = 0; i < TABLES.length; i++) {
          final TableInfo _existing = TableInfo.read(db, TABLES[i]);
          final String _create = CREATE_TABLES[i];
          // For FOLDER_MANAGER_INFO, the text after the first '(' splits into "`id` INTEGER NOT
          // NULL", "`parentId` ...", "`path` TEXT", "`sequence` ..." and "PRIMARY KEY(`id`))",
          // giving the columns id, parentId, path and sequence. Only names are checked, so a
          // changed type or nullability, or an extra column on disk, still passes.
          for (String _part : _create.substring(_create.indexOf('(') + 1).split(", ")) {
            if (_part.startsWith("`")) {
              // Takes the text between the opening backtick and the next one, e.g. "`ssid` TEXT
              // NOT NULL" gives ssid.
              final String _column = _part.substring(1, _part.indexOf('`', 1));
              if (!_existing.columns.containsKey(_column)) {
                return new RoomOpenHelper.ValidationResult(false, TABLES[i] + ".\n"
                        + " Expected:\n" + _create + "\n"
                        + " Found:\n" + _existing);
              }
            }
          }
        }
        // Reached only when every expected column of every table exists on disk.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9c41e7b25d0a4f3e8b6c1a2d7e5f0b94", "3f8a6d2c0e4b7a1d9c5e2f6b8a0d4c17");
    // The SQLite helper gets the configured database name and the Room callback above, and the
    // configured factory builds it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so the tracker observes only the tables in TABLES.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All DELETEs run in one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the WAL is checkpointed. VACUUM runs only outside an enclosing
      // transaction, because SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface is keyed to the converter classes its implementation reports as required.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CalverelConnectInfoDao.class, ConnectInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FwVersionInfoDao.class, FwVersionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FileManagerInfoDao.class, FileInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FolderInfoDao.class, FolderInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FileThumbnailDao.class, FileThumbnailDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs, and below no auto-migrations, so any version change relies on
    // migrations supplied when the database is built, or on a destructive fallback.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public CalverelConnectInfoDao getConnectInfoDao() {
    // Fast path without locking. The null check is repeated inside the lock so that two threads
    // racing here still create only one ConnectInfoDaoImpl.
    if (connectInfoDao != null) {
      return connectInfoDao;
    } else {
      synchronized(this) {
        if(connectInfoDao == null) {
          connectInfoDao = new ConnectInfoDaoImpl(this);
        }
        return connectInfoDao;
      }
    }
  }

  @Override
  public FwVersionInfoDao getFWVersionInfoDao() {
    // Same double-checked creation, once per database instance, for FwVersionDaoImpl.
    if (fwVersionInfoDao != null) {
      return fwVersionInfoDao;
    } else {
      synchronized(this) {
        if(fwVersionInfoDao == null) {
          fwVersionInfoDao = new FwVersionDaoImpl(this);
        }
        return fwVersionInfoDao;
      }
    }
  }

  @Override
  public FileManagerInfoDao getFileManagerInfoDao() {
    // Same double-checked creation for FileInfoDaoImpl, which backs FILE_MANAGER_INFO.
    if (fileManagerInfoDao != null) {
      return fileManagerInfoDao;
    } else {
      synchronized(this) {
        if(fileManagerInfoDao == null) {
          fileManagerInfoDao = new FileInfoDaoImpl(this);
        }
        return fileManagerInfoDao;
      }
    }
  }

  @Override
  public FolderInfoDao getFolderInfoDao() {
    // Same double-checked creation for FolderInfoDaoImpl.
    if (folderInfoDao != null) {
      return folderInfoDao;
    } else {
      synchronized(this) {
        if(folderInfoDao == null) {
          folderInfoDao = new FolderInfoDaoImpl(this);
        }
        return folderInfoDao;
      }
    }
  }

  @Override
  public FileThumbnailDao getFileThumbnailDao() {
    // Same double-checked creation for FileThumbnailDaoImpl.
    if (fileThumbnailDao != null) {
      return fileThumbnailDao;
    } else {
      synchronized(this) {
        if(fileThumbnailDao == null) {
          fileThumbnailDao = new FileThumbnailDaoImpl(this);
        }
        return fileThumbnailDao;
      }
    }
  }
}
