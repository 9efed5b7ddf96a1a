/*
 * Declares the data-access methods for VideoTrackInfo rows grouped by videoId: a batch insert that
 * replaces conflicting rows, a fetch of all rows for one video, and deletes for one video or the
 * whole table.
 */
package app.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lornenex.calverel.bean.VideoTrackInfo;

import java.util.List;

/**
 * A null videoId matches no row in either the select or the delete.
 */
@Dao
public interface VideoTrackDao {
    // 插入轨迹数据
    @Insert(onConflict = OnConflictStrategy.REPLACE) // 冲突策略
    void insertAll(List<VideoTrackInfo> videoTrackInfo);

    // 根据 videoId 删除
    @Query("DELETE FROM VideoTrackInfo WHERE videoId=:videoId")
    void deleteByVideoId(Long videoId);

    // 根据 videoId 获取所有数据
    @Query("SELECT * FROM VideoTrackInfo WHERE videoId=:videoId")
    List<VideoTrackInfo> getByVideoId(Long videoId);

    // 删除所有数据
    @Query("DELETE FROM VideoTrackInfo")
    void deleteAll();

}
