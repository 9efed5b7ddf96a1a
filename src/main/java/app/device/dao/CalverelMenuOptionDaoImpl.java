/*
 * Runs the option lookups declared by CalverelMenuOptionDao and maps each row of
 * calverel_menu_option_info into a CalverelMenuOptionInfo. The two list methods, getOptions and
 * getOptionsIncludingNone, differ only in their VERSION filter. The three single-row methods share
 * a key of model, camera tag, command id and _INDEX, and differ in how VERSION narrows that key.
 * Each method checks that no suspending transaction is open before it queries, and holds no state
 * between calls besides the database handle.
 */
package app.device.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Blocking Room reads of calverel_menu_option_info. Each call binds its arguments and maps every
 * column by name. It then closes the cursor and returns the statement to Room's pool before
 * returning.
 */
public final class CalverelMenuOptionDaoImpl implements CalverelMenuOptionDao {
    /**
     * Database every query runs against. It is set once in the constructor.
     */
    public final RoomDatabase __db;

    public CalverelMenuOptionDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
    }

    /**
     * Reports no extra classes this DAO depends on. Collections.emptyList is immutable, so the
     * returned list cannot be added to.
     */
    @NonNull
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }

    /**
     * Returns options whose VERSION is at or below version, leaving out 'NONE' rows, or an empty
     * list when none match. With text values the comparison follows character order: for version
     * "3.0", a row "2.9" passes and "3.1" does not.
     */
    @Override
    public List<CalverelMenuOptionInfo> getOptions(final int cmdId, final String deviceModel,
            final String cameraTag, final String version) {
        final String _sql = "select * from calverel_menu_option_info where CMD_ID=? and DEVICE_MODEL=? AND CAMERA_TAG=? AND VERSION<=? AND VERSION != 'NONE'";
        // Four slots, one for each placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // cmdId comes first here because binding follows the SQL text, not the parameter list. In
        // getOption the model comes first.
        _statement.bindLong(_argIndex, cmdId);
        _argIndex = 2;
        _statement.bindString(_argIndex, deviceModel);
        _argIndex = 3;
        // cameraTag is bound with no null branch, matching its @NotNull declaration on the
        // interface. The single-row methods branch on null instead.
        _statement.bindString(_argIndex, cameraTag);
        _argIndex = 4;
        _statement.bindString(_argIndex, version);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            // SELECT * gives no fixed column order, so indexes are looked up by name. A missing
            // column throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_MODEL");
            final int _cursorIndexOfCmdId = CursorUtil.getColumnIndexOrThrow(_cursor, "CMD_ID");
            final int _cursorIndexOfCameraTag = CursorUtil.getColumnIndexOrThrow(_cursor, "CAMERA_TAG");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "_INDEX");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "_VALUE");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "VERSION");
            // The row count presizes the list, which can make the cursor count all rows up front.
            final List<CalverelMenuOptionInfo> _result = new ArrayList<CalverelMenuOptionInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CalverelMenuOptionInfo _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                final int _tmpCmdId;
                _tmpCmdId = _cursor.getInt(_cursorIndexOfCmdId);
                final String _tmpCameraTag;
                _tmpCameraTag = _cursor.getString(_cursorIndexOfCameraTag);
                final String _tmpIndex;
                _tmpIndex = _cursor.getString(_cursorIndexOfIndex);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                // Arguments follow CalverelMenuOptionInfo's constructor order: id, model, cmdId,
                // cameraTag, index, value, name, version. Four of these Strings are adjacent, so
                // swapping two would still compile.
                _item = new CalverelMenuOptionInfo(_tmpId,_tmpDeviceModel,_tmpCmdId,_tmpCameraTag,_tmpIndex,_tmpValue,_tmpName,_tmpVersion);
                _result.add(_item);
            }
            // When no row matches, the list is empty, never null.
            return _result;
        } finally {
            // Runs on every exit, including a throw during mapping, so the cursor is closed and
            // the statement returns to the pool either way.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one option by model, camera tag, command id and _INDEX with no version filter, so
     * rows of any VERSION, including 'NONE' and 'JP', can match. Only the first row is mapped, and
     * with no ORDER BY, SQLite decides which of several matches comes first. Returns null when
     * nothing matches.
     */
    @Override
    public CalverelMenuOptionInfo getOption(final String deviceModel, final String cameraTag,
            final int cmdId, final String optionIndex) {
        final String _sql = "select * from calverel_menu_option_info where DEVICE_MODEL=? and CAMERA_TAG=? and CMD_ID=? and _INDEX=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindString(_argIndex, deviceModel);
        _argIndex = 2;
        // A null cameraTag is bound as SQL NULL. CAMERA_TAG = NULL is never true in SQL, so that
        // call finds no row and returns null.
        if (cameraTag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cameraTag);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, cmdId);
        _argIndex = 4;
        _statement.bindString(_argIndex, optionIndex);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_MODEL");
            final int _cursorIndexOfCmdId = CursorUtil.getColumnIndexOrThrow(_cursor, "CMD_ID");
            final int _cursorIndexOfCameraTag = CursorUtil.getColumnIndexOrThrow(_cursor, "CAMERA_TAG");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "_INDEX");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "_VALUE");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "VERSION");
            final CalverelMenuOptionInfo _result;
            // moveToFirst is false on an empty result, which leads to the null return.
            if(_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                final int _tmpCmdId;
                _tmpCmdId = _cursor.getInt(_cursorIndexOfCmdId);
                final String _tmpCameraTag;
                _tmpCameraTag = _cursor.getString(_cursorIndexOfCameraTag);
                final String _tmpIndex;
                _tmpIndex = _cursor.getString(_cursorIndexOfIndex);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _result = new CalverelMenuOptionInfo(_tmpId,_tmpDeviceModel,_tmpCmdId,_tmpCameraTag,_tmpIndex,_tmpValue,_tmpName,_tmpVersion);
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
     * Like getOptions, but 'NONE' rows are kept whatever version is passed, and 'JP' rows are
     * always dropped. With version "2.0", rows "1.0", "2.0" and "NONE" pass, while "2.5" and "JP"
     * do not.
     */
    @Override
    public List<CalverelMenuOptionInfo> getOptionsIncludingNone(final int cmdId,
            final String deviceModel, final String cameraTag, final String version) {
        // The parentheses matter. Without them, AND binds tighter than OR, and 'NONE' rows of any
        // command, model and camera tag would match.
        final String _sql = "select * from calverel_menu_option_info where CMD_ID=? and DEVICE_MODEL=? AND CAMERA_TAG=? AND (VERSION<=? OR VERSION='NONE') AND VERSION!='JP'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, cmdId);
        _argIndex = 2;
        _statement.bindString(_argIndex, deviceModel);
        _argIndex = 3;
        // Like getOptions, cameraTag is bound without a null branch.
        _statement.bindString(_argIndex, cameraTag);
        _argIndex = 4;
        _statement.bindString(_argIndex, version);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_MODEL");
            final int _cursorIndexOfCmdId = CursorUtil.getColumnIndexOrThrow(_cursor, "CMD_ID");
            final int _cursorIndexOfCameraTag = CursorUtil.getColumnIndexOrThrow(_cursor, "CAMERA_TAG");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "_INDEX");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "_VALUE");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "VERSION");
            final List<CalverelMenuOptionInfo> _result = new ArrayList<CalverelMenuOptionInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CalverelMenuOptionInfo _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                final int _tmpCmdId;
                _tmpCmdId = _cursor.getInt(_cursorIndexOfCmdId);
                final String _tmpCameraTag;
                _tmpCameraTag = _cursor.getString(_cursorIndexOfCameraTag);
                final String _tmpIndex;
                _tmpIndex = _cursor.getString(_cursorIndexOfIndex);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item = new CalverelMenuOptionInfo(_tmpId,_tmpDeviceModel,_tmpCmdId,_tmpCameraTag,_tmpIndex,_tmpValue,_tmpName,_tmpVersion);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same key as getOption, but only a row whose VERSION is exactly 'JP' can match. Returns null
     * otherwise, including whenever cameraTag is null.
     */
    @Override
    public CalverelMenuOptionInfo getJpOption(final String deviceModel, final String cameraTag,
            final int cmdId, final String optionIndex) {
        final String _sql = "select * from calverel_menu_option_info where DEVICE_MODEL=? and CAMERA_TAG=? and CMD_ID=? and _INDEX=? AND VERSION='JP'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindString(_argIndex, deviceModel);
        _argIndex = 2;
        // Same null binding as getOption: a null tag binds SQL NULL and matches no row.
        if (cameraTag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cameraTag);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, cmdId);
        _argIndex = 4;
        _statement.bindString(_argIndex, optionIndex);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_MODEL");
            final int _cursorIndexOfCmdId = CursorUtil.getColumnIndexOrThrow(_cursor, "CMD_ID");
            final int _cursorIndexOfCameraTag = CursorUtil.getColumnIndexOrThrow(_cursor, "CAMERA_TAG");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "_INDEX");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "_VALUE");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "VERSION");
            final CalverelMenuOptionInfo _result;
            // Only the first matching row is mapped. Any others are ignored.
            if(_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                final int _tmpCmdId;
                _tmpCmdId = _cursor.getInt(_cursorIndexOfCmdId);
                final String _tmpCameraTag;
                _tmpCameraTag = _cursor.getString(_cursorIndexOfCameraTag);
                final String _tmpIndex;
                _tmpIndex = _cursor.getString(_cursorIndexOfIndex);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _result = new CalverelMenuOptionInfo(_tmpId,_tmpDeviceModel,_tmpCmdId,_tmpCameraTag,_tmpIndex,_tmpValue,_tmpName,_tmpVersion);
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
     * Same key as getOption, narrowed to rows with VERSION at or below version and not 'NONE'.
     * Under version "3.0", rows "1.0" and "2.0" both qualify, and the one mapped is whichever
     * SQLite returns first, since there is no ORDER BY.
     */
    @Override
    public CalverelMenuOptionInfo getOptionForVersion(final String deviceModel,
            final String cameraTag, final int cmdId, final String optionIndex,
            final String version) {
        // The version placeholder is fifth and sits on the left of >=. Bind order follows its
        // place in the SQL text.
        final String _sql = "select * from calverel_menu_option_info where DEVICE_MODEL=? and CAMERA_TAG=? and CMD_ID=? and _INDEX=? and ?>= VERSION AND VERSION != 'NONE'";
        // Five slots, matching the five placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        _statement.bindString(_argIndex, deviceModel);
        _argIndex = 2;
        // A null cameraTag binds SQL NULL, so the lookup finds no row and returns null.
        if (cameraTag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cameraTag);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, cmdId);
        _argIndex = 4;
        _statement.bindString(_argIndex, optionIndex);
        _argIndex = 5;
        _statement.bindString(_argIndex, version);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false,null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_MODEL");
            final int _cursorIndexOfCmdId = CursorUtil.getColumnIndexOrThrow(_cursor, "CMD_ID");
            final int _cursorIndexOfCameraTag = CursorUtil.getColumnIndexOrThrow(_cursor, "CAMERA_TAG");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "_INDEX");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "_VALUE");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "VERSION");
            final CalverelMenuOptionInfo _result;
            // On an empty result the method returns null. Otherwise only the first row is mapped.
            if(_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpDeviceModel;
                _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                final int _tmpCmdId;
                _tmpCmdId = _cursor.getInt(_cursorIndexOfCmdId);
                final String _tmpCameraTag;
                _tmpCameraTag = _cursor.getString(_cursorIndexOfCameraTag);
                final String _tmpIndex;
                _tmpIndex = _cursor.getString(_cursorIndexOfIndex);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _result = new CalverelMenuOptionInfo(_tmpId,_tmpDeviceModel,_tmpCmdId,_tmpCameraTag,_tmpIndex,_tmpValue,_tmpName,_tmpVersion);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cleanup runs on every exit, as in the other methods.
            _cursor.close();
            _statement.release();
        }
    }
}
