/*
 * Turns a command key into a device command code and sends it to the camera host. The code is
 * found by reading the stored device model and querying a local database table. The synchronous
 * path blocks on the HTTP call and parses the body into the requested type. The observable path
 * emits the URL, then uses concatMap to chain the request and the parse in order. Errors raised
 * before emission go to onError, or are only logged if the subscriber has already disposed.
 */
package com.lornenex.calverel.app.device.impl

import app.device.api.CalverelConnectApi
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CmdInfo
import com.lornenex.calverel.app.device.bean.CalverelResultInfo
import com.lornenex.calverel.app.device.db.DeviceCmdInfoDatabase
import app.device.dao.CmdDeviceDao
import calverel.device.CameraHost
import io.reactivex.rxjava3.core.Observable
import service.ApiService
import com.lornenex.calverel.app.core.exception.CmdStatusException
import com.lornenex.calverel.app.core.exception.isSuccess

abstract class BaseDeviceDataImpl(builder: NetDelegate.Builder) : NetDelegate(builder){
    /**
     * Built on first use from the context held by NetDelegate, so mContext must be set before any
     * command lookup.
     */
    private val mCmdDeviceInfoDao: CmdDeviceDao by lazy {
        DeviceCmdInfoDatabase.getDatabase(mContext).getCmdDeviceInfoDao()
    }

    val parser: CalverelConnectApi by lazy {
        CalverelConnectInfoImpl(builder)
    }

    /**
     * 检查接口请求状态（Parser）
     */
    fun checkResult(cmdKey: String, result: CalverelResultInfo) : CalverelResultInfo {
        // A failed status becomes a CmdStatusException carrying the key and the status, so callers
        // see failure as an exception rather than a result.
        if (result.status.isSuccess()) {
            return result
        } else {
            throw CmdStatusException(cmdKey, result.status)
        }
    }

    /**
     * 通过接口，同步获取数据
     */
    fun<T> sendCommandSync(cmd: String, value: String = "", value2: String = "", resultType: Class<out T>): T {
        val date = getApi().get(buildCommandUrl(cmd, value, value2)).execute().body()
        // If the body is null, null is passed to parserData. A null parse result makes the !!
        // throw NullPointerException.
        return parserData(resultType, date?.string())!!
    }

    fun<T : Any> sendCommand(
        cmd: String,
        value: String = "",
        value2: String = "",
        resultType: Class<out T>
    ): Observable<T> {
        return createObservableOnSubscribe<String> {
                try {
                    // The URL is built inside the emitter, so an unknown key reaches the
                    // subscriber as onError instead of throwing at call time. With value empty and
                    // value2 "abc", only "&str=abc" is appended.
                    it.onNext("${CameraHost.baseUrl}?custom=1&cmd=${getCmdCode(cmd)}${if (value.isNotEmpty()) "&par=$value" else ""}${if (value2.isNotEmpty()) "&str=$value2" else ""}")
                    it.onComplete()
                } catch (e: Exception) {
                    if (it.isDisposed) {
                        reportLog(null, e)
                    } else {
                        it.onError(e)
                    }
                }
            }
            .concatMap { url ->
                start(getApi().request(url!!))
            }
            .concatMap {
                rxJavaParserData(resultType, it, false)
            }
    }

    /**
     * 查询命令对应的 cmd
     */
    fun getCmdCode(cmdKey: String) : String {
        return queryCmdInfo(cmdKey).cmd
    }

    fun getCmdInfo(cmdKey: String) : CmdInfo {
        return queryCmdInfo(cmdKey)
    }

    /**
     * Serializes lookups on this instance, so the model read and the DAO query happen together.
     */
    @Synchronized
    fun queryCmdInfo(cmdKey: String) : CmdInfo {
        // The model is read again on every call, so a change to the stored model affects the next
        // lookup.
        val model = SharedPreferencesProvider.getStringOrDefault(mContext, "device_model", "")!!
        val cmdInfo = mCmdDeviceInfoDao.queryCmd(model, cmdKey)
        cmdInfo?.let {
            return it
        }
        // A key with no row for the current model throws here. sendCommand and
        // getCmdInfoObservable turn this into onError.
        throw NullPointerException("未找到相关信息，$cmdKey,$model")
    }

    fun getCmdInfoObservable(cmdKey: String) : Observable<CmdInfo> {
        return createObservableOnSubscribe {
            try {
                it.onNext(getCmdInfo(cmdKey))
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

    fun buildCommandUrl(cmdKey: String, par: String = "", str: String = ""): String {
        // Unlike sendCommand, an unknown command key throws here directly. With par "1" and empty str,
        // the URL ends in "&par=1".
        val url = "${CameraHost.baseUrl}?custom=1&cmd=${getCmdCode(cmdKey)}${if (par.isNotEmpty()) "&par=$par" else ""}${if (str.isNotEmpty()) "&str=$str" else ""}"
        return url
    }

    fun getApi(): ApiService {
        // Calls create on each use, so each call gets whatever service instance NetDelegate
        // returns.
        return create(ApiService::class.java)
    }

    companion object {
        const val TAG = "BaseDeviceDataImpl"
    }
}
