/*
 * Stores and reads file records in the FILE_MANAGER_INFO table of a Room database, converting each
 * row's 24 columns to and from a FileInfo object. The constructor builds an insert adapter, an
 * update adapter and a set of shared fixed-SQL statements once, and the write methods borrow
 * these, run them inside a transaction and give them back in a finally block. List-based writes
 * build their SQL on each call instead. Reads bind their arguments into a pooled RoomSQLiteQuery,
 * walk the cursor, rebuild each FileInfo column by column, and close the cursor and release the
 * query in finally. Several compound operations run an interface default body inside one
 * transaction, so the calls it makes back into this object commit or roll back together.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lornenex.calverel.app.device.bean.FileInfo;
import com.lornenex.calverel.app.device.bean.FolderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Silences unchecked warnings, such as the one raised by the generic varargs parameter of
 * replaceAll.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileInfoDaoImpl implements FileManagerInfoDao {
  // The single database that every adapter, shared statement, query and transaction here runs
  // against. The adapters and statements are tied to it in the constructor, and the field is
  // final, so they cannot be pointed at another database later.
  public final RoomDatabase __db;

  // Holds the 24-column insert and binds one FileInfo per row into it. Both insert and insertAll
  // go through this adapter, so a column change must be made in its bind method and its SQL text
  // together.
  public final EntityInsertionAdapter<FileInfo> __insertionAdapterOfFileInfo;

  // Used only for updates in this class. Its bind method writes the 24 column values and then the
  // entity's id again as a 25th argument for the WHERE clause, so the row is located by the id the
  // object already carries.
  public final EntityDeletionOrUpdateAdapter<FileInfo> __updateAdapterOfFileInfo;

  // Each field of this type wraps one fixed SQL string. A method acquires the compiled statement,
  // runs it and must release it afterwards; releasing lets the next acquire reuse the same
  // compiled statement instead of compiling a fresh one.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Sets useAction to 0 on every row and touches nothing else, unlike the two clear-selection
  // statements, which also reset one or both selection flags.
  public final SharedSQLiteStatement __preparedStmtOfResetUseAction;

  // Resets useAction and both selection flags in a single pass over all rows.
  public final SharedSQLiteStatement __preparedStmtOfClearSelection;

  public final SharedSQLiteStatement __preparedStmtOfClearSelectionFlags;

  // Has one placeholder for the id, which deleteById binds right after acquiring the statement.
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Carries the literal source 'phone' in its WHERE clause, so a row with the same name but any
  // other source is kept.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByName;

  // Only rows with useAction 1 and viewType 2 change; every other combination of the two keeps its
  // useAction.
  public final SharedSQLiteStatement __preparedStmtOfResetPendingActions;

  // Carries the literal source 'device'; the matching rows stay in the table and only lose their
  // localPath.
  public final SharedSQLiteStatement __preparedStmtOfClearLocalPathByName;

  // Creates every adapter and shared statement up front, each tied to the given database. Each one
  // supplies its SQL text through createQuery and is compiled from that text when it is first
  // used, so building this object runs no SQL by itself.
  public FileInfoDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass supplies two pieces: bind, which copies one entity's fields into
    // statement arguments, and createQuery, which gives the INSERT text those arguments belong to.
    this.__insertionAdapterOfFileInfo = new EntityInsertionAdapter<FileInfo>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileInfo entity) {
        // Positions 1 to 24 follow the column list of the INSERT text below; changing the order on
        // one side only would store values in the wrong columns.
        statement.bindString(1, entity.getId());
        // Nullable text fields go through a null check and bindNull. The six text fields bound
        // directly, id, strLength, createDate, createTime, source and filter, get no such check,
        // so the entity must hold non-null strings in them.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        // length and strLength are separate columns, each stored exactly as given; nothing here
        // keeps the text form consistent with the number.
        statement.bindLong(3, entity.getLength());
        statement.bindString(4, entity.getStrLength());
        if (entity.getDataSource() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDataSource());
        }
        if (entity.getAbsolutePath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAbsolutePath());
        }
        if (entity.getLocalPath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLocalPath());
        }
        if (entity.getThumbnailPath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getThumbnailPath());
        }
        // Integer fields bind as 64-bit longs; int values such as mediaType, viewType and
        // useAction widen to long without change.
        statement.bindLong(9, entity.getMediaType());
        statement.bindLong(10, entity.getTime());
        statement.bindString(11, entity.getCreateDate());
        statement.bindString(12, entity.getCreateTime());
        // downloadedProgress binds as a number and strDownloadedProgress as nullable text; as with
        // length, nothing here ties the two together.
        statement.bindLong(13, entity.getDownloadedProgress());
        if (entity.getStrDownloadedProgress() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getStrDownloadedProgress());
        }
        // Booleans are stored as 1 for true and 0 for false, the form the read methods turn back
        // into booleans with a nonzero test.
        final int _tmp = entity.getEnableSelector() ? 1 : 0;
        statement.bindLong(15, _tmp);
        final int _tmp_1 = entity.isSelected() ? 1 : 0;
        statement.bindLong(16, _tmp_1);
        if (entity.getGroupName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getGroupName());
        }
        // parentFolderId and folderId bind as numbers; findGroupedByFolder sorts its groups by
        // parentFolderId.
        statement.bindLong(18, entity.getParentFolderId());
        statement.bindLong(19, entity.getFolderId());
        if (entity.getFolderPath() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getFolderPath());
        }
        statement.bindLong(21, entity.getViewType());
        statement.bindLong(22, entity.getUseAction());
        // Several queries and statements test source against the literals 'phone' and 'device', so
        // the exact string written here decides which of those methods see or change the row.
        statement.bindString(23, entity.getSource());
        // filter is the column findByDates matches against its date list and findGroupedByFilter
        // groups on, together with createDate.
        statement.bindString(24, entity.getFilter());
      }

      // The placeholder count in this text, 24, must equal the highest position the bind method
      // writes.
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this one statement and throw. The calling
        // methods mark their transaction successful only after the insert returns, so the throw
        // leaves it unmarked and endTransaction rolls it back.
        return "INSERT OR ABORT INTO `FILE_MANAGER_INFO` (`id`,`name`,`length`,`strLength`,`dataSource`,`absolutePath`,`localPath`,`thumbnailPath`,`mediaType`,`time`,`createDate`,`createTime`,`downloadedProgress`,`strDownloadedProgress`,`enableSelector`,`isSelected`,`groupName`,`parentFolderId`,`folderId`,`folderPath`,`viewType`,`useAction`,`source`,`filter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // This adapter type serves both deletes and updates; this class uses it only for updates,
    // through handle for a single entity and handleMultiple for a list.
    this.__updateAdapterOfFileInfo = new EntityDeletionOrUpdateAdapter<FileInfo>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileInfo entity) {
        // Same 24 bindings in the same order as the insert adapter, so the SET list assigns every
        // column from the entity's current values.
        statement.bindString(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getLength());
        statement.bindString(4, entity.getStrLength());
        if (entity.getDataSource() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDataSource());
        }
        if (entity.getAbsolutePath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAbsolutePath());
        }
        if (entity.getLocalPath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLocalPath());
        }
        if (entity.getThumbnailPath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getThumbnailPath());
        }
        statement.bindLong(9, entity.getMediaType());
        statement.bindLong(10, entity.getTime());
        statement.bindString(11, entity.getCreateDate());
        statement.bindString(12, entity.getCreateTime());
        statement.bindLong(13, entity.getDownloadedProgress());
        if (entity.getStrDownloadedProgress() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getStrDownloadedProgress());
        }
        final int _tmp = entity.getEnableSelector() ? 1 : 0;
        statement.bindLong(15, _tmp);
        final int _tmp_1 = entity.isSelected() ? 1 : 0;
        statement.bindLong(16, _tmp_1);
        if (entity.getGroupName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getGroupName());
        }
        statement.bindLong(18, entity.getParentFolderId());
        statement.bindLong(19, entity.getFolderId());
        if (entity.getFolderPath() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getFolderPath());
        }
        statement.bindLong(21, entity.getViewType());
        statement.bindLong(22, entity.getUseAction());
        statement.bindString(23, entity.getSource());
        statement.bindString(24, entity.getFilter());
        // Position 25 feeds WHERE id = ?. Since it is the same id as position 1, the row's key is
        // rewritten to its own value; an entity whose id has no row makes the statement update
        // nothing, which SQL does not treat as an error.
        statement.bindString(25, entity.getId());
      }

      // The text has 25 placeholders, 24 in the SET list and one in the WHERE clause.
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT: values that break a constraint make this statement throw, and the caller's
        // transaction then rolls back.
        return "UPDATE OR ABORT `FILE_MANAGER_INFO` SET `id` = ?,`name` = ?,`length` = ?,`strLength` = ?,`dataSource` = ?,`absolutePath` = ?,`localPath` = ?,`thumbnailPath` = ?,`mediaType` = ?,`time` = ?,`createDate` = ?,`createTime` = ?,`downloadedProgress` = ?,`strDownloadedProgress` = ?,`enableSelector` = ?,`isSelected` = ?,`groupName` = ?,`parentFolderId` = ?,`folderId` = ?,`folderPath` = ?,`viewType` = ?,`useAction` = ?,`source` = ?,`filter` = ? WHERE `id` = ?";
      }
    };
    // The shared statements below override only createQuery. Those with no placeholder run as they
    // are; those with one are bound by their calling method right after acquire.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed in one statement.
        final String _query = "DELETE FROM FILE_MANAGER_INFO";
        return _query;
      }
    };
    // Each shared statement is a separate instance holding its own compiled statement, so
    // acquiring one does not block or disturb any of the others.
    this.__preparedStmtOfResetUseAction = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE FILE_MANAGER_INFO SET useAction=0";
        return _query;
      }
    };
    this.__preparedStmtOfClearSelection = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE FILE_MANAGER_INFO SET useAction=0,enableSelector=0,isSelected=0";
        return _query;
      }
    };
    this.__preparedStmtOfClearSelectionFlags = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Both selection flags on every row; useAction keeps its value.
        final String _query = "UPDATE FILE_MANAGER_INFO SET enableSelector=0,isSelected=0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM FILE_MANAGER_INFO WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM FILE_MANAGER_INFO WHERE name=? AND source='phone'";
        return _query;
      }
    };
    this.__preparedStmtOfResetPendingActions = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Example: a row with useAction 1 and viewType 2 becomes 0, while rows with useAction 1
        // and viewType 1, or useAction 2 and viewType 2, keep their values.
        final String _query = "UPDATE FILE_MANAGER_INFO SET useAction=0 WHERE useAction=1 AND viewType=2";
        return _query;
      }
    };
    this.__preparedStmtOfClearLocalPathByName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Example: a 'device' row named a.jpg with a localPath set gets NULL there, while a
        // 'phone' row named a.jpg keeps its localPath.
        final String _query = "UPDATE FILE_MANAGER_INFO SET localPath=NULL WHERE name=? AND source='device'";
        return _query;
      }
    };
  }

  // Runs the single insert in its own transaction. When a caller's transaction is already open,
  // Android nests this one inside it, and a failure here leaves the outer transaction marked to
  // roll back as a whole.
  @Override
  public void insert(final FileInfo fileInfo) {
    // Room's check that this blocking call is not made from inside a suspending transaction; it
    // runs before anything is opened, so a failing check leaves no transaction to close.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped, endTransaction in finally rolls
      // the work back, and the exception reaches the caller.
      __insertionAdapterOfFileInfo.insert(fileInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts every element inside one transaction, so a failing element undoes the ones already
  // inserted and nothing from the list is stored. An empty list opens and commits a transaction
  // that writes nothing.
  @Override
  public void insertAll(final List<FileInfo> dataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Passing the whole list hands the loop to the adapter, which binds and executes each
      // element in turn on one acquired statement.
      __insertionAdapterOfFileInfo.insert(dataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Every column of the matching row is overwritten with the object's current values, not only the
  // fields that changed, so a FileInfo filled in only partly replaces the stored values with
  // whatever it holds.
  @Override
  public void update(final FileInfo fileInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which this method drops, so a call whose id has
      // no row looks the same to the caller as one that updated.
      __updateAdapterOfFileInfo.handle(fileInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies the update to each element in one transaction. Elements whose id has no row are passed
  // over quietly, while a constraint failure on any element undoes the updates already made to the
  // others.
  @Override
  public void updateAll(final List<FileInfo> fileList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFileInfo.handleMultiple(fileList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The shared statement is acquired first, the transaction opens inside the outer try, and
  // release sits in the outer finally, so the statement goes back even when opening, running or
  // ending the transaction throws.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, building it from createQuery the first time
    // it is needed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // The affected-row count returned here is dropped, so callers cannot tell an already empty
        // table from one that was just cleared.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Release runs after endTransaction has finished, so the statement returns to its holder
      // only once the transaction is closed.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Uses the same acquire, transaction and release sequence as deleteAll, with nothing to bind.
  // Afterwards findByUseAction with 0 returns every row in the table.
  @Override
  public void resetUseAction() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUseAction.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetUseAction.release(_stmt);
    }
  }

  // Resets useAction together with both selection flags; callers that need useAction to survive
  // use clearSelectionFlags instead.
  @Override
  public void clearSelection() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSelection.acquire();
    try {
      __db.beginTransaction();
      try {
        // Once this commits, sumSelectedLength finds no row with isSelected 1 and returns 0.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearSelection.release(_stmt);
    }
  }

  // Clears both selection flags across the whole table.
  @Override
  public void clearSelectionFlags() {
    // Same acquire, transaction and release order as clearSelection; only the SQL differs, and
    // since it leaves useAction alone, the rows findPendingDownloads returns are the same before
    // and after.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSelectionFlags.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearSelectionFlags.release(_stmt);
    }
  }

  // Deletes the rows whose id equals the argument; an id that matches no row deletes nothing and
  // raises no error.
  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // The id is bound with bindString and no null branch, so callers pass a non-null id.
    _stmt.bindString(1, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Removes only rows whose source is 'phone' and whose name equals the argument. findByName uses
  // the same two conditions, so a row it returns is exactly a row this call would delete.
  @Override
  public void deleteByName(final String fileName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByName.acquire();
    // A null name is bound as NULL, and in SQL name=NULL is never true, so such a call deletes
    // nothing.
    if (fileName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, fileName);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByName.release(_stmt);
    }
  }

  // After this commits, no viewType 2 row keeps useAction 1. Rows with useAction 2, the value
  // findPendingDownloads and countUnlocalizedDownloads look for, are not touched.
  @Override
  public void resetPendingActions() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetPendingActions.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetPendingActions.release(_stmt);
    }
  }

  // Clearing localPath on a 'device' row that has viewType 2 and useAction 2 moves it out of
  // findDownloadedInFolder's results and into those of findPendingDownloads and
  // countUnlocalizedDownloads.
  @Override
  public void clearLocalPathByName(final String fileName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLocalPathByName.acquire();
    // As in deleteByName, a null name binds NULL, matches no row and changes nothing.
    if (fileName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, fileName);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearLocalPathByName.release(_stmt);
    }
  }

  // Builds its SQL on every call because the number of placeholders depends on the list size, then
  // compiles it directly from the database instead of going through a shared statement.
  @Override
  public void clearLocalPathsByNames(final List<String> fileNames) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE FILE_MANAGER_INFO SET localPath=NULL WHERE name IN (");
    final int _inputSize = fileNames.size();
    // Example: names [a, b, c] give ... WHERE name IN (?,?,?) AND source='device', and the loop
    // binds a, b and c at positions 1, 2 and 3. An empty list gives IN (), which SQLite accepts
    // and which matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND source='device'");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Each element is bound with bindString and no null branch, so the list must not contain null
    // names.
    for (String _item : fileNames) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // Only the execute runs inside the transaction; building and binding happen before it opens,
    // so a failure there writes nothing and leaves no transaction open.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same build, bind and execute sequence as clearLocalPathsByNames, but with no source condition,
  // so a listed id is deleted whatever its source. A repeated id only repeats a placeholder; the
  // row is deleted once.
  @Override
  public void deleteByIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM FILE_MANAGER_INFO WHERE id IN (");
    final int _inputSize = ids.size();
    // Example: ids [x, y] give DELETE FROM FILE_MANAGER_INFO WHERE id IN (?,?) with x bound at 1
    // and y at 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one 'phone' row with exactly this name, or null when there is none. The query has no
  // ORDER BY, so if several rows match, which one moveToFirst lands on is not fixed by the SQL.
  @Override
  public FileInfo findByName(final String fileName) {
    final String _sql = "SELECT * FROM FILE_MANAGER_INFO WHERE name=? AND source='phone'";
    // Takes a pooled query object sized for one argument; release in the finally block hands it
    // back to the pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound with no null branch, so callers pass a non-null name.
    _statement.bindString(_argIndex, fileName);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened before the try, so the finally block only ever closes a cursor that
    // exists. The null argument runs the query without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, not once per row.
      // getColumnIndexOrThrow throws when a column is absent, which happens only if the table and
      // this mapping disagree.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfStrLength = CursorUtil.getColumnIndexOrThrow(_cursor, "strLength");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedProgress");
      final int _cursorIndexOfStrDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "strDownloadedProgress");
      final int _cursorIndexOfEnableSelector = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSelector");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfUseAction = CursorUtil.getColumnIndexOrThrow(_cursor, "useAction");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
      final FileInfo _result;
      // An empty result makes moveToFirst return false, which leads to the null return.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        // Nullable text columns are tested with isNull so a stored NULL becomes Java null. The six
        // text columns read without the test are the same six the adapters bind without a null
        // check.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpStrLength;
        _tmpStrLength = _cursor.getString(_cursorIndexOfStrLength);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final long _tmpDownloadedProgress;
        _tmpDownloadedProgress = _cursor.getLong(_cursorIndexOfDownloadedProgress);
        final String _tmpStrDownloadedProgress;
        if (_cursor.isNull(_cursorIndexOfStrDownloadedProgress)) {
          _tmpStrDownloadedProgress = null;
        } else {
          _tmpStrDownloadedProgress = _cursor.getString(_cursorIndexOfStrDownloadedProgress);
        }
        final boolean _tmpEnableSelector;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableSelector);
        // Any nonzero stored value reads as true: 1 and 2 both give true, and only 0 gives false.
        _tmpEnableSelector = _tmp != 0;
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final long _tmpParentFolderId;
        _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        final int _tmpUseAction;
        _tmpUseAction = _cursor.getInt(_cursorIndexOfUseAction);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpFilter;
        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
        // The constructor arguments follow the column order of the insert, so the FileInfo
        // constructor's parameter order must stay in step with this call.
        _result = new FileInfo(_tmpId,_tmpName,_tmpLength,_tmpStrLength,_tmpDataSource,_tmpAbsolutePath,_tmpLocalPath,_tmpThumbnailPath,_tmpMediaType,_tmpTime,_tmpCreateDate,_tmpCreateTime,_tmpDownloadedProgress,_tmpStrDownloadedProgress,_tmpEnableSelector,_tmpIsSelected,_tmpGroupName,_tmpParentFolderId,_tmpFolderId,_tmpFolderPath,_tmpViewType,_tmpUseAction,_tmpSource,_tmpFilter);
      } else {
        // A miss gives null rather than an empty FileInfo, so callers must test the result before
        // using it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping throws, for example when a
      // column lookup fails.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row with the given useAction, newest time first, as a list that is empty, never
  // null, when nothing matches. Asking for 2 returns rows of every viewType, unlike
  // findPendingDownloads, which also requires viewType 2 and a NULL localPath.
  @Override
  public List<FileInfo> findByUseAction(final int useAction) {
    final String _sql = "SELECT * FROM FILE_MANAGER_INFO WHERE useAction=? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int widens to a long for binding and is compared against the stored integer column.
    _statement.bindLong(_argIndex, useAction);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfStrLength = CursorUtil.getColumnIndexOrThrow(_cursor, "strLength");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedProgress");
      final int _cursorIndexOfStrDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "strDownloadedProgress");
      final int _cursorIndexOfEnableSelector = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSelector");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfUseAction = CursorUtil.getColumnIndexOrThrow(_cursor, "useAction");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
      // getCount sizes the list before the loop; the loop then adds one FileInfo per row in cursor
      // order, which keeps the ORDER BY time DESC order in the list.
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      // A fresh cursor sits before the first row, so the first moveToNext lands on row one and an
      // empty result never enters the loop.
      while(_cursor.moveToNext()) {
        final FileInfo _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpStrLength;
        _tmpStrLength = _cursor.getString(_cursorIndexOfStrLength);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final long _tmpDownloadedProgress;
        _tmpDownloadedProgress = _cursor.getLong(_cursorIndexOfDownloadedProgress);
        final String _tmpStrDownloadedProgress;
        if (_cursor.isNull(_cursorIndexOfStrDownloadedProgress)) {
          _tmpStrDownloadedProgress = null;
        } else {
          _tmpStrDownloadedProgress = _cursor.getString(_cursorIndexOfStrDownloadedProgress);
        }
        final boolean _tmpEnableSelector;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableSelector);
        _tmpEnableSelector = _tmp != 0;
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final long _tmpParentFolderId;
        _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        final int _tmpUseAction;
        _tmpUseAction = _cursor.getInt(_cursorIndexOfUseAction);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpFilter;
        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
        _item = new FileInfo(_tmpId,_tmpName,_tmpLength,_tmpStrLength,_tmpDataSource,_tmpAbsolutePath,_tmpLocalPath,_tmpThumbnailPath,_tmpMediaType,_tmpTime,_tmpCreateDate,_tmpCreateTime,_tmpDownloadedProgress,_tmpStrDownloadedProgress,_tmpEnableSelector,_tmpIsSelected,_tmpGroupName,_tmpParentFolderId,_tmpFolderId,_tmpFolderPath,_tmpViewType,_tmpUseAction,_tmpSource,_tmpFilter);
        _result.add(_item);
      }
      // The list is filled completely before the cursor closes, so writes made to the table after
      // this call do not change it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists rows with viewType 2, useAction 2 and no localPath, newest first.
  // countUnlocalizedDownloads applies the same filter, so its count equals this list's size when
  // nothing writes in between.
  @Override
  public List<FileInfo> findPendingDownloads() {
    final String _sql = "SELECT * FROM FILE_MANAGER_INFO WHERE viewType=2 AND useAction=2 AND localPath IS NULL ORDER BY time DESC";
    // No placeholders, so the pooled query is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfStrLength = CursorUtil.getColumnIndexOrThrow(_cursor, "strLength");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedProgress");
      final int _cursorIndexOfStrDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "strDownloadedProgress");
      final int _cursorIndexOfEnableSelector = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSelector");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfUseAction = CursorUtil.getColumnIndexOrThrow(_cursor, "useAction");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileInfo _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpStrLength;
        _tmpStrLength = _cursor.getString(_cursorIndexOfStrLength);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        final String _tmpLocalPath;
        // The WHERE clause requires localPath IS NULL, so every row returned here ends up with a
        // null localPath.
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final long _tmpDownloadedProgress;
        _tmpDownloadedProgress = _cursor.getLong(_cursorIndexOfDownloadedProgress);
        final String _tmpStrDownloadedProgress;
        if (_cursor.isNull(_cursorIndexOfStrDownloadedProgress)) {
          _tmpStrDownloadedProgress = null;
        } else {
          _tmpStrDownloadedProgress = _cursor.getString(_cursorIndexOfStrDownloadedProgress);
        }
        final boolean _tmpEnableSelector;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableSelector);
        _tmpEnableSelector = _tmp != 0;
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final long _tmpParentFolderId;
        _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        final int _tmpUseAction;
        _tmpUseAction = _cursor.getInt(_cursorIndexOfUseAction);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpFilter;
        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
        _item = new FileInfo(_tmpId,_tmpName,_tmpLength,_tmpStrLength,_tmpDataSource,_tmpAbsolutePath,_tmpLocalPath,_tmpThumbnailPath,_tmpMediaType,_tmpTime,_tmpCreateDate,_tmpCreateTime,_tmpDownloadedProgress,_tmpStrDownloadedProgress,_tmpEnableSelector,_tmpIsSelected,_tmpGroupName,_tmpParentFolderId,_tmpFolderId,_tmpFolderPath,_tmpViewType,_tmpUseAction,_tmpSource,_tmpFilter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with this id only if it also has viewType 2 and useAction 2, otherwise null.
  // Unlike findPendingDownloads it does not test localPath, so the row may or may not have one.
  @Override
  public FileInfo findDownloadedById(final String fileId) {
    final String _sql = "SELECT * FROM FILE_MANAGER_INFO WHERE viewType=2 AND useAction=2 AND id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound with no null branch; callers pass a non-null id.
    _statement.bindString(_argIndex, fileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfStrLength = CursorUtil.getColumnIndexOrThrow(_cursor, "strLength");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedProgress");
      final int _cursorIndexOfStrDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "strDownloadedProgress");
      final int _cursorIndexOfEnableSelector = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSelector");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfUseAction = CursorUtil.getColumnIndexOrThrow(_cursor, "useAction");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
      final FileInfo _result;
      // moveToFirst uses only the first row if several come back for the id.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpStrLength;
        _tmpStrLength = _cursor.getString(_cursorIndexOfStrLength);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final long _tmpDownloadedProgress;
        _tmpDownloadedProgress = _cursor.getLong(_cursorIndexOfDownloadedProgress);
        final String _tmpStrDownloadedProgress;
        if (_cursor.isNull(_cursorIndexOfStrDownloadedProgress)) {
          _tmpStrDownloadedProgress = null;
        } else {
          _tmpStrDownloadedProgress = _cursor.getString(_cursorIndexOfStrDownloadedProgress);
        }
        final boolean _tmpEnableSelector;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableSelector);
        _tmpEnableSelector = _tmp != 0;
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final long _tmpParentFolderId;
        _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        final int _tmpUseAction;
        _tmpUseAction = _cursor.getInt(_cursorIndexOfUseAction);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpFilter;
        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
        _result = new FileInfo(_tmpId,_tmpName,_tmpLength,_tmpStrLength,_tmpDataSource,_tmpAbsolutePath,_tmpLocalPath,_tmpThumbnailPath,_tmpMediaType,_tmpTime,_tmpCreateDate,_tmpCreateTime,_tmpDownloadedProgress,_tmpStrDownloadedProgress,_tmpEnableSelector,_tmpIsSelected,_tmpGroupName,_tmpParentFolderId,_tmpFolderId,_tmpFolderPath,_tmpViewType,_tmpUseAction,_tmpSource,_tmpFilter);
      } else {
        _result = null;
      }
      // Null comes back both when no row has the id and when the row exists but fails the viewType
      // or useAction condition; the result alone does not tell these cases apart.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Matches folderPath as a substring, not a prefix, because the pattern is '%' + folderPath +
  // '%'. Example: DCIM matches /sd/DCIM/Camera and /sd/OldDCIM alike. Any % or _ inside the
  // argument acts as a wildcard, and SQLite's LIKE ignores case for ASCII letters by default.
  @Override
  public List<FileInfo> findInFolderBySource(final String source, final String folderPath) {
    // An empty folderPath gives the pattern '%%', which matches every row of the source whose
    // folderPath is not NULL; rows with a NULL folderPath never match any pattern.
    final String _sql = "SELECT * FROM FILE_MANAGER_INFO WHERE source=? AND folderPath LIKE '%'||?||'%' ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // source is compared with = and, like folderPath, bound with no null branch, so callers pass
    // non-null values for both.
    _statement.bindString(_argIndex, source);
    _argIndex = 2;
    _statement.bindString(_argIndex, folderPath);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfStrLength = CursorUtil.getColumnIndexOrThrow(_cursor, "strLength");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedProgress");
      final int _cursorIndexOfStrDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "strDownloadedProgress");
      final int _cursorIndexOfEnableSelector = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSelector");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfUseAction = CursorUtil.getColumnIndexOrThrow(_cursor, "useAction");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileInfo _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpStrLength;
        _tmpStrLength = _cursor.getString(_cursorIndexOfStrLength);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final long _tmpDownloadedProgress;
        _tmpDownloadedProgress = _cursor.getLong(_cursorIndexOfDownloadedProgress);
        final String _tmpStrDownloadedProgress;
        if (_cursor.isNull(_cursorIndexOfStrDownloadedProgress)) {
          _tmpStrDownloadedProgress = null;
        } else {
          _tmpStrDownloadedProgress = _cursor.getString(_cursorIndexOfStrDownloadedProgress);
        }
        final boolean _tmpEnableSelector;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableSelector);
        _tmpEnableSelector = _tmp != 0;
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final long _tmpParentFolderId;
        _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        final int _tmpUseAction;
        _tmpUseAction = _cursor.getInt(_cursorIndexOfUseAction);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpFilter;
        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
        _item = new FileInfo(_tmpId,_tmpName,_tmpLength,_tmpStrLength,_tmpDataSource,_tmpAbsolutePath,_tmpLocalPath,_tmpThumbnailPath,_tmpMediaType,_tmpTime,_tmpCreateDate,_tmpCreateTime,_tmpDownloadedProgress,_tmpStrDownloadedProgress,_tmpEnableSelector,_tmpIsSelected,_tmpGroupName,_tmpParentFolderId,_tmpFolderId,_tmpFolderPath,_tmpViewType,_tmpUseAction,_tmpSource,_tmpFilter);
        _result.add(_item);
      }
      // Rows come back newest first; a source or folder that no row has gives an empty list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Combines three conditions, exact source, filter value in the given list and folderPath
  // substring, newest first. The SQL is rebuilt on each call because the length of the IN list
  // follows dateList.
  @Override
  public List<FileInfo> findByDates(final String source, final String folderPath,
      final List<String> dateList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM FILE_MANAGER_INFO WHERE source=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND filter IN (");
    final int _inputSize = dateList.size();
    // appendPlaceholders writes n comma-separated question marks. With no dates it writes none,
    // leaving filter IN (), which matches no row, so the result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND folderPath LIKE '%'||");
    _stringBuilder.append("?");
    _stringBuilder.append("||'%' ORDER BY time DESC");
    final String _sql = _stringBuilder.toString();
    // Example: two dates give 1 + 2 + 1 = 4 arguments: source at 1, the dates at 2 and 3, and
    // folderPath at 4.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, source);
    _argIndex = 2;
    // Dates are bound in list order with bindString and no null branch, so the list must hold
    // non-null strings; a repeated date only adds a redundant entry to the IN list.
    for (String _item : dateList) {
      _statement.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // The folderPath position is computed from the list size rather than taken from where the loop
    // stopped; both come to 2 plus the number of dates.
    _argIndex = 2 + _inputSize;
    _statement.bindString(_argIndex, folderPath);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfStrLength = CursorUtil.getColumnIndexOrThrow(_cursor, "strLength");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedProgress");
      final int _cursorIndexOfStrDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "strDownloadedProgress");
      final int _cursorIndexOfEnableSelector = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSelector");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfUseAction = CursorUtil.getColumnIndexOrThrow(_cursor, "useAction");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named _item_1 because _item is already the loop variable of the date-binding loop above.
        final FileInfo _item_1;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpStrLength;
        _tmpStrLength = _cursor.getString(_cursorIndexOfStrLength);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final long _tmpDownloadedProgress;
        _tmpDownloadedProgress = _cursor.getLong(_cursorIndexOfDownloadedProgress);
        final String _tmpStrDownloadedProgress;
        if (_cursor.isNull(_cursorIndexOfStrDownloadedProgress)) {
          _tmpStrDownloadedProgress = null;
        } else {
          _tmpStrDownloadedProgress = _cursor.getString(_cursorIndexOfStrDownloadedProgress);
        }
        final boolean _tmpEnableSelector;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableSelector);
        _tmpEnableSelector = _tmp != 0;
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final long _tmpParentFolderId;
        _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        final int _tmpUseAction;
        _tmpUseAction = _cursor.getInt(_cursorIndexOfUseAction);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpFilter;
        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
        _item_1 = new FileInfo(_tmpId,_tmpName,_tmpLength,_tmpStrLength,_tmpDataSource,_tmpAbsolutePath,_tmpLocalPath,_tmpThumbnailPath,_tmpMediaType,_tmpTime,_tmpCreateDate,_tmpCreateTime,_tmpDownloadedProgress,_tmpStrDownloadedProgress,_tmpEnableSelector,_tmpIsSelected,_tmpGroupName,_tmpParentFolderId,_tmpFolderId,_tmpFolderPath,_tmpViewType,_tmpUseAction,_tmpSource,_tmpFilter);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // BETWEEN includes both ends. Example: beginTime 100 and endTime 200 return rows with time 100,
  // 150 and 200, newest first; a beginTime greater than endTime returns an empty list because
  // BETWEEN does not swap its bounds.
  @Override
  public List<FileInfo> findByTimeRange(final String source, final String folderPath,
      final long beginTime, final long endTime) {
    final String _sql = "SELECT * FROM FILE_MANAGER_INFO WHERE time BETWEEN ? AND ? AND source=? AND folderPath LIKE '%'||?||'%' ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Arguments are bound in the order they appear in the SQL: the two times, then source, then
    // folderPath.
    _statement.bindLong(_argIndex, beginTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 3;
    _statement.bindString(_argIndex, source);
    _argIndex = 4;
    _statement.bindString(_argIndex, folderPath);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfStrLength = CursorUtil.getColumnIndexOrThrow(_cursor, "strLength");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedProgress");
      final int _cursorIndexOfStrDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "strDownloadedProgress");
      final int _cursorIndexOfEnableSelector = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSelector");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfUseAction = CursorUtil.getColumnIndexOrThrow(_cursor, "useAction");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileInfo _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpStrLength;
        _tmpStrLength = _cursor.getString(_cursorIndexOfStrLength);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final long _tmpDownloadedProgress;
        _tmpDownloadedProgress = _cursor.getLong(_cursorIndexOfDownloadedProgress);
        final String _tmpStrDownloadedProgress;
        if (_cursor.isNull(_cursorIndexOfStrDownloadedProgress)) {
          _tmpStrDownloadedProgress = null;
        } else {
          _tmpStrDownloadedProgress = _cursor.getString(_cursorIndexOfStrDownloadedProgress);
        }
        final boolean _tmpEnableSelector;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableSelector);
        _tmpEnableSelector = _tmp != 0;
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final long _tmpParentFolderId;
        _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        final int _tmpUseAction;
        _tmpUseAction = _cursor.getInt(_cursorIndexOfUseAction);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpFilter;
        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
        _item = new FileInfo(_tmpId,_tmpName,_tmpLength,_tmpStrLength,_tmpDataSource,_tmpAbsolutePath,_tmpLocalPath,_tmpThumbnailPath,_tmpMediaType,_tmpTime,_tmpCreateDate,_tmpCreateTime,_tmpDownloadedProgress,_tmpStrDownloadedProgress,_tmpEnableSelector,_tmpIsSelected,_tmpGroupName,_tmpParentFolderId,_tmpFolderId,_tmpFolderPath,_tmpViewType,_tmpUseAction,_tmpSource,_tmpFilter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs exactly the same SQL with the same bindings as findInFolderBySource, so the two return
  // the same rows for the same arguments.
  @Override
  public List<FileInfo> listInFolder(final String source, final String folderPath) {
    final String _sql = "SELECT * FROM FILE_MANAGER_INFO WHERE source=? AND folderPath LIKE '%'||?||'%' ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, source);
    _argIndex = 2;
    _statement.bindString(_argIndex, folderPath);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfStrLength = CursorUtil.getColumnIndexOrThrow(_cursor, "strLength");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedProgress");
      final int _cursorIndexOfStrDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "strDownloadedProgress");
      final int _cursorIndexOfEnableSelector = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSelector");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfUseAction = CursorUtil.getColumnIndexOrThrow(_cursor, "useAction");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileInfo _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpStrLength;
        _tmpStrLength = _cursor.getString(_cursorIndexOfStrLength);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final long _tmpDownloadedProgress;
        _tmpDownloadedProgress = _cursor.getLong(_cursorIndexOfDownloadedProgress);
        final String _tmpStrDownloadedProgress;
        if (_cursor.isNull(_cursorIndexOfStrDownloadedProgress)) {
          _tmpStrDownloadedProgress = null;
        } else {
          _tmpStrDownloadedProgress = _cursor.getString(_cursorIndexOfStrDownloadedProgress);
        }
        final boolean _tmpEnableSelector;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableSelector);
        _tmpEnableSelector = _tmp != 0;
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final long _tmpParentFolderId;
        _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        final int _tmpUseAction;
        _tmpUseAction = _cursor.getInt(_cursorIndexOfUseAction);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpFilter;
        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
        _item = new FileInfo(_tmpId,_tmpName,_tmpLength,_tmpStrLength,_tmpDataSource,_tmpAbsolutePath,_tmpLocalPath,_tmpThumbnailPath,_tmpMediaType,_tmpTime,_tmpCreateDate,_tmpCreateTime,_tmpDownloadedProgress,_tmpStrDownloadedProgress,_tmpEnableSelector,_tmpIsSelected,_tmpGroupName,_tmpParentFolderId,_tmpFolderId,_tmpFolderPath,_tmpViewType,_tmpUseAction,_tmpSource,_tmpFilter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Picks at most maxCount rows of one source and media type, in the folder substring, with time
  // at or before endTime and no thumbnail yet, newest first. Both an empty string and NULL in
  // thumbnailPath count as no thumbnail.
  @Override
  public List<FileInfo> findPreloadCandidates(final String folderPath, final String source,
      final long endTime, final int mediaType, final int maxCount) {
    // LIMIT takes maxCount: 0 returns no rows, and in SQLite a negative limit means no limit.
    // Example: 30 matching rows with maxCount 10 give the ten with the largest time values.
    final String _sql = "SELECT * FROM FILE_MANAGER_INFO WHERE folderPath LIKE '%'||?||'%' AND time<=? AND source=? AND mediaType=? AND (thumbnailPath ='' OR thumbnailPath IS NULL) ORDER BY time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // Positions follow the SQL left to right: folderPath, endTime, source, mediaType, maxCount, so
    // folderPath comes before source here, the reverse of most other folder queries.
    _statement.bindString(_argIndex, folderPath);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 3;
    _statement.bindString(_argIndex, source);
    _argIndex = 4;
    _statement.bindLong(_argIndex, mediaType);
    _argIndex = 5;
    _statement.bindLong(_argIndex, maxCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfStrLength = CursorUtil.getColumnIndexOrThrow(_cursor, "strLength");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedProgress");
      final int _cursorIndexOfStrDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "strDownloadedProgress");
      final int _cursorIndexOfEnableSelector = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSelector");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfUseAction = CursorUtil.getColumnIndexOrThrow(_cursor, "useAction");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileInfo _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpStrLength;
        _tmpStrLength = _cursor.getString(_cursorIndexOfStrLength);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          // By the WHERE clause, each row read here has thumbnailPath null or empty; an empty
          // string is kept as it is, not turned into null.
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final long _tmpDownloadedProgress;
        _tmpDownloadedProgress = _cursor.getLong(_cursorIndexOfDownloadedProgress);
        final String _tmpStrDownloadedProgress;
        if (_cursor.isNull(_cursorIndexOfStrDownloadedProgress)) {
          _tmpStrDownloadedProgress = null;
        } else {
          _tmpStrDownloadedProgress = _cursor.getString(_cursorIndexOfStrDownloadedProgress);
        }
        final boolean _tmpEnableSelector;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableSelector);
        _tmpEnableSelector = _tmp != 0;
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final long _tmpParentFolderId;
        _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        final int _tmpUseAction;
        _tmpUseAction = _cursor.getInt(_cursorIndexOfUseAction);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpFilter;
        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
        _item = new FileInfo(_tmpId,_tmpName,_tmpLength,_tmpStrLength,_tmpDataSource,_tmpAbsolutePath,_tmpLocalPath,_tmpThumbnailPath,_tmpMediaType,_tmpTime,_tmpCreateDate,_tmpCreateTime,_tmpDownloadedProgress,_tmpStrDownloadedProgress,_tmpEnableSelector,_tmpIsSelected,_tmpGroupName,_tmpParentFolderId,_tmpFolderId,_tmpFolderPath,_tmpViewType,_tmpUseAction,_tmpSource,_tmpFilter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one row per distinct pair of filter and createDate. With SELECT * and GROUP BY, SQLite
  // fills the other columns from an arbitrary row of each group, and the groups are then sorted by
  // that row's time, newest first.
  @Override
  public List<FileInfo> findGroupedByFilter(final String source, final String folderPath) {
    // Example: three rows with filter f1 and createDate d1 plus one row with f1 and d2 give two
    // results, one per pair.
    final String _sql = "SELECT * FROM FILE_MANAGER_INFO WHERE source=? AND folderPath LIKE '%'||?||'%' GROUP BY filter,createDate ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, source);
    _argIndex = 2;
    _statement.bindString(_argIndex, folderPath);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfStrLength = CursorUtil.getColumnIndexOrThrow(_cursor, "strLength");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedProgress");
      final int _cursorIndexOfStrDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "strDownloadedProgress");
      final int _cursorIndexOfEnableSelector = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSelector");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfUseAction = CursorUtil.getColumnIndexOrThrow(_cursor, "useAction");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileInfo _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpStrLength;
        _tmpStrLength = _cursor.getString(_cursorIndexOfStrLength);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final long _tmpDownloadedProgress;
        _tmpDownloadedProgress = _cursor.getLong(_cursorIndexOfDownloadedProgress);
        final String _tmpStrDownloadedProgress;
        if (_cursor.isNull(_cursorIndexOfStrDownloadedProgress)) {
          _tmpStrDownloadedProgress = null;
        } else {
          _tmpStrDownloadedProgress = _cursor.getString(_cursorIndexOfStrDownloadedProgress);
        }
        final boolean _tmpEnableSelector;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableSelector);
        _tmpEnableSelector = _tmp != 0;
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final long _tmpParentFolderId;
        _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        final int _tmpUseAction;
        _tmpUseAction = _cursor.getInt(_cursorIndexOfUseAction);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpFilter;
        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
        _item = new FileInfo(_tmpId,_tmpName,_tmpLength,_tmpStrLength,_tmpDataSource,_tmpAbsolutePath,_tmpLocalPath,_tmpThumbnailPath,_tmpMediaType,_tmpTime,_tmpCreateDate,_tmpCreateTime,_tmpDownloadedProgress,_tmpStrDownloadedProgress,_tmpEnableSelector,_tmpIsSelected,_tmpGroupName,_tmpParentFolderId,_tmpFolderId,_tmpFolderPath,_tmpViewType,_tmpUseAction,_tmpSource,_tmpFilter);
        _result.add(_item);
      }
      // The list length equals the number of distinct filter and createDate pairs among the
      // matching rows.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one row per distinct folderPath among the matches, sorted by parentFolderId ascending;
  // the other columns come from an arbitrary row of each folder group.
  @Override
  public List<FileInfo> findGroupedByFolder(final String source, final String folderPath) {
    final String _sql = "SELECT * FROM FILE_MANAGER_INFO WHERE source=? AND folderPath LIKE '%'||?||'%' GROUP BY folderPath ORDER BY parentFolderId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, source);
    _argIndex = 2;
    // Here a null folderPath is bound as NULL. The pattern '%'||NULL||'%' is then NULL, LIKE
    // yields NULL for every row, and the result is an empty list.
    if (folderPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderPath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfStrLength = CursorUtil.getColumnIndexOrThrow(_cursor, "strLength");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedProgress");
      final int _cursorIndexOfStrDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "strDownloadedProgress");
      final int _cursorIndexOfEnableSelector = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSelector");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfUseAction = CursorUtil.getColumnIndexOrThrow(_cursor, "useAction");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileInfo _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpStrLength;
        _tmpStrLength = _cursor.getString(_cursorIndexOfStrLength);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final long _tmpDownloadedProgress;
        _tmpDownloadedProgress = _cursor.getLong(_cursorIndexOfDownloadedProgress);
        final String _tmpStrDownloadedProgress;
        if (_cursor.isNull(_cursorIndexOfStrDownloadedProgress)) {
          _tmpStrDownloadedProgress = null;
        } else {
          _tmpStrDownloadedProgress = _cursor.getString(_cursorIndexOfStrDownloadedProgress);
        }
        final boolean _tmpEnableSelector;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableSelector);
        _tmpEnableSelector = _tmp != 0;
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final long _tmpParentFolderId;
        _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        final int _tmpUseAction;
        _tmpUseAction = _cursor.getInt(_cursorIndexOfUseAction);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpFilter;
        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
        _item = new FileInfo(_tmpId,_tmpName,_tmpLength,_tmpStrLength,_tmpDataSource,_tmpAbsolutePath,_tmpLocalPath,_tmpThumbnailPath,_tmpMediaType,_tmpTime,_tmpCreateDate,_tmpCreateTime,_tmpDownloadedProgress,_tmpStrDownloadedProgress,_tmpEnableSelector,_tmpIsSelected,_tmpGroupName,_tmpParentFolderId,_tmpFolderId,_tmpFolderPath,_tmpViewType,_tmpUseAction,_tmpSource,_tmpFilter);
        _result.add(_item);
      }
      // Each folder group yields one row, so the list length equals the number of distinct
      // folderPath values among the matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same viewType 2 and useAction 2 condition as findPendingDownloads, but requires localPath to
  // be set and limits rows to the folder substring. There is no ORDER BY, so the list order is
  // whatever SQLite produces.
  @Override
  public List<FileInfo> findDownloadedInFolder(final String folderPath) {
    final String _sql = "SELECT * FROM FILE_MANAGER_INFO WHERE viewType=2 AND useAction=2 AND localPath IS NOT NULL AND folderPath LIKE '%'||?||'%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // folderPath is the only argument; viewType, useAction and the localPath test are written into
    // the SQL as literals.
    _statement.bindString(_argIndex, folderPath);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfStrLength = CursorUtil.getColumnIndexOrThrow(_cursor, "strLength");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSource");
      final int _cursorIndexOfAbsolutePath = CursorUtil.getColumnIndexOrThrow(_cursor, "absolutePath");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedProgress");
      final int _cursorIndexOfStrDownloadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "strDownloadedProgress");
      final int _cursorIndexOfEnableSelector = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSelector");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folderPath");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfUseAction = CursorUtil.getColumnIndexOrThrow(_cursor, "useAction");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "filter");
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileInfo _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpLength;
        _tmpLength = _cursor.getLong(_cursorIndexOfLength);
        final String _tmpStrLength;
        _tmpStrLength = _cursor.getString(_cursorIndexOfStrLength);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final String _tmpAbsolutePath;
        if (_cursor.isNull(_cursorIndexOfAbsolutePath)) {
          _tmpAbsolutePath = null;
        } else {
          _tmpAbsolutePath = _cursor.getString(_cursorIndexOfAbsolutePath);
        }
        final String _tmpLocalPath;
        // The WHERE clause requires localPath IS NOT NULL, so this read gives a non-null path for
        // every row returned here.
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpCreateDate;
        _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final long _tmpDownloadedProgress;
        _tmpDownloadedProgress = _cursor.getLong(_cursorIndexOfDownloadedProgress);
        final String _tmpStrDownloadedProgress;
        if (_cursor.isNull(_cursorIndexOfStrDownloadedProgress)) {
          _tmpStrDownloadedProgress = null;
        } else {
          _tmpStrDownloadedProgress = _cursor.getString(_cursorIndexOfStrDownloadedProgress);
        }
        final boolean _tmpEnableSelector;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnableSelector);
        _tmpEnableSelector = _tmp != 0;
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final long _tmpParentFolderId;
        _tmpParentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        final int _tmpUseAction;
        _tmpUseAction = _cursor.getInt(_cursorIndexOfUseAction);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpFilter;
        _tmpFilter = _cursor.getString(_cursorIndexOfFilter);
        _item = new FileInfo(_tmpId,_tmpName,_tmpLength,_tmpStrLength,_tmpDataSource,_tmpAbsolutePath,_tmpLocalPath,_tmpThumbnailPath,_tmpMediaType,_tmpTime,_tmpCreateDate,_tmpCreateTime,_tmpDownloadedProgress,_tmpStrDownloadedProgress,_tmpEnableSelector,_tmpIsSelected,_tmpGroupName,_tmpParentFolderId,_tmpFolderId,_tmpFolderPath,_tmpViewType,_tmpUseAction,_tmpSource,_tmpFilter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows under the same folder and source conditions as listInFolder, but its arguments
  // come in the opposite order: folderPath first, then source.
  @Override
  public Long countInFolder(final String folderPath, final String source) {
    final String _sql = "SELECT COUNT(*) FROM FILE_MANAGER_INFO WHERE folderPath LIKE '%'||?||'%' AND source=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderPath);
    _argIndex = 2;
    _statement.bindString(_argIndex, source);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // COUNT(*) always yields exactly one row holding a non-null number, 0 when nothing matches,
      // so the null branches here are not reached by this query.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs replaceFiles from the interface's default body as one transaction.
  @Override
  public void replaceFiles(final List<FileInfo> fileList) {
    // The default body's calls on this object open transactions nested inside this one; if any of
    // them ends without being marked successful, Android rolls back the whole outer transaction,
    // even when the default body catches the exception.
    __db.beginTransaction();
    try {
      // Passing this object routes the default body's DAO calls back to the methods of this class,
      // so they run inside the transaction opened above.
      FileManagerInfoDao.DefaultImpls.replaceFiles(FileInfoDaoImpl.this, fileList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs replaceAll over all given lists as one transaction.
  @Override
  public void replaceAll(final List<FileInfo>... list) {
    // All the lists share this one transaction, so work already done for earlier lists is undone
    // if handling a later one throws.
    __db.beginTransaction();
    try {
      FileManagerInfoDao.DefaultImpls.replaceAll(FileInfoDaoImpl.this, list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs getFilesForFolder as one transaction and returns its list.
  @Override
  public List<FileInfo> getFilesForFolder(final FolderInfo folderInfo, final String source,
      final Map<String, ArrayList<String>> fileDateMaps) {
    __db.beginTransaction();
    try {
      // The result is computed inside the transaction and marked successful before returning.
      // endTransaction in finally commits the work before the caller receives the list. An
      // exception from getFilesForFolder rolls back any writes it made, and no list is returned.
      List<FileInfo> _result = FileManagerInfoDao.DefaultImpls.getFilesForFolder(FileInfoDaoImpl.this, folderInfo, source, fileDateMaps);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs copyToPhone's default body inside one transaction, so what it writes through this object
  // commits together or, if it throws, rolls back together.
  @Override
  public void copyToPhone(final FileInfo fileInfo, final String newFileId) {
    __db.beginTransaction();
    try {
      // fileInfo and newFileId pass through unchanged; this method only adds the transaction
      // around the call.
      FileManagerInfoDao.DefaultImpls.copyToPhone(FileInfoDaoImpl.this, fileInfo, newFileId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same wrapper around changeId's default body: its calls through this object commit only if it
  // returns normally.
  @Override
  public void changeId(final FileInfo fileInfo, final String newFileId) {
    __db.beginTransaction();
    try {
      FileManagerInfoDao.DefaultImpls.changeId(FileInfoDaoImpl.this, fileInfo, newFileId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sums length over rows with isSelected 1 and viewType 2 that have no localPath. Example: two
  // such rows with lengths 100 and 250 give 350. SUM over no rows is NULL, and Android's SQLite
  // cursor reads NULL through getLong as 0, so an empty selection gives 0.
  @Override
  public long sumSelectedLength() {
    final String _sql = "SELECT SUM(length) FROM FILE_MANAGER_INFO WHERE isSelected=1 AND viewType=2 AND localPath IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // An aggregate query returns one row even when nothing matches, so the 0L branch covers only
      // a cursor with no rows at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the same rows findPendingDownloads lists, without loading them, and returns the count
  // boxed as a Long.
  @Override
  public Long countUnlocalizedDownloads() {
    final String _sql = "SELECT COUNT(*) FROM FILE_MANAGER_INFO WHERE viewType=2 AND useAction=2 AND localPath IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // As in countInFolder, COUNT(*) gives one non-null row, so the result is a number, 0 when
      // nothing is pending.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
