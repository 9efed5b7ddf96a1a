/*
 * Implements VideoParseStateDao on a RoomDatabase, building one reusable statement helper per
 * write and a pooled query per read. Each write runs in its own transaction that commits only
 * after the statement succeeds, so a thrown exception leaves the table as it was. Each read binds
 * its argument and opens a cursor without copying it. It maps the first row into a
 * VideoParseStateInfo, with ParseStateConverter turning the stored integer back into a parse
 * state, and finally closes the cursor and releases the query. The constructor must finish before
 * any method runs, because every method depends on the helpers it builds.
 */
package app.database.dao;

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

import com.lornenex.calverel.bean.ParseStateConverter;
import com.lornenex.calverel.bean.VideoParseStateInfo;

import java.util.Collections;
import java.util.List;

/**
 * Every method calls assertNotSuspendingTransaction before touching the database, so none of them
 * may be called from inside a suspending Room transaction.
 */
public final class VideoParseStateDaoImpl implements VideoParseStateDao {
    /**
     * Database that supplies the connection and transaction for every method; the four helpers
     * below are bound to it as well.
     */
    public final RoomDatabase __db;

    /**
     * Compiles and binds the INSERT OR REPLACE statement that insert runs.
     */
    public final EntityInsertionAdapter<VideoParseStateInfo> __insertionAdapterOfVideoParseStateInfo;

    /**
     * Compiles and binds the UPDATE keyed by id that update runs.
     */
    public final EntityDeletionOrUpdateAdapter<VideoParseStateInfo> __updateAdapterOfVideoParseStateInfo;

    /**
     * Reusable delete statements: acquire hands out the compiled statement and release must give
     * it back after each call.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByName;

    /**
     * No SQL is compiled here; each helper calls its createQuery the first time it acquires a
     * statement.
     */
    public VideoParseStateDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVideoParseStateInfo = new EntityInsertionAdapter<VideoParseStateInfo>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // When the new row breaks a uniqueness constraint, SQLite deletes the existing row
                // and inserts this one, so insert also works as an upsert.
                return "INSERT OR REPLACE INTO `VideoParseStateInfo` (`id`,`name`,`path`,`parseState`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final VideoParseStateInfo value) {
                // A null id is bound as SQL NULL, so the database can choose the key if the column
                // is an integer primary key; a set id is written as given.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
                // name and path must be non-null, because bindString rejects null with an
                // IllegalArgumentException, which makes insert roll back.
                statement.bindString(2, value.getName());
                statement.bindString(3, value.getPath());
                // The parse state is stored as the integer from ParseStateConverter.toInt, and the
                // read methods turn it back with fromInt.
                statement.bindLong(4, ParseStateConverter.toInt(value.getParseState()));
            }
        };
        this.__updateAdapterOfVideoParseStateInfo = new EntityDeletionOrUpdateAdapter<VideoParseStateInfo>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Parameters 1 to 4 are the new column values and parameter 5 is the id in the
                // WHERE clause, so the same id fills both 1 and 5; OR ABORT makes a constraint
                // failure undo this statement and throw.
                return "UPDATE OR ABORT `VideoParseStateInfo` SET `id` = ?,`name` = ?,`path` = ?,`parseState` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final VideoParseStateInfo value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
                statement.bindString(2, value.getName());
                statement.bindString(3, value.getPath());
                statement.bindLong(4, ParseStateConverter.toInt(value.getParseState()));
                // With a null id the WHERE clause becomes id = NULL, which SQL never treats as
                // true, so no row changes and no error is raised.
                if (value.getId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM VideoParseStateInfo";
                return _query;
            }
        };
        // The single name parameter is bound anew on each deleteByName call before the statement
        // runs.
        this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM VideoParseStateInfo WHERE name=?";
                return _query;
            }
        };
    }

    /**
     * The insert runs in its own transaction; if binding or the statement throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the change back.
     */
    @Override
    public void insert(final VideoParseStateInfo videoParseStateInfo) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfVideoParseStateInfo.insert(videoParseStateInfo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(final VideoParseStateInfo videoParseStateInfo) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of changed rows, which this method does not pass back; an
            // id with no row leaves the table untouched.
            this.__updateAdapterOfVideoParseStateInfo.handle(videoParseStateInfo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in the outer
        // finally, so it goes back for reuse even when the delete throws.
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

    @Override
    public void deleteByName(final String videoName) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByName.acquire();
        int _argIndex = 1;
        // The name is bound before either try block, and bindString rejects null, so videoName
        // must be non-null.
        _stmt.bindString(_argIndex, videoName);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteByName.release(_stmt);
        }
    }

    /**
     * Looks up one row by id and returns null when none matches.
     */
    @Override
    public VideoParseStateInfo getById(final long videoId) {
        final String _sql = "SELECT * FROM VideoParseStateInfo WHERE id=?";
        // Takes a pooled query sized for one argument; the finally releases it back to the pool,
        // so it must not be touched after this method returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, videoId);
        this.__db.assertNotSuspendingTransaction();
        // false leaves the cursor uncopied, and null passes no cancellation signal, so the cursor
        // stays open until the finally closes it.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are resolved by name once before reading; a missing column throws
            // IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfParseState = CursorUtil.getColumnIndexOrThrow(_cursor, "parseState");
            final VideoParseStateInfo _result;
            // moveToFirst is false on an empty result, which gives null; when rows exist, only the
            // first is mapped.
            if (_cursor.moveToFirst()) {
                _result = new VideoParseStateInfo();
                final Long _tmpId;
                // id is read as a nullable Long, so a NULL column becomes null rather than 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _result.setPath(_tmpPath);
                // ParseStateConverter.fromInt maps the stored integer back, reversing the toInt
                // used when writing.
                _result.setParseState(ParseStateConverter.fromInt(_cursor.getInt(_cursorIndexOfParseState)));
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
     * Maps a row exactly as getById does but matches on name; the query has no ORDER BY, so when
     * several rows share a name the one returned is whichever the database yields first.
     */
    @Override
    public VideoParseStateInfo getByName(final String videoName) {
        final String _sql = "SELECT * FROM VideoParseStateInfo WHERE name=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // bindString rejects null, so videoName must be non-null.
        _statement.bindString(_argIndex, videoName);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfParseState = CursorUtil.getColumnIndexOrThrow(_cursor, "parseState");
            final VideoParseStateInfo _result;
            if (_cursor.moveToFirst()) {
                _result = new VideoParseStateInfo();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                _result.setPath(_tmpPath);
                _result.setParseState(ParseStateConverter.fromInt(_cursor.getInt(_cursorIndexOfParseState)));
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
    public int countByName(final String videoName) {
        final String _sql = "SELECT COUNT(*) FROM VideoParseStateInfo WHERE name=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, videoName);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always returns exactly one row, so this branch is the normal path: a name
            // stored twice gives 2, and an unknown name gives 0 from that same row.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // Fallback for an empty cursor, which COUNT(*) does not produce.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list; the parse-state conversion here is done by direct calls to
     * ParseStateConverter.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
