/*
 * Implements VideoTrackDao on a RoomDatabase. insertAll writes a batch of track points through one
 * INSERT OR REPLACE statement, rebound per item inside a single transaction, so the batch commits
 * whole or not at all. The deletes reuse shared compiled statements and release them after each
 * call. getByVideoId maps every matching row into a new VideoTrackInfo, reading latitude,
 * longitude and speed as float and angle and altitude as double.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lornenex.calverel.bean.VideoTrackInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every method calls assertNotSuspendingTransaction before touching the database, so none may run
 * inside a suspending Room transaction.
 */
public final class VideoTrackDaoImpl implements VideoTrackDao {
    /**
     * Database that supplies the connection and transactions for all methods and for the helpers
     * below.
     */
    public final RoomDatabase __db;

    /**
     * The fourteen-column INSERT OR REPLACE used by insertAll; one compiled statement is rebound
     * for each list item.
     */
    public final EntityInsertionAdapter<VideoTrackInfo> __insertionAdapterOfVideoTrackInfo;

    /**
     * Shared delete statements: acquire hands out the compiled statement and release must give it
     * back after each call.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByVideoId;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * No SQL is compiled here; each helper calls its createQuery the first time it acquires a
     * statement.
     */
    public VideoTrackDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVideoTrackInfo = new EntityInsertionAdapter<VideoTrackInfo>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The column order here fixes the parameter numbers in bind, so adding or moving a
                // column means changing both this list and every index below.
                return "INSERT OR REPLACE INTO `VideoTrackInfo` (`trackId`,`latitude`,`longitude`,`rmc`,`videoId`,`speed`,`nsind`,`ewind`,`status`,`angle`,`state`,`altitude`,`speedUnit`,`device`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final VideoTrackInfo value) {
                // A null trackId is bound as SQL NULL, so the database can choose the key if the
                // column is an integer primary key; a set trackId replaces any row it conflicts
                // with.
                if (value.getTrackId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getTrackId());
                }
                // Latitude, longitude and speed are bound as double, but getByVideoId reads them
                // back with getFloat.
                statement.bindDouble(2, value.getLatitude());
                statement.bindDouble(3, value.getLongitude());
                // rmc, nsind, ewind, status and device go through bindString, which rejects null,
                // so each must be set before insertAll.
                statement.bindString(4, value.getRmc());
                // Each point is filed under this videoId, the key that getByVideoId and
                // deleteByVideoId match on.
                statement.bindLong(5, value.getVideoId());
                statement.bindDouble(6, value.getSpeed());
                statement.bindString(7, value.getNsind());
                statement.bindString(8, value.getEwind());
                statement.bindString(9, value.getStatus());
                statement.bindDouble(10, value.getAngle());
                // state and speedUnit are stored as integers and read back with getInt.
                statement.bindLong(11, value.getState());
                statement.bindDouble(12, value.getAltitude());
                statement.bindLong(13, value.getSpeedUnit());
                statement.bindString(14, value.getDevice());
            }
        };
        this.__preparedStmtOfDeleteByVideoId = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM VideoTrackInfo WHERE videoId=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM VideoTrackInfo";
                return _query;
            }
        };
    }

    /**
     * All items are written in one transaction, so an exception on any item, such as a null string
     * field, rolls back the items already written; an empty list commits without writing anything.
     */
    @Override
    public void insertAll(final List<VideoTrackInfo> videoTrackInfo) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfVideoTrackInfo.insert(videoTrackInfo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByVideoId(final Long videoId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByVideoId.acquire();
        int _argIndex = 1;
        // A null videoId is bound as NULL; videoId = NULL is never true in SQL, so nothing is
        // deleted.
        if (videoId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, videoId);
        }
        // The statement is released in the outer finally, so it returns for reuse even when the
        // delete throws.
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteByVideoId.release(_stmt);
        }
    }

    /**
     * Returns every track point for one video, in whatever order the database yields them, since
     * the query has no ORDER BY; no match gives an empty list, never null.
     */
    @Override
    public List<VideoTrackInfo> getByVideoId(final Long videoId) {
        final String _sql = "SELECT * FROM VideoTrackInfo WHERE videoId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As in deleteByVideoId, a null id matches no row, which gives an empty list.
        if (videoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, videoId);
        }
        this.__db.assertNotSuspendingTransaction();
        // The cursor is used uncopied and without a cancellation signal; the finally closes it and
        // releases the pooled query.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // All fourteen column positions are resolved once before the loop; a missing column
            // throws IllegalArgumentException.
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfRmc = CursorUtil.getColumnIndexOrThrow(_cursor, "rmc");
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfNsind = CursorUtil.getColumnIndexOrThrow(_cursor, "nsind");
            final int _cursorIndexOfEwind = CursorUtil.getColumnIndexOrThrow(_cursor, "ewind");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "angle");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
            final int _cursorIndexOfSpeedUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "speedUnit");
            final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
            // Sized from getCount, so the list does not need to grow while it fills.
            final List<VideoTrackInfo> _result = new ArrayList<VideoTrackInfo>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once, and an
            // empty result skips the loop.
            while (_cursor.moveToNext()) {
                final VideoTrackInfo _item;
                _item = new VideoTrackInfo();
                final Long _tmpTrackId;
                // trackId is a nullable Long, so a NULL column stays null rather than becoming 0.
                if (_cursor.isNull(_cursorIndexOfTrackId)) {
                    _tmpTrackId = null;
                } else {
                    _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
                }
                _item.setTrackId(_tmpTrackId);
                final float _tmpLatitude;
                // getFloat keeps only float precision, so a stored 39.912345678 comes back as
                // about 39.912346.
                _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final float _tmpLongitude;
                _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final String _tmpRmc;
                _tmpRmc = _cursor.getString(_cursorIndexOfRmc);
                _item.setRmc(_tmpRmc);
                final long _tmpVideoId;
                _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
                _item.setVideoId(_tmpVideoId);
                final float _tmpSpeed;
                _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                _item.setSpeed(_tmpSpeed);
                final String _tmpNsind;
                _tmpNsind = _cursor.getString(_cursorIndexOfNsind);
                _item.setNsind(_tmpNsind);
                final String _tmpEwind;
                _tmpEwind = _cursor.getString(_cursorIndexOfEwind);
                _item.setEwind(_tmpEwind);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final double _tmpAngle;
                // angle and altitude are read with getDouble and keep full double precision,
                // unlike latitude, longitude and speed.
                _tmpAngle = _cursor.getDouble(_cursorIndexOfAngle);
                _item.setAngle(_tmpAngle);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _item.setState(_tmpState);
                final double _tmpAltitude;
                _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
                _item.setAltitude(_tmpAltitude);
                final int _tmpSpeedUnit;
                _tmpSpeedUnit = _cursor.getInt(_cursorIndexOfSpeedUnit);
                _item.setSpeedUnit(_tmpSpeedUnit);
                final String _tmpDevice;
                _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
                _item.setDevice(_tmpDevice);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Clears the whole table in one transaction and releases the shared statement afterwards, even
     * if the delete fails.
     */
    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Returns an empty list; this implementation uses no type converter classes.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
