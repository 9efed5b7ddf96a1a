package com.lornenex.calverel.app.device.impl

import app.device.api.CalverelMenuSetApi
import app.device.dao.MenuSetInfoDao
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelMenuSetInfo
import com.lornenex.calverel.app.device.bean.CalverelMenuValueDataPackage
import com.lornenex.calverel.app.device.db.DeviceCmdInfoDatabase
import io.reactivex.rxjava3.core.Observable

/**
 * The cache of the camera's current menu values (CALVEREL_MENU_SET_INFO), keyed by command code.
 */
class CalverelMenuSetInfoImpl(builder: NetDelegate.Builder) : NetDelegate(builder), CalverelMenuSetApi {
    private val menuSetInfoDao: MenuSetInfoDao by lazy {
        DeviceCmdInfoDatabase.getDatabase(mContext).getCalverelMenuSetInfoDao()
    }

    override fun getMenuValue(settingKey: String): String = getMenuInfo(settingKey).status

    /**
     * Stores optionName as the status of settingKey and clears its other content.
     */
    override fun clearMenuInfo(settingKey: String?, optionName: String?) {
        setMenuInfo(settingKey!!, optionName ?: "", null)
    }

    override fun setMenuInfo(settingKey: String, optionName: String, optionValue: String?) {
        // An empty value (updateSetting's default, one value set) is no other content: readers
        // take a non-null other content as the per-camera value list.
        val info = CalverelMenuSetInfo(settingKey, optionName, optionValue?.ifEmpty { null })
        if (menuSetInfoDao.findByCmd(settingKey) == null) menuSetInfoDao.insert(info) else menuSetInfoDao.update(info)
    }

    /**
     * A command without a cached row gives an entry with an empty status.
     */
    override fun getMenuInfo(settingKey: String): CalverelMenuSetInfo =
        menuSetInfoDao.findByCmd(settingKey) ?: CalverelMenuSetInfo(settingKey, "")

    override fun getAllMenuInfo(): List<CalverelMenuSetInfo> = menuSetInfoDao.getAll()

    override fun saveMenuInfo(info: CalverelMenuSetInfo): Observable<CalverelMenuSetInfo> =
        createObservableOnSubscribe {
            try {
                setMenuInfo(info.cmd, info.status, info.otherContent)
                it.onNext(info)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) reportLog(null, e) else it.onError(e)
            }
        }

    override fun getMenuInfoObs(optionKey: String): Observable<CalverelMenuSetInfo> =
        createObservableOnSubscribe {
            try {
                it.onNext(getMenuInfo(optionKey))
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) reportLog(null, e) else it.onError(e)
            }
        }

    override fun setMenuInfoObs(settingKey: String, optionName: String, optionValue: String?): Observable<Unit> =
        createObservableOnSubscribe {
            try {
                setMenuInfo(settingKey, optionName, optionValue)
                it.onNext(Unit)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) reportLog(null, e) else it.onError(e)
            }
        }

    /**
     * Replaces the whole cache with the camera's reply to CMD_QUERY_CUR_STATUS: its Cmd/Status
     * pairs, and its Function entries (Cmd, Status, String as other content).
     */
    override fun sendMenuValues(info: CalverelMenuValueDataPackage) {
        val rows = LinkedHashMap<String, CalverelMenuSetInfo>()
        val cmds = info.cmd ?: emptyList()
        val status = info.status ?: emptyList()
        cmds.forEachIndexed { i, cmd -> rows[cmd] = CalverelMenuSetInfo(cmd, status.getOrElse(i) { "" }) }
        info.function?.forEach { f ->
            if (f.cmd != null) rows[f.cmd] = CalverelMenuSetInfo(f.cmd, f.status ?: "", f.string)
        }
        menuSetInfoDao.replaceAll(rows.values.toList())
    }

    override fun sendMenuValuesObs(info: CalverelMenuValueDataPackage): Observable<Unit> =
        createObservableOnSubscribe {
            try {
                sendMenuValues(info)
                it.onNext(Unit)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) reportLog(null, e) else it.onError(e)
            }
        }
}
