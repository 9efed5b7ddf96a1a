/*
 * Persists saved connection records as CalverelConnectInfo rows. Three entity adapters supply the
 * insert, delete and update SQL, two shared statements clear rows by ssid or clear the whole
 * table, and three read queries count rows by ssid, load one row by ssid, or load the row with the
 * newest createTime. Every write except replace first asserts that no suspending transaction is
 * active; replace instead wraps the interface's default replace in a single transaction. Reads
 * acquire a pooled query and release it, together with the cursor, in a finally block.
 */
package app.device.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lornenex.calverel.app.device.bean.CalverelConnectInfo;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for saved calverel connections. Deletes and updates locate rows by ssid, and every write
 * runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConnectInfoDaoImpl implements CalverelConnectInfoDao {
  // Shared database handle; the adapters and shared statements below are all bound to it in the
  // constructor.
  public final RoomDatabase __db;

  // Uses OR ABORT, so an insert that breaks a table constraint stops the statement and throws
  // instead of overwriting the existing row.
  public final EntityInsertionAdapter<CalverelConnectInfo> __insertionAdapterOfCalverelConnectInfo;

  // Matches rows by ssid alone; the entity's other fields play no part in choosing what to delete.
  public final EntityDeletionOrUpdateAdapter<CalverelConnectInfo> __deletionAdapterOfCalverelConnectInfo;

  // Binds seven arguments: the six new column values, then the same entity's ssid again for the
  // WHERE clause, so an update can rewrite every column except the ssid.
  public final EntityDeletionOrUpdateAdapter<CalverelConnectInfo> __updateAdapterOfCalverelConnectInfo;

  // Prepared once and shared between calls; each use must pair acquire with release.
  public final SharedSQLiteStatement __preparedStmtOfDeleteBySsid;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ConnectInfoDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCalverelConnectInfo = new EntityInsertionAdapter<CalverelConnectInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR ABORT INTO `CalverelConnectInfo` (`ssid`,`mac`,`password`,`isSelected`,`createTime`,`model`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CalverelConnectInfo entity) {
        // bindString does not accept null, so ssid and password must be set; mac and model are
        // nullable and get an explicit bindNull instead.
        statement.bindString(1, entity.getSsid());
        if (entity.getMac() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMac());
        }
        statement.bindString(3, entity.getPassword());
        // The boolean is stored as an integer, true as 1 and false as 0; the read methods turn any
        // non-zero value back into true.
        final int _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.getCreateTime());
        if (entity.getModel() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getModel());
        }
      }
    };
    this.__deletionAdapterOfCalverelConnectInfo = new EntityDeletionOrUpdateAdapter<CalverelConnectInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `CalverelConnectInfo` WHERE `ssid` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CalverelConnectInfo entity) {
        statement.bindString(1, entity.getSsid());
      }
    };
    this.__updateAdapterOfCalverelConnectInfo = new EntityDeletionOrUpdateAdapter<CalverelConnectInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `CalverelConnectInfo` SET `ssid` = ?,`mac` = ?,`password` = ?,`isSelected` = ?,`createTime` = ?,`model` = ? WHERE `ssid` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CalverelConnectInfo entity) {
        statement.bindString(1, entity.getSsid());
        if (entity.getMac() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMac());
        }
        statement.bindString(3, entity.getPassword());
        final int _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.getCreateTime());
        if (entity.getModel() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getModel());
        }
        // Seventh argument repeats the ssid for the WHERE clause, matching the row the entity
        // already occupies.
        statement.bindString(7, entity.getSsid());
      }
    };
    this.__preparedStmtOfDeleteBySsid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Compiled once per shared statement and handed out through acquire and release in
        // deleteBySsid.
        final String _query = "delete from CalverelConnectInfo where ssid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from CalverelConnectInfo";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final CalverelConnectInfo connectInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfCalverelConnectInfo.insert(connectInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CalverelConnectInfo calverelConnectInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row whose ssid equals the entity's; when no row matches, nothing changes and
      // no error is raised.
      __deletionAdapterOfCalverelConnectInfo.handle(calverelConnectInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CalverelConnectInfo connectInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rewrites the row with the entity's ssid; when no row has that ssid, zero rows change and
      // no error is raised.
      __updateAdapterOfCalverelConnectInfo.handle(connectInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default implementation inside one transaction
  @Override
  public void replace(final CalverelConnectInfo connectInfo) {
    __db.beginTransaction();
    try {
      // The default implementation's own DAO calls run inside this outer transaction, so they
      // commit together or are all rolled back if any of them throws.
      CalverelConnectInfoDao.DefaultImpls.replace(this, connectInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySsid(final String ssid) {
    __db.assertNotSuspendingTransaction();
    // The ssid is bound before the transaction opens, and the outer finally returns the shared
    // statement even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySsid.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, ssid);
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is returned by executeUpdateDelete but ignored, so deleting an
        // unknown ssid is silent.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteBySsid.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row in one statement inside its own transaction; running it on an empty
        // table simply affects zero rows.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int countBySsid(final String ssid) {
    // COUNT(*) without GROUP BY yields exactly one row, for example 0 for an unknown ssid, so the
    // 0 fallback below only applies if the cursor comes back empty.
    final String _sql = "select count(*) from CalverelConnectInfo where ssid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ssid);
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

  @Override
  public CalverelConnectInfo findBySsid(final String ssid) {
    final String _sql = "select * from CalverelConnectInfo where ssid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ssid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final CalverelConnectInfo _result;
      // Only the first returned row is mapped; when no row has this ssid the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        final String _tmpMac;
        // mac and model are checked with isNull so a stored NULL becomes a Java null; the other
        // columns are read directly.
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        // Any non-zero value maps to true, for example 1 gives true and 0 gives false.
        _tmpIsSelected = _tmp != 0;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpModel;
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _tmpModel = null;
        } else {
          _tmpModel = _cursor.getString(_cursorIndexOfModel);
        }
        _result = new CalverelConnectInfo(_tmpSsid,_tmpMac,_tmpPassword,_tmpIsSelected,_tmpCreateTime,_tmpModel);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CalverelConnectInfo findLatest() {
    // Sorting by createTime descending with LIMIT 1 picks the newest record; an empty table yields
    // null, and rows tied on createTime come back in no guaranteed order.
    final String _sql = "select * from CalverelConnectInfo ORDER BY createTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final CalverelConnectInfo _result;
      if (_cursor.moveToFirst()) {
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpModel;
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _tmpModel = null;
        } else {
          _tmpModel = _cursor.getString(_cursorIndexOfModel);
        }
        _result = new CalverelConnectInfo(_tmpSsid,_tmpMac,_tmpPassword,_tmpIsSelected,_tmpCreateTime,_tmpModel);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
