/*
 * Implements CmdDao by running raw SQL on cmd_manager and mapping each cursor row to a CmdInfo
 * built from the _ID, CMD, CMD_KEY and DESCRIPTION columns. Both queries follow the same sequence:
 * acquire a pooled RoomSQLiteQuery, open a cursor through DBUtil against the shared database, map
 * rows, then close the cursor and release the statement in a finally block so neither leaks when
 * mapping throws.
 */
package app.device.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lornenex.calverel.app.device.bean.CmdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CmdDaoImpl implements CmdDao {
  // Database handle that every query in this class runs through.
  public final RoomDatabase __db;

  public CmdDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  // Empty because none of the mapped columns needs a Room type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<CmdInfo> getAll() {
    final String _sql = "select * from cmd_manager";
    // The second argument is the number of bind placeholders, zero here because the SQL takes no
    // arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if a suspending (coroutine) transaction is active, since this query blocks
    // the calling thread.
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null means the query has no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name before any row is read, so a renamed or missing column fails
      // at once with an exception instead of yielding wrong fields.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "CMD");
      final int _cursorIndexOfCmdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "CMD_KEY");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "DESCRIPTION");
      // Presized to the row count; an empty table returns an empty list, not null.
      final List<CmdInfo> _result = new ArrayList<CmdInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CmdInfo _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCmd;
        _tmpCmd = _cursor.getString(_cursorIndexOfCmd);
        final String _tmpCmdKey;
        _tmpCmdKey = _cursor.getString(_cursorIndexOfCmdKey);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item = new CmdInfo(_tmpId,_tmpCmd,_tmpCmdKey,_tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Release hands the statement back to Room's shared pool, so it must not be touched after
      // this point.
      _statement.release();
    }
  }

  @Override
  public CmdInfo getById(final int cmdId) {
    final String _sql = "SELECT * FROM CMD_MANAGER WHERE _ID=?";
    // One placeholder, filled at index 1 because SQLite bind indices start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cmdId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "CMD");
      final int _cursorIndexOfCmdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "CMD_KEY");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "DESCRIPTION");
      final CmdInfo _result;
      // Only the first row is mapped; when no row has the requested _ID the method returns null.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCmd;
        _tmpCmd = _cursor.getString(_cursorIndexOfCmd);
        final String _tmpCmdKey;
        _tmpCmdKey = _cursor.getString(_cursorIndexOfCmdKey);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result = new CmdInfo(_tmpId,_tmpCmd,_tmpCmdKey,_tmpDescription);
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
