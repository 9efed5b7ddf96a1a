/*
 * Stores and reads thumbnail rows keyed by a string id through Room's statement helpers. The
 * insertion and update adapters built in the constructor share bindEntity for the five columns,
 * and insert, insertAll, update and deleteByIds each commit in a transaction of their own. Reads
 * map a cursor row back into a FileThumbnailInfo. saveThumbnail and deleteForFiles hand this DAO
 * to the FileThumbnailDao interface's default methods, so the calls those methods make on it share
 * one transaction.
 */
package app.device.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lornenex.calverel.app.device.bean.FileInfo;
import com.lornenex.calverel.app.device.bean.FileThumbnailInfo;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the FILE_THUMBNAIL_INFO table (one thumbnail path per file id).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileThumbnailDaoImpl implements FileThumbnailDao {
  public final RoomDatabase __db;

  // OR ABORT makes a conflicting row throw. insert or insertAll then ends without
  // setTransactionSuccessful, so the whole transaction rolls back.
  public final EntityInsertionAdapter<FileThumbnailInfo> __insertionAdapterOfFileThumbnailInfo;

  public final EntityDeletionOrUpdateAdapter<FileThumbnailInfo> __updateAdapterOfFileThumbnailInfo;

  public FileThumbnailDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileThumbnailInfo = new EntityInsertionAdapter<FileThumbnailInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR ABORT INTO `FILE_THUMBNAIL_INFO` (`id`,`fileName`,`path`,`folderPath`,`mediaType`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileThumbnailInfo entity) {
        bindEntity(statement, entity);
      }
    };
    this.__updateAdapterOfFileThumbnailInfo = new EntityDeletionOrUpdateAdapter<FileThumbnailInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `FILE_THUMBNAIL_INFO` SET `id` = ?,`fileName` = ?,`path` = ?,`folderPath` = ?,`mediaType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileThumbnailInfo entity) {
        bindEntity(statement, entity);
        // The same five values are bound first, and then the id again at index 6 as the WHERE key.
        // The update can therefore never move a row to another id, and an id with no row updates
        // nothing without raising an error.
        statement.bindString(6, entity.getId());
      }
    };
  }

  // Binds columns 1 to 5 in the column order that both queries share. id and fileName go to
  // bindString without a null check, while path and folderPath turn null into SQL NULL.
  private static void bindEntity(final SupportSQLiteStatement statement, final FileThumbnailInfo entity) {
    statement.bindString(1, entity.getId());
    statement.bindString(2, entity.getFileName());
    if (entity.getPath() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getPath());
    }
    if (entity.getFolderPath() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getFolderPath());
    }
    statement.bindLong(5, entity.getMediaType());
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final FileThumbnailInfo thumbnailInfo) {
    // Blocking DAO calls must not run inside a suspending transaction; Room throws here if they
    // do.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFileThumbnailInfo.insert(thumbnailInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<FileThumbnailInfo> thumbnails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so one aborted row rolls back every row of
      // the batch.
      __insertionAdapterOfFileThumbnailInfo.insert(thumbnails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FileThumbnailInfo thumbnailInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFileThumbnailInfo.handle(thumbnailInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default implementation inside one transaction
  @Override
  public void saveThumbnail(final FileThumbnailInfo thumbnailInfo) {
    __db.beginTransaction();
    try {
      // The default method receives this DAO, so the queries it issues through it join this open
      // transaction. An exception from it skips setTransactionSuccessful and undoes all of them.
      FileThumbnailDao.DefaultImpls.saveThumbnail(this, thumbnailInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default implementation inside one transaction
  @Override
  public void deleteForFiles(final List<FileInfo> fileList) {
    __db.beginTransaction();
    try {
      FileThumbnailDao.DefaultImpls.deleteForFiles(this, fileList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    // The IN list is built on each call with one placeholder per id. For example, three ids give
    // "IN (?,?,?)", bound at indexes 1 to 3, and an empty list gives "IN ()".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM FILE_THUMBNAIL_INFO WHERE id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    // The statement is compiled fresh instead of pooled, because its text depends on the list
    // size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (String _item : ids) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // The ids are bound before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FileThumbnailInfo findById(final String id) {
    final String _sql = "SELECT * FROM FILE_THUMBNAIL_INFO WHERE  id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, and a missing column throws IllegalArgumentException
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final FileThumbnailInfo _result;
      // Only the first matching row is read, and an empty result gives null.
      if (_cursor.moveToFirst()) {
        _result = new FileThumbnailInfo(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfFileName),
            _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath),
            _cursor.isNull(_cursorIndexOfFolderPath) ? null : _cursor.getString(_cursorIndexOfFolderPath),
            _cursor.getInt(_cursorIndexOfMediaType));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when the row
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long countById(final String id) {
    final String _sql = "SELECT COUNT(*) FROM FILE_THUMBNAIL_INFO WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) yields one row, so the 0L fallback only covers an empty cursor. Callers can test
      // the result against zero to check whether the id exists.
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
