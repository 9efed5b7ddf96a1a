/*
 * Stores firmware version records in a local database. The write is wrapped in an observable, so
 * it runs only when subscribed, on the subscriber's scheduler.
 */
package com.lornenex.calverel.app.device.impl

import app.device.api.FirmwareApi
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.FWVersionInfo
import com.lornenex.calverel.app.device.db.CalverelManagerDatabase
import app.device.dao.FwVersionInfoDao
import io.reactivex.rxjava3.core.Observable

/**
 * 固件版本信息持久化接口实现
 */
class FwVersionInfoImpl(builder: NetDelegate.Builder) : NetDelegate(builder), FirmwareApi {
    /**
     * Opened lazily from mContext on the first upload.
     */
    private val mDeviceFwVersionInfoDao: FwVersionInfoDao by lazy {
        CalverelManagerDatabase.getDatabase(mContext).getFWVersionInfoDao()
    }

    override fun uploadFirmwareVersion(fwVersionInfo: FWVersionInfo): Observable<Unit> {
        return createObservableOnSubscribe {
            try {
                // The write uses replace, so a record that conflicts with an existing one
                // overwrites it instead of failing.
                mDeviceFwVersionInfoDao.replace(fwVersionInfo)
                it.onNext(Unit)
                it.onComplete()
            } catch (e: Exception) {
                // After disposal the error can no longer be delivered, so it is only logged.
                if (it.isDisposed) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }
    }
}
