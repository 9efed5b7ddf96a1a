/*
 * Serves a fixed tree of local storage folders stored through FolderInfoDao, and labels each row
 * with resource ids chosen by its numeric id. clearFolders writes the tree: roots 10 and 20, five
 * category folders under each, and three camera leaves under each category. getFolderListObs and
 * loadFoldersObs read that tree back and set display fields from hard-coded id sets, so those sets
 * must stay in step with the ids seeded in clearFolders. Each observable method emits once and
 * completes; a failure goes to onError, or only to reportLog once the subscriber has disposed.
 */
package com.lornenex.calverel.app.device.impl

import android.util.Log
import app.device.api.FolderApi
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FileConfig
import com.lornenex.calverel.app.device.bean.FolderInfo
import com.lornenex.calverel.app.device.bean.FolderResConfig
import com.lornenex.calverel.app.device.db.CalverelManagerDatabase
import app.device.dao.FolderInfoDao
import io.reactivex.rxjava3.core.Observable
import app.resources.AppResources

/**
 * 实现类:文件文件夹管理
 */
class FolderManagerImpl(builder: NetDelegate.Builder) : NetDelegate(builder), FolderApi {

    /**
     * Opened on first access, so mContext from NetDelegate must be ready by the time any DAO call
     * runs.
     */
    private val folderDao: FolderInfoDao by lazy {
        CalverelManagerDatabase.getDatabase(mContext).getFolderInfoDao()
    }

    /**
     * Built once and shared by every method below; the four builder calls each take four string
     * resources, and the tab and item getters read them back.
     */
    private val resConfig: FolderResConfig by lazy {
        FolderResConfig.FolderBuilder()
            .setTitleRes(
                AppResources.StringRes.folder_name_parent_local,
                AppResources.StringRes.folder_name_parent_sdcard,
                AppResources.StringRes.folder_name_parent_ssd,
                AppResources.StringRes.folder_name_parent_internal
            )
            .setItemInfoRes(
                AppResources.StringRes.folder_name_all_video,
                AppResources.StringRes.folder_name_lock_video,
                AppResources.StringRes.folder_name_parking_video,
                AppResources.StringRes.folder_name_image
            )
            .setTabInfoRes(
                AppResources.StringRes.folder_name_all,
                AppResources.StringRes.folder_name_front,
                AppResources.StringRes.folder_name_rear,
                AppResources.StringRes.folder_name_interior
            )
            .setTypeFolderRes(
                AppResources.StringRes.folder_name_all_video,
                AppResources.StringRes.folder_name_lock_video,
                AppResources.StringRes.folder_name_parking_video,
                AppResources.StringRes.folder_name_image
            )
            .build()
    }

    /**
     * What counts as a root is decided by the DAO query; in the seeded tree only ids 10 and 20
     * have parent -1.
     */
    override fun getFolders(): MutableList<FolderInfo> {
        return folderDao.getRootFolders()
    }

    override fun getFolderResConfig(): FolderResConfig {
        return resConfig
    }

    /**
     * A missing id throws NullPointerException with the id as its message rather than returning
     * null; inside the observables this becomes an onError.
     */
    override fun getFolder(id: Long): FolderInfo {
        return folderDao.findById(id) ?: throw NullPointerException(id.toString())

    }

    /**
     * Emits the parent folder followed by its children as one list, with the parent at index 0.
     * For example, parentId 102 gives [102, 1021, 1023, 1022], named all, front, rear and
     * interior.
     */
    override fun getFolderListObs(parentId: Long): Observable<List<FolderInfo>> {
        return createObservableOnSubscribe {
            try {
                val curr = getFolder(parentId)
                val list = folderDao.findChildren(parentId)
                list.add(0, curr)
                for (item in list) {
                    Log.d("TAG", "getChildFolderList: $item")
                    // Leaf ids ending in 1 map to front, 3 to rear and 2 to interior, matching
                    // clearFolders; the parking leaves under 204 are listed as 3041 to 3043
                    // because that is how they are seeded. Category ids such as 102 match no set
                    // and fall to tabAllRes.
                    val icon = when (item.id) {
                        1021L, 1031L, 1041L,
                        2021L, 2031L, 3041L, 1051L, 2051L,
                        1011L, 2011L -> resConfig.tabFrontRes
                        1023L, 1033L, 1043L,
                        2023L, 2033L, 3043L, 1053L, 2053L,
                        1013L, 2013L -> resConfig.tabRearRes
                        1022L, 1032L, 1042L,
                        2022L, 2032L, 3042L, 1052L, 2052L,
                        1012L, 2012L -> resConfig.tabInteriorRes
                        else -> resConfig.tabAllRes
                    }
                    // name holds a resource id here, not display text, and the DAO row object is
                    // changed in place.
                    item.name = icon
                }
                it.onNext(list)
                it.onComplete()
            } catch (e: Exception) {
                // After disposal the subscriber cannot receive onError, so the exception is only
                // passed to reportLog.
                if (it.isDisposed) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }
    }

    /**
     * Rebuilds the whole table from the list below in a single replaceAll call and emits Unit
     * once; calling it again writes the same rows.
     */
    override fun clearFolders(): Observable<Unit> {
        return createObservableOnSubscribe {
            try {
                val list = arrayListOf<FolderInfo>()
                //顶层
                list.add(FolderInfo(20L, -1L, null, 1))
                list.add(FolderInfo(10L, -1L, null, 2))
                //视频
                list.add(FolderInfo(101L, 10L, "VIDEO", 1))
                // Under each category the leaf id is the category id times ten plus 1 for front, 3
                // for rear or 2 for interior. The tab sets in getFolderListObs depend on this.
                list.add(FolderInfo(1011L, 101L, FileConfig.LOCAL_ALL_FRONT, 1))
                list.add(FolderInfo(1013L, 101L, FileConfig.LOCAL_ALL_REAR, 2))
                list.add(FolderInfo(1012L, 101L, FileConfig.LOCAL_ALL_INTERIOR, 3))
                // Both normal-path categories, 102 and 202, take -1 as their fourth argument,
                // where their sibling categories take 1 to 4.
                list.add(FolderInfo(102L, 10L, FileConfig.LOCAL_NORMAL_PATH, -1))
                list.add(FolderInfo(1021L, 102L, FileConfig.LOCAL_NORMAL_FRONT_PATH, 1))
                list.add(FolderInfo(1023L, 102L, FileConfig.LOCAL_NORMAL_REAR_PATH, 2))
                list.add(FolderInfo(1022L, 102L, FileConfig.LOCAL_NORMAL_INTERIOR_PATH, 3))
                list.add(FolderInfo(103L, 10L, FileConfig.LOCAL_EVENT_PATH, 2))
                list.add(FolderInfo(1031L, 103L, FileConfig.LOCAL_EVENT_FRONT_PATH, 1))
                list.add(FolderInfo(1033L, 103L, FileConfig.LOCAL_EVENT_REAR_PATH, 2))
                list.add(FolderInfo(1032L, 103L, FileConfig.LOCAL_EVENT_INTERIOR_PATH, 3))
                list.add(FolderInfo(104L, 10L, FileConfig.LOCAL_PARKING_PATH, 3))
                list.add(FolderInfo(1041L, 104L, FileConfig.LOCAL_PARKING_FRONT_PATH, 1))
                list.add(FolderInfo(1043L, 104L, FileConfig.LOCAL_PARKING_REAR_PATH, 2))
                list.add(FolderInfo(1042L, 104L, FileConfig.LOCAL_PARKING_INTERIOR_PATH, 3))
                list.add(FolderInfo(105L, 10L, FileConfig.LOCAL_IMAGE_PATH, 4))
                list.add(FolderInfo(1051L, 105L, FileConfig.LOCAL_IMAGE_FRONT_PATH, 1))
                list.add(FolderInfo(1053L, 105L, FileConfig.LOCAL_IMAGE_REAR_PATH, 2))
                list.add(FolderInfo(1052L, 105L, FileConfig.LOCAL_IMAGE_INTERIOR_PATH, 3))
                list.add(FolderInfo(201L, 20L, "VIDEO", 1))
                list.add(FolderInfo(2011L, 201L, FileConfig.LOCAL_ALL_FRONT, 1))
                list.add(FolderInfo(2013L, 201L, FileConfig.LOCAL_ALL_REAR, 2))
                list.add(FolderInfo(2012L, 201L, FileConfig.LOCAL_ALL_INTERIOR, 3))
                list.add(FolderInfo(202L, 20L, FileConfig.LOCAL_NORMAL_PATH, -1))
                list.add(FolderInfo(2021L, 202L, FileConfig.LOCAL_NORMAL_FRONT_PATH, 1))
                list.add(FolderInfo(2023L, 202L, FileConfig.LOCAL_NORMAL_REAR_PATH, 2))
                list.add(FolderInfo(2022L, 202L, FileConfig.LOCAL_NORMAL_INTERIOR_PATH, 3))
                list.add(FolderInfo(203L, 20L, FileConfig.LOCAL_EVENT_PATH, 2))
                list.add(FolderInfo(2031L, 203L, FileConfig.LOCAL_EVENT_FRONT_PATH, 1))
                list.add(FolderInfo(2033L, 203L, FileConfig.LOCAL_EVENT_REAR_PATH, 2))
                list.add(FolderInfo(2032L, 203L, FileConfig.LOCAL_EVENT_INTERIOR_PATH, 3))
                list.add(FolderInfo(204L, 20L, FileConfig.LOCAL_PARKING_PATH, 3))
                // These leaves break the category-times-ten pattern (204 gives 304x, not 204x);
                // the id sets in getFolderListObs list them as 304x, so a change here must be made
                // there too.
                list.add(FolderInfo(3041L, 204L, FileConfig.LOCAL_PARKING_FRONT_PATH, 1))
                list.add(FolderInfo(3043L, 204L, FileConfig.LOCAL_PARKING_REAR_PATH, 2))
                list.add(FolderInfo(3042L, 204L, FileConfig.LOCAL_PARKING_INTERIOR_PATH, 3))
                list.add(FolderInfo(205L, 20L, FileConfig.LOCAL_IMAGE_PATH, 4))
                list.add(FolderInfo(2051L, 205L, FileConfig.LOCAL_IMAGE_FRONT_PATH, 1))
                list.add(FolderInfo(2053L, 205L, FileConfig.LOCAL_IMAGE_REAR_PATH, 2))
                list.add(FolderInfo(2052L, 205L, FileConfig.LOCAL_IMAGE_INTERIOR_PATH, 3))

                folderDao.replaceAll(list)
                it.onNext(Unit)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }
    }

    /**
     * Inserts nothing; it looks up the row named by the argument's parentId and returns that
     * parent, throwing NullPointerException with the argument in the message when no such row
     * exists.
     */
    override fun addFolder(folderInfo: FolderInfo): FolderInfo {
        return folderDao.findById(folderInfo.parentId)
            ?: throw NullPointerException("not found:$folderInfo")
    }


    /**
     * Gives each child of cid an icon and a name resource. For cid 10, child 101 gets the
     * all-video icon and name, 103 the lock ones and 104 the parking ones; any other id, such as
     * 102 or 105, keeps ic_file_image_all and itemPhotoRes.
     */
    override fun loadFoldersObs(cid: Long): Observable<MutableList<FolderInfo>> {
        return createObservableOnSubscribe {
            try {
                val list = folderDao.findChildren(cid)
                for (i in list.indices) {
                    val item = list[i]
                    // Declared without a value, so Kotlin forces every branch of the when to
                    // assign it; a new branch must set name or it will not compile.
                    val name: Int
                    var icon = AppResources.Drawable2.ic_file_image_all
                    when (item.id) {
                        101L, 201L -> {
                            icon = AppResources.Drawable2.ic_file_video_all
                            name = resConfig.itemAllVideoRes
                        }
                        103L, 203L -> {
                            icon = AppResources.Drawable2.ic_file_video_lock
                            name = resConfig.itemLockFileRes
                        }
                        104L, 204L -> {
                            icon = AppResources.Drawable2.ic_file_video_parking
                            name = resConfig.itemParkingFileRes
                        }
                        else -> name = resConfig.itemPhotoRes
                    }
                    item.icon = icon
                    item.name = name
                }
                // The emitted list is the one from findChildren, with its rows' fields overwritten
                // in the loop above.
                it.onNext(list)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }
    }
}
