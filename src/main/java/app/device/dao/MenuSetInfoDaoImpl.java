/*
 * Keeps one row per CMD string, holding its STATUS and an optional OTHER_CONTENT. Rows are written
 * through an insert adapter, an update adapter matched on CMD, and a pooled DELETE that clears the
 * whole table. replaceAll hands this DAO to MenuSetInfoDao's default method, so everything that
 * method does through it commits or rolls back together. getAll and findByCmd share readRow to
 * turn the current cursor row into a CalverelMenuSetInfo.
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

import com.lornenex.calverel.app.device.bean.CalverelMenuSetInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the CALVEREL_MENU_SET_INFO table (the camera's current value of each menu, keyed by CMD).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuSetInfoDaoImpl implements MenuSetInfoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<CalverelMenuSetInfo> __insertionAdapterOfCalverelMenuSetInfo;

  public final EntityDeletionOrUpdateAdapter<CalverelMenuSetInfo> __updateAdapterOfCalverelMenuSetInfo;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MenuSetInfoDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCalverelMenuSetInfo = new EntityInsertionAdapter<CalverelMenuSetInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a row that breaks a table constraint throw, so insert and insertAll roll
        // back instead of writing it.
        return "INSERT OR ABORT INTO `CALVEREL_MENU_SET_INFO` (`CMD`,`STATUS`,`OTHER_CONTENT`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CalverelMenuSetInfo entity) {
        // CMD and STATUS go to bindString with no null check; only OTHER_CONTENT has a path to SQL
        // NULL.
        statement.bindString(1, entity.getCmd());
        statement.bindString(2, entity.getStatus());
        if (entity.getOtherContent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOtherContent());
        }
      }
    };
    this.__updateAdapterOfCalverelMenuSetInfo = new EntityDeletionOrUpdateAdapter<CalverelMenuSetInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `CALVEREL_MENU_SET_INFO` SET `CMD` = ?,`STATUS` = ?,`OTHER_CONTENT` = ? WHERE `CMD` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CalverelMenuSetInfo entity) {
        statement.bindString(1, entity.getCmd());
        statement.bindString(2, entity.getStatus());
        if (entity.getOtherContent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOtherContent());
        }
        // CMD is bound twice: as the new value at index 1 and as the WHERE key at index 4. The
        // update can therefore rewrite STATUS and OTHER_CONTENT but never move a row to another
        // CMD.
        statement.bindString(4, entity.getCmd());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM CALVEREL_MENU_SET_INFO";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final CalverelMenuSetInfo setInfo) {
    // Blocking DAO calls must not run inside a suspending transaction; Room throws here if they
    // do.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCalverelMenuSetInfo.insert(setInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<CalverelMenuSetInfo> setInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows of the list share one transaction, so an aborted row also undoes the rows
      // inserted before it.
      __insertionAdapterOfCalverelMenuSetInfo.insert(setInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CalverelMenuSetInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A CMD with no row makes handle change nothing and raise no error, so the setting is not
      // created; use insert for a new CMD.
      __updateAdapterOfCalverelMenuSetInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default implementation inside one transaction
  @Override
  public void replaceAll(final List<CalverelMenuSetInfo> setInfo) {
    __db.beginTransaction();
    try {
      // An exception from the default method skips setTransactionSuccessful, which leaves the
      // table as it was before the call.
      MenuSetInfoDao.DefaultImpls.replaceAll(this, setInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement goes back to the pool in the outer finally, even if the transaction or the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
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
  public List<CalverelMenuSetInfo> getAll() {
    final String _sql = "SELECT * FROM CALVEREL_MENU_SET_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the cursor's row count. Rows come in no defined order because the
      // query has no ORDER BY.
      final List<CalverelMenuSetInfo> _result = new ArrayList<CalverelMenuSetInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readRow(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CalverelMenuSetInfo findByCmd(final String cmd) {
    // Only the first row matching the CMD is read.
    final String _sql = "SELECT * FROM CALVEREL_MENU_SET_INFO WHERE CMD=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, cmd);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No row for this cmd gives null.
      return _cursor.moveToFirst() ? readRow(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads whatever row the cursor is on, so callers must have moved it to a valid row first.
  // Column indexes are looked up on every call, and a missing column throws
  // IllegalArgumentException. CMD and STATUS are read without a null check, while SQL NULL in
  // OTHER_CONTENT becomes null.
  private static CalverelMenuSetInfo readRow(final Cursor _cursor) {
    final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "CMD");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
    final int _cursorIndexOfOtherContent = CursorUtil.getColumnIndexOrThrow(_cursor, "OTHER_CONTENT");
    final String _tmpOtherContent = _cursor.isNull(_cursorIndexOfOtherContent) ? null : _cursor.getString(_cursorIndexOfOtherContent);
    return new CalverelMenuSetInfo(_cursor.getString(_cursorIndexOfCmd), _cursor.getString(_cursorIndexOfStatus), _tmpOtherContent);
  }
}
