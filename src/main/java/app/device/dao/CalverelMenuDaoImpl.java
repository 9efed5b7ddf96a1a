/*
 * Reads menu rows for one device model from CALVEREL_MENU_INFO and turns each row into a bean.
 * getMenuData joins CMD_MANAGER for first-level entries, getSubMenus lists second-level entries
 * below a parent id, and getMenuInfo fetches the entry for one command id. All three follow the
 * same sequence: take a pooled statement, bind arguments by 1-based position in SQL order, check
 * the transaction state, query, map the rows, and then close the cursor and release the statement
 * in finally. They share only the database handle.
 */
package app.device.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lornenex.calverel.app.device.bean.CalverelMenuData;
import com.lornenex.calverel.app.device.bean.CalverelMenuInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Blocking reads of the calverel menu tables through Room. Each method runs its query on the
 * calling thread and copies every row into plain objects. The cursor is closed before the method
 * returns, so no result depends on an open cursor.
 */
public final class CalverelMenuDaoImpl implements MenuDao {
    /**
     * Database every query runs against. It is set once in the constructor and is the only state
     * the three reads share.
     */
    public final RoomDatabase __db;

    public CalverelMenuDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
    }

    /**
     * Reports no extra classes this DAO depends on. Collections.emptyList is immutable, so a
     * caller cannot add to the returned list.
     */
    @NonNull
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }

    /**
     * Returns first-level rows (MENU_LEVEL = 1) for a model, each paired with its command through
     * the CMD_ID join. The inner join drops a menu row whose CMD_ID has no CMD_MANAGER row. No
     * match gives an empty list, never null.
     */
    @Override
    public List<CalverelMenuData> getMenuData(final String model, final String version) {
        // Keeps rows whose VERSION is at or below the argument, plus rows marked 'NONE'. With text
        // values the test follows character order: for version "2.0", "1.5" passes and "2.1"
        // fails. 'NONE' needs its own clause because 'N' sorts after every digit, so it would fail
        // the <= test against any version that starts with a digit.
        final String _sql = "SELECT CMD_MANAGER._ID AS cmdId,CMD_MANAGER.CMD AS cmd,CMD_MANAGER.CMD_KEY AS cmdKey,CALVEREL_MENU_INFO.VERSION AS version,CALVEREL_MENU_INFO.GROUP_TAG AS groupTag,CALVEREL_MENU_INFO.CONTENT AS content FROM CMD_MANAGER JOIN CALVEREL_MENU_INFO ON CMD_MANAGER._ID = CALVEREL_MENU_INFO.CMD_ID WHERE CALVEREL_MENU_INFO.DEVICE_MODEL =? AND CALVEREL_MENU_INFO.MENU_LEVEL = 1 AND (CALVEREL_MENU_INFO.VERSION<=? OR CALVEREL_MENU_INFO.VERSION='NONE')";
        // Takes a statement from Room's pool with two argument slots, one for each placeholder. It
        // goes back to the pool in finally, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Placeholders are numbered from 1 in the order they appear in the SQL: model, then
        // version.
        int _argIndex = 1;
        _statement.bindString(_argIndex, model);
        _argIndex = 2;
        _statement.bindString(_argIndex, version);
        // Throws IllegalStateException when called inside a suspending Room transaction, before
        // any query runs.
        __db.assertNotSuspendingTransaction();
        // false asks for no in-memory copy of the cursor, and null passes no cancellation signal.
        // The cursor therefore reads the database directly and must stay open until mapping ends.
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            // Column positions follow the order of the SELECT list.
            final int _cursorIndexOfCmdId = 0;
            final int _cursorIndexOfCmd = 1;
            final int _cursorIndexOfCmdKey = 2;
            final int _cursorIndexOfVersion = 3;
            final int _cursorIndexOfGroupTag = 4;
            final int _cursorIndexOfContent = 5;
            // The row count presizes the list. Asking for it can make the cursor count every row
            // before the loop starts.
            final List<CalverelMenuData> _result = new ArrayList<CalverelMenuData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CalverelMenuData _item;
                final int _tmpCmdId;
                _tmpCmdId = _cursor.getInt(_cursorIndexOfCmdId);
                final String _tmpCmd;
                _tmpCmd = _cursor.getString(_cursorIndexOfCmd);
                final String _tmpCmdKey;
                _tmpCmdKey = _cursor.getString(_cursorIndexOfCmdKey);
                final String _tmpVersion;
                // Only VERSION gets an explicit null check. CMD_ID and GROUP_TAG are read straight
                // into primitive ints.
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null;
                } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                }
                final int _tmpGroupTag;
                _tmpGroupTag = _cursor.getInt(_cursorIndexOfGroupTag);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                // Arguments must follow CalverelMenuData's constructor order: id, cmd, cmdKey,
                // version, groupTag, content. Swapping two String arguments would still compile
                // but would mix up fields.
                _item = new CalverelMenuData(_tmpCmdId,_tmpCmd,_tmpCmdKey,_tmpVersion,_tmpGroupTag,_tmpContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on every exit, including a throw during mapping, so the cursor is closed and
            // the statement returns to the pool either way.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the entry for one command id and model, or null when none matches. Level and version
     * are not filtered here. Only the first row is mapped, and with no ORDER BY, SQLite decides
     * which of several matches comes first.
     */
    @Override
    public CalverelMenuInfo getMenuInfo(final int cmdId, final String model) {
        final String _sql = "SELECT * FROM CALVEREL_MENU_INFO WHERE CMD_ID=? AND DEVICE_MODEL=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // cmdId is bound as a long. An int widens to long without loss.
        _statement.bindLong(_argIndex, cmdId);
        _argIndex = 2;
        _statement.bindString(_argIndex, model);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            // SELECT * gives no fixed column order, so each index is looked up by name. A missing
            // column throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
            final int _cursorIndexOfSerialNum = CursorUtil.getColumnIndexOrThrow(_cursor, "SERIAL_NUM");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_MODEL");
            final int _cursorIndexOfCmdId = CursorUtil.getColumnIndexOrThrow(_cursor, "CMD_ID");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "PARENT_ID");
            final int _cursorIndexOfGroupTag = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUP_TAG");
            final int _cursorIndexOfMenuLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "MENU_LEVEL");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTENT");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "DESCRIPTION");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "VERSION");
            final CalverelMenuInfo _result;
            // moveToFirst returns false on an empty result, and that path gives the null return.
            if(_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // SERIAL_NUM, GROUP_TAG and MENU_LEVEL map to nullable Integer, so a NULL in the
                // table stays null in the bean. _ID, CMD_ID and PARENT_ID map to primitive int.
                final Integer _tmpSerialNum;
                if (_cursor.isNull(_cursorIndexOfSerialNum)) {
                    _tmpSerialNum = null;
                } else {
                    _tmpSerialNum = _cursor.getInt(_cursorIndexOfSerialNum);
                }
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                final int _tmpCmdId;
                _tmpCmdId = _cursor.getInt(_cursorIndexOfCmdId);
                final int _tmpParentId;
                _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
                final Integer _tmpGroupTag;
                if (_cursor.isNull(_cursorIndexOfGroupTag)) {
                    _tmpGroupTag = null;
                } else {
                    _tmpGroupTag = _cursor.getInt(_cursorIndexOfGroupTag);
                }
                final Integer _tmpMenuLevel;
                if (_cursor.isNull(_cursorIndexOfMenuLevel)) {
                    _tmpMenuLevel = null;
                } else {
                    _tmpMenuLevel = _cursor.getInt(_cursorIndexOfMenuLevel);
                }
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                // Ten arguments in CalverelMenuInfo's constructor order. Content, description and
                // version are adjacent Strings, so a swap among them would compile unnoticed.
                _result = new CalverelMenuInfo(_tmpId,_tmpSerialNum,_tmpDeviceModel,_tmpCmdId,_tmpParentId,_tmpGroupTag,_tmpMenuLevel,_tmpContent,_tmpDescription,_tmpVersion);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the second-level entries under parentId for one model, or an empty list. The version
     * test matches getMenuData: a row is kept when its VERSION is at or below the given version,
     * or is 'NONE'.
     */
    @Override
    public List<CalverelMenuInfo> getSubMenus(final String model, final int parentId, final String version) {
        // Placeholders bind in SQL order: model, parentId, version. There is no join to
        // CMD_MANAGER, so each row comes back as a full CalverelMenuInfo. Without the parentheses,
        // AND would bind tighter than OR, and every 'NONE' row of any model, level or parent would
        // match.
        final String _sql = "SELECT * FROM CALVEREL_MENU_INFO WHERE DEVICE_MODEL=? AND MENU_LEVEL=2 AND PARENT_ID=? AND (CALVEREL_MENU_INFO.VERSION<=? OR CALVEREL_MENU_INFO.VERSION='NONE')";
        // Three slots, matching the three placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, model);
        _argIndex = 2;
        _statement.bindLong(_argIndex, parentId);
        _argIndex = 3;
        _statement.bindString(_argIndex, version);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            // Columns are found by name, as in getMenuInfo, and each row is mapped the same way.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
            final int _cursorIndexOfSerialNum = CursorUtil.getColumnIndexOrThrow(_cursor, "SERIAL_NUM");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_MODEL");
            final int _cursorIndexOfCmdId = CursorUtil.getColumnIndexOrThrow(_cursor, "CMD_ID");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "PARENT_ID");
            final int _cursorIndexOfGroupTag = CursorUtil.getColumnIndexOrThrow(_cursor, "GROUP_TAG");
            final int _cursorIndexOfMenuLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "MENU_LEVEL");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "CONTENT");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "DESCRIPTION");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "VERSION");
            final List<CalverelMenuInfo> _result = new ArrayList<CalverelMenuInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CalverelMenuInfo _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final Integer _tmpSerialNum;
                if (_cursor.isNull(_cursorIndexOfSerialNum)) {
                    _tmpSerialNum = null;
                } else {
                    _tmpSerialNum = _cursor.getInt(_cursorIndexOfSerialNum);
                }
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                final int _tmpCmdId;
                _tmpCmdId = _cursor.getInt(_cursorIndexOfCmdId);
                final int _tmpParentId;
                _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
                final Integer _tmpGroupTag;
                if (_cursor.isNull(_cursorIndexOfGroupTag)) {
                    _tmpGroupTag = null;
                } else {
                    _tmpGroupTag = _cursor.getInt(_cursorIndexOfGroupTag);
                }
                final Integer _tmpMenuLevel;
                if (_cursor.isNull(_cursorIndexOfMenuLevel)) {
                    _tmpMenuLevel = null;
                } else {
                    _tmpMenuLevel = _cursor.getInt(_cursorIndexOfMenuLevel);
                }
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                // One bean per row, added in the order the cursor returns rows. No rows leaves the
                // presized list empty.
                _item = new CalverelMenuInfo(_tmpId,_tmpSerialNum,_tmpDeviceModel,_tmpCmdId,_tmpParentId,_tmpGroupTag,_tmpMenuLevel,_tmpContent,_tmpDescription,_tmpVersion);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
