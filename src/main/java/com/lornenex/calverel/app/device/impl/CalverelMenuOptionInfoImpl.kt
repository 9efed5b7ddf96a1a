package com.lornenex.calverel.app.device.impl

import app.device.api.CalverelMenuOptionApi
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo
import com.lornenex.calverel.app.device.db.CalverelManagerDatabase
import com.lornenex.calverel.app.device.db.DeviceCmdInfoDatabase
import app.device.dao.CalverelMenuOptionDao
import app.device.dao.FwVersionInfoDao
import calverel.device.DeviceLogicManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import t.DebugLog

class CalverelMenuOptionInfoImpl(builder: NetDelegate.Builder) : NetDelegate(builder), CalverelMenuOptionApi {
    /**
     * Option rows come from the command database and firmware versions from the manager database.
     * Each is opened on first use.
     */
    val cmdInfoDao: CalverelMenuOptionDao by lazy {
        DeviceCmdInfoDatabase.getDatabase(mContext).getCalverelMenuOptionInfoDao()
    }

    private val mCalverelMenuOptionImpl: CalverelMenuOptionApi by lazy {
        CalverelMenuOptionInfoImpl(builder)
    }

    private val mDeviceFwVersionInfoDao: FwVersionInfoDao by lazy {
        CalverelManagerDatabase.getDatabase(mContext).getFWVersionInfoDao()
    }

    /**
     * Emits one item, then completes. If the subscriber has already disposed, the failure is only
     * logged, because onError on a disposed emitter would go to the global RxJava error handler.
     */
    private fun emitOptionItemInfo(cmdId: Int, cameraTag: String, status: String, emitter: ObservableEmitter<CalverelMenuOptionInfo>) {
        try {
            emitter.onNext(getOptionItemInfo(cmdId, cameraTag, status))
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed) {
                reportLog(null, e)
            } else {
                emitter.onError(e)
            }
        }
    }

    override fun getOptionItemInfoObs(cmdId: Int, cameraTag: String, status: String): Observable<CalverelMenuOptionInfo> {
        return createObservableOnSubscribe<CalverelMenuOptionInfo> { emitOptionItemInfo(cmdId, cameraTag, status, it) }
    }

    override fun getOptionListByCmdNoNone(cmdId: Int, cameraTag: String, version: String): MutableList<CalverelMenuOptionInfo> {
        return cmdInfoDao.getOptions(cmdId, DeviceLogicManager.getDeviceModel(), cameraTag, version)
    }

    override fun getOptionItemInfo(cmdId: Int, cameraTag: String, status: String): CalverelMenuOptionInfo {
        var result = cmdInfoDao.getOption(
                DeviceLogicManager.getDeviceModel(),
                cameraTag,
                cmdId,
                status
        )
        // No stored option matches this model, camera tag, command and status. The full option
        // list for the command is fetched only to log what does exist. The caller still gets a
        // placeholder and never null.
        if (result == null) {
            val info = mDeviceFwVersionInfoDao.findFirst().fwVersion
            val version = DeviceLogicManager.parseFirmwareVersion(info)
            val list = mCalverelMenuOptionImpl.getOptionListByCmd(cmdId, cameraTag, version)
            if (list.isNotEmpty()) {
                DebugLog.error("getOptionItemInfo 未查询到指定Option :\n[info=$info," +
                        "cmdId=$cmdId,cameraTag=$cameraTag,status=$status,version=$info]: \n${list.joinToString("\n")}")
            }
            // The placeholder has -1 in both numeric fields and empty strings, but keeps the
            // requested camera tag and status.
            result = CalverelMenuOptionInfo(
                    -1,
                    DeviceLogicManager.getDeviceModel(),
                    -1,
                    cameraTag,
                    status,
                    "",
                    "")
        }
        return result
    }

    override fun getOptionListByCmd(cmdId: Int, cameraTag: String, version: String): MutableList<CalverelMenuOptionInfo> {
        return cmdInfoDao.getOptionsIncludingNone(cmdId, DeviceLogicManager.getDeviceModel(), cameraTag, version)
    }

    override fun getOptionItemInfoByVersion(cmdId: Int, cameraTag: String, status: String, version: String): CalverelMenuOptionInfo {
        var result = cmdInfoDao.getOptionForVersion(
                DeviceLogicManager.getDeviceModel(),
                cameraTag,
                cmdId,
                status,
                version
        )
        // This is the same fallback as getOptionItemInfo. The version argument only narrows the
        // stored lookup. The logged list uses the version parsed from the stored firmware record.
        if (result == null) {
            val info = mDeviceFwVersionInfoDao.findFirst().fwVersion
            val version = DeviceLogicManager.parseFirmwareVersion(info)
            val list = mCalverelMenuOptionImpl.getOptionListByCmd(cmdId, cameraTag, version)
            if (list.isNotEmpty()) {
                DebugLog.error("getOptionItemInfoByVersion 未查询到指定Option :\n[info=$info,cmdId=$cmdId,cameraTag=$cameraTag,status=$status,version=$info]: \n${list.joinToString("\n")}")
            }
            result = CalverelMenuOptionInfo(
                    -1,
                    DeviceLogicManager.getDeviceModel(),
                    -1,
                    cameraTag,
                    status,
                    "",
                    "")
        }
        return result
    }

    override fun getOptionItemInfoByJp(cmdId: Int, cameraTag: String, status: String): CalverelMenuOptionInfo {
        var result = cmdInfoDao.getJpOption(
                DeviceLogicManager.getDeviceModel(),
                cameraTag,
                cmdId,
                status
        )
        // This is the same fallback, applied when the getJpOption lookup finds no row.
        if (result == null) {
            val info = mDeviceFwVersionInfoDao.findFirst().fwVersion
            val version = DeviceLogicManager.parseFirmwareVersion(info)
            val list = mCalverelMenuOptionImpl.getOptionListByCmd(cmdId, cameraTag, version)
            if (list.isNotEmpty()) {
                DebugLog.error("getOptionItemInfoByJp 未查询到指定Option :\n[info=$info,cmdId=$cmdId,cameraTag=$cameraTag,status=$status,version=$info]: \n${list.joinToString("\n")}")
            }
            result = CalverelMenuOptionInfo(
                    -1,
                    DeviceLogicManager.getDeviceModel(),
                    -1,
                    cameraTag,
                    status,
                    "",
                    "")
        }
        return result
    }
}
