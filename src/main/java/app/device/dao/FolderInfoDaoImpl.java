/*
 * Reads and writes folder rows that form a tree through parentId: roots have parentId -1, and
 * siblings are ordered by sequence. insertAll and deleteAll each commit on their own, and
 * replaceAll hands this DAO to FolderInfoDao's default method. findChildren, getRootFolders and
 * findById all map rows through queryList. observeChildren listens through the
 * InvalidationTracker, so a committed write to the table from any of these methods makes
 * subscribers receive a freshly queried child list.
 */
package app.device.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lornenex.calverel.app.device.bean.FolderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * Room DAO for the FOLDER_MANAGER_INFO table. observeChildren is built by hand on the database's
 * InvalidationTracker (room-rxjava3 is not used): it emits the children at once and again after
 * every change of the table, until disposed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FolderInfoDaoImpl implements FolderInfoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<FolderInfo> __insertionAdapterOfFolderInfo;

  // Pooled DELETE statement: acquire hands out a reused compiled statement, and every acquire must
  // be followed by release.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FolderInfoDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderInfo = new EntityInsertionAdapter<FolderInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR ABORT INTO `FOLDER_MANAGER_INFO` (`id`,`parentId`,`path`,`sequence`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FolderInfo entity) {
        // id and parentId are bound as longs, so a root row must carry -1 as its parentId for
        // getRootFolders to find it.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getParentId());
        if (entity.getPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPath());
        }
        statement.bindLong(4, entity.getSequence());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM FOLDER_MANAGER_INFO";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<FolderInfo> folderList) {
    // Blocking DAO calls must not run inside a suspending transaction; Room throws here if they
    // do.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderInfo.insert(folderList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default implementation inside one transaction
  @Override
  public void replaceAll(final List<FolderInfo> folderList) {
    __db.beginTransaction();
    try {
      // The default method receives this DAO, so its calls share the open transaction. A failure
      // anywhere in it rolls the table back to its state before the call.
      FolderInfoDao.DefaultImpls.replaceAll(this, folderList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The acquire and release pair wraps the transaction, so the statement returns to the pool
    // even if the delete throws.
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
  public List<FolderInfo> findChildren(final long parentFolderId) {
    // Rows with sequence -1 are left out, and the rest come back in ascending sequence. For
    // example, sequences 2, -1 and 0 under one parent give the rows with 0 and then 2.
    final String _sql = "SELECT * FROM FOLDER_MANAGER_INFO WHERE parentId=? AND sequence!=-1 ORDER BY sequence ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, parentFolderId);
    return queryList(_statement);
  }

  @Override
  public Observable<List<FolderInfo>> observeChildren(final long parentFolderId) {
    return Observable.create(emitter -> {
      // serialize keeps onNext calls from overlapping when the first emission and an invalidation
      // callback run on different threads.
      final ObservableEmitter<List<FolderInfo>> _serialEmitter = emitter.serialize();
      final InvalidationTracker.Observer _observer = new InvalidationTracker.Observer("FOLDER_MANAGER_INFO") {
        @Override
        public void onInvalidated(@NonNull final Set<String> tables) {
          // An invalidation can still arrive after disposal, before removeObserver has run, so the
          // query is skipped then.
          if (!_serialEmitter.isDisposed()) {
            // Any write to the table, including rows under another parent, re-runs the full query
            // on the thread that delivers the invalidation and emits the whole list again.
            _serialEmitter.onNext(findChildren(parentFolderId));
          }
        }
      };
      // The observer is registered before the first query, so a write committed in between still
      // triggers a later emission. setCancellable then removes it when the subscription is
      // disposed.
      __db.getInvalidationTracker().addObserver(_observer);
      emitter.setCancellable(() -> __db.getInvalidationTracker().removeObserver(_observer));
      // The first list is queried synchronously on the subscribing thread.
      _serialEmitter.onNext(findChildren(parentFolderId));
    });
  }

  @Override
  public List<FolderInfo> getRootFolders() {
    // Unlike findChildren, this keeps rows with sequence -1 and has no ORDER BY, so the roots come
    // back in whatever order SQLite returns.
    final String _sql = "SELECT * FROM FOLDER_MANAGER_INFO WHERE parentId=-1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryList(_statement);
  }

  @Override
  public FolderInfo findById(final long folderId) {
    final String _sql = "SELECT * FROM FOLDER_MANAGER_INFO WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, folderId);
    // Goes through the list mapper, so it builds the full result list and takes its first entry.
    final List<FolderInfo> _rows = queryList(_statement);
    // No row with this id gives null.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  private List<FolderInfo> queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      // The list is sized up front from the cursor's row count.
      final List<FolderInfo> _result = new ArrayList<FolderInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The @Ignore fields keep their defaults; FolderManagerImpl fills them from FolderResConfig.
        final FolderInfo _item = new FolderInfo();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setParentId(_cursor.getLong(_cursorIndexOfParentId));
        _item.setPath(_cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath));
        _item.setSequence(_cursor.getInt(_cursorIndexOfSequence));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
