/*
 * Stores device commands, per-model command links, menu entries, menu options and menu settings in
 * SQLite through Room, and hands out one data-access object per table group. RoomDatabase calls
 * createOpenHelper, whose RoomOpenHelper delegate does several jobs: it builds the five entity
 * tables in a new file, drops them for a destructive rebuild, and checks the schema after creation
 * or migration. The onOpen hook runs on every open. The DDL in createAllTables, the TableInfo
 * descriptions in onValidateSchema and the hash written to room_master_table must change together,
 * or opening fails. The five DAO getters lock on this same object and cache their result in
 * volatile fields.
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

import app.device.dao.CmdDao;
import app.device.dao.CmdDaoImpl;
import app.device.dao.CmdDeviceDao;
import app.device.dao.CmdDeviceDaoImpl;
import app.device.dao.CalverelMenuDaoImpl;
import app.device.dao.CalverelMenuOptionDao;
import app.device.dao.CalverelMenuOptionDaoImpl;
import app.device.dao.MenuDao;
import app.device.dao.MenuSetInfoDao;
import app.device.dao.MenuSetInfoDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fills in the abstract hooks that RoomDatabase calls to open, track, clear and check this
 * database, plus the DAO getters declared by DeviceCmdInfoDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceCmdInfoDatabase_Impl extends DeviceCmdInfoDatabase {
  // Each of the five volatile fields caches one DAO, built on first request. The volatile write
  // lets a thread that skips the lock see a fully constructed instance.
  public volatile CmdDao cmdManagerDao;

  public volatile CmdDeviceDao cmdDeviceManagerDao;

  public volatile MenuDao menuInfoDao;

  public volatile CalverelMenuOptionDao menuOptionInfoDao;

  public volatile MenuSetInfoDao menuSetDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(
      @NonNull final DatabaseConfiguration config) {
    // The 2 is the schema version. RoomOpenHelper compares the hash stored in room_master_table
    // with the first string after the delegate, then with the second, and refuses to open the file
    // when neither matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // CMD_MANAGER is the parent table. CMD_DEVICE_MANAGER, CALVEREL_MENU_INFO and
        // CALVEREL_MENU_OPTION_INFO reference its _ID through CMD_ID.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CMD_MANAGER` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CMD` TEXT NOT NULL, `CMD_KEY` TEXT NOT NULL, `DESCRIPTION` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CMD_DEVICE_MANAGER` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DEVICE_MODEL` TEXT NOT NULL, `CMD_ID` INTEGER NOT NULL, `DESCRIPTION` TEXT NOT NULL, FOREIGN KEY(`CMD_ID`) REFERENCES `CMD_MANAGER`(`_ID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Indexing CMD_ID lets lookups by command, and the foreign-key check on parent deletes,
        // find child rows without scanning the table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_CMD_DEVICE_MANAGER_CMD_ID` ON `CMD_DEVICE_MANAGER` (`CMD_ID`)");
        // SERIAL_NUM, GROUP_TAG and MENU_LEVEL accept NULL but fall back to 0, 0 and 1 when
        // omitted. VERSION cannot be NULL and becomes 'NONE' when an insert leaves it out.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CALVEREL_MENU_INFO` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SERIAL_NUM` INTEGER DEFAULT 0, `DEVICE_MODEL` TEXT NOT NULL, `CMD_ID` INTEGER NOT NULL, `PARENT_ID` INTEGER NOT NULL, `GROUP_TAG` INTEGER DEFAULT 0, `MENU_LEVEL` INTEGER DEFAULT 1, `CONTENT` TEXT NOT NULL, `DESCRIPTION` TEXT NOT NULL, `VERSION` TEXT NOT NULL DEFAULT 'NONE', FOREIGN KEY(`CMD_ID`) REFERENCES `CMD_MANAGER`(`_ID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_CALVEREL_MENU_INFO_CMD_ID` ON `CALVEREL_MENU_INFO` (`CMD_ID`)");
        // An insert that leaves out CAMERA_TAG stores 'F', and one that leaves out VERSION stores
        // 'NONE'. The remaining text columns must be supplied.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CALVEREL_MENU_OPTION_INFO` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DEVICE_MODEL` TEXT NOT NULL, `CMD_ID` INTEGER NOT NULL, `CAMERA_TAG` TEXT NOT NULL DEFAULT 'F', `_INDEX` TEXT NOT NULL, `_VALUE` TEXT NOT NULL, `NAME` TEXT NOT NULL, `VERSION` TEXT NOT NULL DEFAULT 'NONE', FOREIGN KEY(`CMD_ID`) REFERENCES `CMD_MANAGER`(`_ID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_CALVEREL_MENU_OPTION_INFO_CMD_ID` ON `CALVEREL_MENU_OPTION_INFO` (`CMD_ID`)");
        // This table is keyed by the command text itself and has no foreign key to CMD_MANAGER. A
        // second plain insert with the same CMD breaks the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CALVEREL_MENU_SET_INFO` (`CMD` TEXT NOT NULL, `STATUS` TEXT NOT NULL DEFAULT '', `OTHER_CONTENT` TEXT DEFAULT NULL, PRIMARY KEY(`CMD`))");
        // The master table holds the schema hash. INSERT OR REPLACE on a fixed id keeps it at a
        // single row, even if this runs again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3b5a62c4535c7acefde04f4a089442d')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `CMD_MANAGER`");
        db.execSQL("DROP TABLE IF EXISTS `CMD_DEVICE_MANAGER`");
        db.execSQL("DROP TABLE IF EXISTS `CALVEREL_MENU_INFO`");
        db.execSQL("DROP TABLE IF EXISTS `CALVEREL_MENU_OPTION_INFO`");
        db.execSQL("DROP TABLE IF EXISTS `CALVEREL_MENU_SET_INFO`");
        // The callback list is null when the builder registered no callbacks, hence the check
        // before looping.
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
        // The database is stored first so the invalidation tracker and user callbacks below work
        // against this open connection.
        mDatabase = db;
        // SQLite leaves foreign-key enforcement off for each new connection. Without this, the
        // REFERENCES clauses in createAllTables would not be enforced.
        db.execSQL("PRAGMA foreign_keys = ON");
        // This must follow mDatabase being set, because the tracker installs its bookkeeping on
        // this connection before any observer can be notified.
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
        // Removes Room's full-text sync triggers before migrations run. None of the tables created
        // here are full-text tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each block below describes one table: columns given as name, type, not-null flag,
        // primary-key position (1 for the key, 0 otherwise) and default as SQL text. The block
        // then compares that description with what TableInfo.read finds in the file.
        final HashMap<String, TableInfo.Column> _columnsCmdManager = new HashMap<String, TableInfo.Column>(4);
        _columnsCmdManager.put("_ID", new TableInfo.Column("_ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCmdManager.put("CMD", new TableInfo.Column("CMD", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCmdManager.put("CMD_KEY", new TableInfo.Column("CMD_KEY", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCmdManager.put("DESCRIPTION", new TableInfo.Column("DESCRIPTION", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCmdManager = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCmdManager = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCmdManager = new TableInfo("CMD_MANAGER", _columnsCmdManager, _foreignKeysCmdManager, _indicesCmdManager);
        final TableInfo _existingCmdManager = TableInfo.read(db, "CMD_MANAGER");
        // The method stops at the first table that differs, so later tables go unchecked. For
        // example, a file whose CMD_MANAGER lacks CMD_KEY returns false here, with the expected
        // and found layouts in the message.
        if (!_infoCmdManager.equals(_existingCmdManager)) {
          return new RoomOpenHelper.ValidationResult(false, "CMD_MANAGER(com.lornenex.calverel.app.device.bean.CmdInfo).\n"
                  + " Expected:\n" + _infoCmdManager + "\n"
                  + " Found:\n" + _existingCmdManager);
        }
        final HashMap<String, TableInfo.Column> _columnsCmdDeviceManager = new HashMap<String, TableInfo.Column>(4);
        _columnsCmdDeviceManager.put("_ID", new TableInfo.Column("_ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCmdDeviceManager.put("DEVICE_MODEL", new TableInfo.Column("DEVICE_MODEL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCmdDeviceManager.put("CMD_ID", new TableInfo.Column("CMD_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCmdDeviceManager.put("DESCRIPTION", new TableInfo.Column("DESCRIPTION", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCmdDeviceManager = new HashSet<TableInfo.ForeignKey>(1);
        // The foreign-key description must match the DDL exactly: parent table, both NO ACTION
        // rules, and CMD_ID mapped to _ID. Any difference fails validation.
        _foreignKeysCmdDeviceManager.add(new TableInfo.ForeignKey("CMD_MANAGER", "NO ACTION", "NO ACTION", Arrays.asList("CMD_ID"), Arrays.asList("_ID")));
        final HashSet<TableInfo.Index> _indicesCmdDeviceManager = new HashSet<TableInfo.Index>(1);
        // Index descriptions are compared too. Renaming index_CMD_DEVICE_MANAGER_CMD_ID in the DDL
        // alone would make this table fail.
        _indicesCmdDeviceManager.add(new TableInfo.Index("index_CMD_DEVICE_MANAGER_CMD_ID", false, Arrays.asList("CMD_ID"), Arrays.asList("ASC")));
        final TableInfo _infoCmdDeviceManager = new TableInfo("CMD_DEVICE_MANAGER", _columnsCmdDeviceManager, _foreignKeysCmdDeviceManager, _indicesCmdDeviceManager);
        final TableInfo _existingCmdDeviceManager = TableInfo.read(db, "CMD_DEVICE_MANAGER");
        if (!_infoCmdDeviceManager.equals(_existingCmdDeviceManager)) {
          return new RoomOpenHelper.ValidationResult(false, "CMD_DEVICE_MANAGER(com.lornenex.calverel.app.device.bean.CmdDeviceInfo).\n"
                  + " Expected:\n" + _infoCmdDeviceManager + "\n"
                  + " Found:\n" + _existingCmdDeviceManager);
        }
        final HashMap<String, TableInfo.Column> _columnsCalverelMenuInfo = new HashMap<String, TableInfo.Column>(10);
        _columnsCalverelMenuInfo.put("_ID", new TableInfo.Column("_ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Not-null is false because the DDL has no NOT NULL on SERIAL_NUM. The default is the bare
        // text "0", matching DEFAULT 0.
        _columnsCalverelMenuInfo.put("SERIAL_NUM", new TableInfo.Column("SERIAL_NUM", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuInfo.put("DEVICE_MODEL", new TableInfo.Column("DEVICE_MODEL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuInfo.put("CMD_ID", new TableInfo.Column("CMD_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuInfo.put("PARENT_ID", new TableInfo.Column("PARENT_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuInfo.put("GROUP_TAG", new TableInfo.Column("GROUP_TAG", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuInfo.put("MENU_LEVEL", new TableInfo.Column("MENU_LEVEL", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuInfo.put("CONTENT", new TableInfo.Column("CONTENT", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuInfo.put("DESCRIPTION", new TableInfo.Column("DESCRIPTION", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default text keeps its quotes, as in "'NONE'", because it must equal the DEFAULT
        // clause as SQLite reports it.
        _columnsCalverelMenuInfo.put("VERSION", new TableInfo.Column("VERSION", "TEXT", true, 0, "'NONE'", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalverelMenuInfo = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCalverelMenuInfo.add(new TableInfo.ForeignKey("CMD_MANAGER", "NO ACTION", "NO ACTION", Arrays.asList("CMD_ID"), Arrays.asList("_ID")));
        final HashSet<TableInfo.Index> _indicesCalverelMenuInfo = new HashSet<TableInfo.Index>(1);
        _indicesCalverelMenuInfo.add(new TableInfo.Index("index_CALVEREL_MENU_INFO_CMD_ID", false, Arrays.asList("CMD_ID"), Arrays.asList("ASC")));
        final TableInfo _infoCalverelMenuInfo = new TableInfo("CALVEREL_MENU_INFO", _columnsCalverelMenuInfo, _foreignKeysCalverelMenuInfo, _indicesCalverelMenuInfo);
        final TableInfo _existingCalverelMenuInfo = TableInfo.read(db, "CALVEREL_MENU_INFO");
        if (!_infoCalverelMenuInfo.equals(_existingCalverelMenuInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "CALVEREL_MENU_INFO(com.lornenex.calverel.app.device.bean.CalverelMenuInfo).\n"
                  + " Expected:\n" + _infoCalverelMenuInfo + "\n"
                  + " Found:\n" + _existingCalverelMenuInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsCalverelMenuOptionInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsCalverelMenuOptionInfo.put("_ID", new TableInfo.Column("_ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuOptionInfo.put("DEVICE_MODEL", new TableInfo.Column("DEVICE_MODEL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuOptionInfo.put("CMD_ID", new TableInfo.Column("CMD_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default for CAMERA_TAG is "'F'", quotes included, to match DEFAULT 'F' in
        // the DDL.
        _columnsCalverelMenuOptionInfo.put("CAMERA_TAG", new TableInfo.Column("CAMERA_TAG", "TEXT", true, 0, "'F'", TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuOptionInfo.put("_INDEX", new TableInfo.Column("_INDEX", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuOptionInfo.put("_VALUE", new TableInfo.Column("_VALUE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuOptionInfo.put("NAME", new TableInfo.Column("NAME", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuOptionInfo.put("VERSION", new TableInfo.Column("VERSION", "TEXT", true, 0, "'NONE'", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalverelMenuOptionInfo = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCalverelMenuOptionInfo.add(new TableInfo.ForeignKey("CMD_MANAGER", "NO ACTION", "NO ACTION", Arrays.asList("CMD_ID"), Arrays.asList("_ID")));
        final HashSet<TableInfo.Index> _indicesCalverelMenuOptionInfo = new HashSet<TableInfo.Index>(1);
        _indicesCalverelMenuOptionInfo.add(new TableInfo.Index("index_CALVEREL_MENU_OPTION_INFO_CMD_ID", false, Arrays.asList("CMD_ID"), Arrays.asList("ASC")));
        final TableInfo _infoCalverelMenuOptionInfo = new TableInfo("CALVEREL_MENU_OPTION_INFO", _columnsCalverelMenuOptionInfo, _foreignKeysCalverelMenuOptionInfo, _indicesCalverelMenuOptionInfo);
        final TableInfo _existingCalverelMenuOptionInfo = TableInfo.read(db, "CALVEREL_MENU_OPTION_INFO");
        if (!_infoCalverelMenuOptionInfo.equals(_existingCalverelMenuOptionInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "CALVEREL_MENU_OPTION_INFO(com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo).\n"
                  + " Expected:\n" + _infoCalverelMenuOptionInfo + "\n"
                  + " Found:\n" + _existingCalverelMenuOptionInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsCalverelMenuSetInfo = new HashMap<String, TableInfo.Column>(3);
        // CMD is this table's only key column, so it has position 1. No column here is an integer
        // _ID.
        _columnsCalverelMenuSetInfo.put("CMD", new TableInfo.Column("CMD", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalverelMenuSetInfo.put("STATUS", new TableInfo.Column("STATUS", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // OTHER_CONTENT is nullable, and its default is recorded as the text "NULL" to match
        // DEFAULT NULL in the DDL.
        _columnsCalverelMenuSetInfo.put("OTHER_CONTENT", new TableInfo.Column("OTHER_CONTENT", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalverelMenuSetInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalverelMenuSetInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalverelMenuSetInfo = new TableInfo("CALVEREL_MENU_SET_INFO", _columnsCalverelMenuSetInfo, _foreignKeysCalverelMenuSetInfo, _indicesCalverelMenuSetInfo);
        final TableInfo _existingCalverelMenuSetInfo = TableInfo.read(db, "CALVEREL_MENU_SET_INFO");
        if (!_infoCalverelMenuSetInfo.equals(_existingCalverelMenuSetInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "CALVEREL_MENU_SET_INFO(com.lornenex.calverel.app.device.bean.CalverelMenuSetInfo).\n"
                  + " Expected:\n" + _infoCalverelMenuSetInfo + "\n"
                  + " Found:\n" + _existingCalverelMenuSetInfo);
        }
        // Reached only when all five tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3b5a62c4535c7acefde04f4a089442d", "05773d0821f74868f6faaf515908fe4f");
    // The helper gets the context, file name and the RoomOpenHelper callback above. A null name in
    // the configuration gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the database builder, so the actual SQLite helper class is chosen
    // there.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because none of the tables are full-text tables with shadow tables, and
    // no views are declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only writes to these five tables notify observers. A new table must be added here for its
    // changes to be seen.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CMD_MANAGER","CMD_DEVICE_MANAGER","CALVEREL_MENU_INFO","CALVEREL_MENU_OPTION_INFO","CALVEREL_MENU_SET_INFO");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deferring foreign keys means child rows and CMD_MANAGER rows can be deleted in one
      // transaction without a check after each statement. Violations are counted only at commit.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // The three child tables that reference CMD_MANAGER are emptied before it, and
      // CALVEREL_MENU_SET_INFO, which references nothing, last.
      _db.execSQL("DELETE FROM `CMD_DEVICE_MANAGER`");
      _db.execSQL("DELETE FROM `CALVEREL_MENU_INFO`");
      _db.execSQL("DELETE FROM `CALVEREL_MENU_OPTION_INFO`");
      _db.execSQL("DELETE FROM `CMD_MANAGER`");
      _db.execSQL("DELETE FROM `CALVEREL_MENU_SET_INFO`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint writes the write-ahead log back into the main file before VACUUM
      // rewrites it. The returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When a caller's outer transaction is still open,
      // the nested one above has not ended it, so the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports. Room uses the
    // map to check that every needed converter was supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CmdDao.class, CmdDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MenuDao.class, CalverelMenuDaoImpl.getDependencies());
    _typeConvertersMap.put(CalverelMenuOptionDao.class, CalverelMenuOptionDaoImpl.getDependencies());
    _typeConvertersMap.put(MenuSetInfoDao.class, MenuSetInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CmdDeviceDao.class, CmdDeviceDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so the set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist, so any move to schema version 2 must come from migrations or a
    // fallback set on the builder.
    return new ArrayList<Migration>();
  }

  // This returns the CmdDeviceDao for CMD_DEVICE_MANAGER. The unlocked read is the
  // fast path. The second check under the lock ensures only one instance is ever created.
  @Override
  public CmdDeviceDao getCmdDeviceInfoDao() {
    if (cmdDeviceManagerDao != null) {
      return cmdDeviceManagerDao;
    } else {
      synchronized(this) {
        if(cmdDeviceManagerDao == null) {
          cmdDeviceManagerDao = new CmdDeviceDaoImpl(this);
        }
        return cmdDeviceManagerDao;
      }
    }
  }

  @Override
  public CmdDao getCmdInfoDao() {
    // Follows the same double-checked pattern as getCmdDeviceInfoDao and shares this object's lock
    // with the other four getters, so only one getter builds a DAO at a time.
    if (cmdManagerDao != null) {
      return cmdManagerDao;
    } else {
      synchronized(this) {
        if(cmdManagerDao == null) {
          cmdManagerDao = new CmdDaoImpl(this);
        }
        return cmdManagerDao;
      }
    }
  }

  @Override
  public MenuDao getCalverelMenuInfoDao() {
    // A CalverelMenuDaoImpl is built at most once, then returned through the unlocked read on
    // every later call.
    if (menuInfoDao != null) {
      return menuInfoDao;
    } else {
      synchronized(this) {
        if(menuInfoDao == null) {
          menuInfoDao = new CalverelMenuDaoImpl(this);
        }
        return menuInfoDao;
      }
    }
  }

  @Override
  public CalverelMenuOptionDao getCalverelMenuOptionInfoDao() {
    // Lazily builds the option DAO the same way, using the volatile menuOptionInfoDao field as the
    // cache.
    if (menuOptionInfoDao != null) {
      return menuOptionInfoDao;
    } else {
      synchronized(this) {
        if(menuOptionInfoDao == null) {
          menuOptionInfoDao = new CalverelMenuOptionDaoImpl(this);
        }
        return menuOptionInfoDao;
      }
    }
  }

  @Override
  public MenuSetInfoDao getCalverelMenuSetInfoDao() {
    // Builds a MenuSetInfoDaoImpl on the first call. Later calls return the cached instance
    // without taking the lock.
    if (menuSetDao != null) {
      return menuSetDao;
    } else {
      synchronized(this) {
        if(menuSetDao == null) {
          menuSetDao = new MenuSetInfoDaoImpl(this);
        }
        return menuSetDao;
      }
    }
  }
}
