/*
 * Keeps firmware version records, each a command string paired with a version string, in a Room
 * table. An insertion adapter writes rows with INSERT OR REPLACE, a shared statement clears the
 * table, and two queries count the rows or read one of them. Each write asserts that no suspending
 * transaction is active, except replace, which runs the interface's default replace inside one
 * transaction.
 */
package app.device.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lornenex.calverel.app.device.bean.FWVersionInfo;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the CALVEREL_FW_VERSION_INFO table. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FwVersionDaoImpl implements FwVersionInfoDao {
  public final RoomDatabase __db;

  // Uses OR REPLACE, so when a new row conflicts with an existing one on a uniqueness constraint,
  // SQLite deletes the old row and stores the new one rather than throwing.
  public final EntityInsertionAdapter<FWVersionInfo> __insertionAdapterOfFWVersionInfo;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FwVersionDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFWVersionInfo = new EntityInsertionAdapter<FWVersionInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CALVEREL_FW_VERSION_INFO` (`CMD`,`FW_VERSION`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FWVersionInfo entity) {
        // Both values go through bindString, which does not accept null, so cmd and fwVersion must
        // be set before inserting.
        statement.bindString(1, entity.getCmd());
        statement.bindString(2, entity.getFwVersion());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM CALVEREL_FW_VERSION_INFO";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final FWVersionInfo fwVersionInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFWVersionInfo.insert(fwVersionInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default implementation inside one transaction
  @Override
  public void replace(final FWVersionInfo fwVersionInfo) {
    __db.beginTransaction();
    try {
      // Any writes made by the default implementation share this transaction and commit or roll
      // back as one unit.
      FwVersionInfoDao.DefaultImpls.replace(this, fwVersionInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Clears the whole table; the number of deleted rows is ignored.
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
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM CALVEREL_FW_VERSION_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row, for example 0 on an empty table, so this branch is the normal
      // path.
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
  public FWVersionInfo findFirst() {
    // LIMIT 1 without ORDER BY returns whichever row SQLite yields first; if the table holds one
    // row, that row is returned, and an empty table gives null.
    final String _sql = "SELECT * FROM CALVEREL_FW_VERSION_INFO LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "CMD");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "FW_VERSION");
      final FWVersionInfo _result;
      if (_cursor.moveToFirst()) {
        final String _tmpCmd;
        _tmpCmd = _cursor.getString(_cursorIndexOfCmd);
        final String _tmpFwVersion;
        _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
        _result = new FWVersionInfo(_tmpCmd,_tmpFwVersion);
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
