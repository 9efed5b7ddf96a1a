/*
 * Implements CmdDeviceDao by binding the device model and command key into a join of CMD_MANAGER
 * and CMD_DEVICE_MANAGER, then mapping the first result row to a CmdInfo, or returning null when
 * nothing matches. The cursor and the pooled statement are released in a finally block.
 */
package app.device.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.lornenex.calverel.app.device.bean.CmdInfo;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CmdDeviceDaoImpl implements CmdDeviceDao {
  public final RoomDatabase __db;

  public CmdDeviceDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public CmdInfo queryCmd(final String deviceModel, final String cmdKey) {
    final String _sql = "SELECT CMD_MANAGER._ID, CMD_MANAGER.CMD AS CMD, CMD_MANAGER.CMD_KEY AS CMD_KEY, CMD_MANAGER.DESCRIPTION AS DESCRIPTION FROM CMD_MANAGER JOIN CMD_DEVICE_MANAGER ON CMD_MANAGER._ID = CMD_DEVICE_MANAGER.CMD_ID WHERE CMD_DEVICE_MANAGER.DEVICE_MODEL = ? AND CMD_MANAGER.CMD_KEY = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments bind in placeholder order: deviceModel fills the first ?, cmdKey the second;
    // swapping them would match the wrong columns.
    _statement.bindString(_argIndex, deviceModel);
    _argIndex = 2;
    _statement.bindString(_argIndex, cmdKey);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final CmdInfo _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        // Columns are read by position, relying on the SELECT order _ID, CMD, CMD_KEY,
        // DESCRIPTION; reordering the SELECT list would silently swap fields in the CmdInfo.
        _tmpId = _cursor.getInt(0);
        final String _tmpCmd;
        _tmpCmd = _cursor.getString(1);
        final String _tmpCmdKey;
        _tmpCmdKey = _cursor.getString(2);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(3);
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
