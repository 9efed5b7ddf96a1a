package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.net.NetDelegate.Builder
import app.device.api.CalverelConnectApi
import com.lornenex.calverel.app.device.bean.CalverelConnectInfo
import app.device.dao.CalverelConnectInfoDao
import com.lornenex.calverel.app.device.db.CalverelManagerDatabase
import io.reactivex.rxjava3.core.Observable

class CalverelConnectInfoImpl(builder: Builder) : NetDelegate(builder),
    CalverelConnectApi {

    /**
     * Opened on first use, so constructing this class does not touch the database.
     */
    private val connectDao: CalverelConnectInfoDao by lazy {
        CalverelManagerDatabase.getDatabase(mContext).getConnectInfoDao()
    }

    override fun getConnectInfo(): Observable<CalverelConnectInfo?> = createObservableOnSubscribe {
        try {
            it.onNext(getCurrentConnectInfo())
            it.onComplete()
        } catch (e: Exception) {
            if (it.isDisposed) {
                reportLog(null, e)
            } else {
                it.onError(e)
            }
        }
    }

    override fun connectDevice(connectInfo: CalverelConnectInfo) = createObservableOnSubscribe {
        try {
            saveConnectInfo(connectInfo)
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

    /**
     * Writes the record through updateConnectInfo, that is connectDao.replace, then emits Unit
     * once.
     */
    override fun reconnectDevice(connectInfo: CalverelConnectInfo) = createObservableOnSubscribe {
        try {
            updateConnectInfo(connectInfo)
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

    /**
     * Never emits null: a null ssid and a missing row both yield a placeholder with an empty ssid,
     * which callers read as no record.
     */
    override fun getConnectInfoBySsid(ssid: String?): Observable<CalverelConnectInfo> =
        createObservableOnSubscribe {
            try {
                if (ssid == null) {
                    it.onNext(CalverelConnectInfo("", null, "", false, 0, null))
                } else {
                    val connectInfo = connectDao.findBySsid(ssid)
                    if (connectInfo != null) {
                        it.onNext(connectInfo)
                    } else {
                        it.onNext(CalverelConnectInfo("", null, "", false, 0, null))
                    }
                }
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }

    /**
     * With no row for this ssid the record is written through updateConnectInfo, which calls
     * connectDao.replace; an existing row is updated in place.
     */
    override fun saveConnectInfo(connectInfo: CalverelConnectInfo) {
        if (connectDao.countBySsid(connectInfo.ssid) == 0) {
            updateConnectInfo(connectInfo)
        } else {
            connectDao.update(connectInfo)
        }
    }

    override fun getCurrentConnectInfo(): CalverelConnectInfo {
        // Never null; with no stored record a placeholder with an empty ssid is returned.
        return connectDao.findLatest() ?: CalverelConnectInfo("", "", "", true, 0, -1, null)
    }

    override fun updateConnectInfo(connectInfo: CalverelConnectInfo) {
        connectDao.replace(
            connectInfo
        )
    }

    override fun removeConnectInfo(connectInfo: CalverelConnectInfo) {
        // Deletes the stored row for this ssid; nothing is written.
        connectDao.deleteBySsid(connectInfo.ssid)
    }

    companion object {
        const val TAG = "CalverelConnectInfoImpl"
    }
}
