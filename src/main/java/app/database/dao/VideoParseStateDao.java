/*
 * Declares the data-access methods for the VideoParseStateInfo table. Writes are an insert that
 * replaces a conflicting row, an update of the row matching an id, and deletes by name or of every
 * row. Reads are a lookup by id or by name, each returning one row or null, and a count by name.
 */
package app.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lornenex.calverel.bean.VideoParseStateInfo;

/**
 * A name can match more than one row, and getByName hands back only one of them, so countByName is
 * how a caller tells whether a name is repeated.
 */
@Dao
public interface VideoParseStateDao {
    // 插入
    @Insert(onConflict = OnConflictStrategy.REPLACE) // 冲突策略
    void insert(VideoParseStateInfo videoParseStateInfo);

    // 更新
    @Update
    void update(VideoParseStateInfo videoParseStateInfo);

    // 根据 id 获取一条数据
    @Query("SELECT * FROM VideoParseStateInfo WHERE id=:videoId")
    VideoParseStateInfo getById(long videoId);

    // 删除所有数据
    @Query("DELETE FROM VideoParseStateInfo")
    void deleteAll();

    // 根据 name 获取数据
    @Query("SELECT * FROM VideoParseStateInfo WHERE name=:videoName")
    VideoParseStateInfo getByName(String videoName);

    // 根据 name 统计数量
    @Query("SELECT COUNT(*) FROM VideoParseStateInfo WHERE name=:videoName")
    int countByName(String videoName);

    // 根据name删除
    @Query("DELETE FROM VideoParseStateInfo WHERE name=:videoName")
    void deleteByName(String videoName);
}
