/*
 * Scans for Wi-Fi networks and connects to a device network through WifiController, blocking
 * inside Observables while it waits for callbacks. connectWifi chains these steps: look up the
 * stored record for the ssid, check it against the saved device_model, scan, find the ssid among
 * the results, connect and wait up to 30 seconds, then store the new record through
 * reconnectDevice and emit true. A failing step ends the chain with an error instead.
 */
package com.lornenex.calverel.app.device.impl

import android.net.wifi.ScanResult
import android.os.Build
import android.util.Log
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.exception.WifiConnectException
import com.lornenex.calverel.app.core.exception.WifiDisabledException
import com.lornenex.calverel.app.core.exception.WifiNotFoundException
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.net.NetDelegate.Builder
import com.lornenex.calverel.app.core.wifi.WifiController
import com.lornenex.calverel.app.core.wifi.scan.WifiConfig
import com.lornenex.calverel.app.core.wifi.wifiConnect.ConnectState
import com.lornenex.calverel.app.core.wifi.wifiConnect.WifiConnectCallback
import app.device.api.CalverelConnectApi
import app.device.api.WifiApi
import com.lornenex.calverel.app.device.bean.CalverelConnectInfo
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class WiFiManagerImpl(builder: Builder) : NetDelegate(builder), WifiApi {

    /**
     * Created on first use from the same builder, so record lookups and saves share this
     * delegate's setup.
     */
    private val impl: CalverelConnectApi by lazy {
        CalverelConnectInfoImpl(builder)
    }

    override fun scanWifiNetworksObs(): Observable<List<ScanResult>> = createObservableOnSubscribe {
        try {
            // 确保WiFi已打开
            if (!WifiController.instance.isWifiEnabled()) {
                throw WifiConnectException("WiFi没有打开")
            }

            val result = mutableListOf<ScanResult>()
            // Set under the lock on result when the list is handed out, so a late scan callback
            // adds nothing to it afterward.
            var emitted = false
            // The first onScanResult call releases the wait, even when it carries null.
            val countDownLatch = CountDownLatch(1)
            WifiController.instance.startScan(object : WifiConfig {
                override fun onScanResult(scanResult: List<ScanResult>?) {
                    scanResult?.let {
                        synchronized(result) {
                            if (!emitted) result += it
                        }
                    }
                    countDownLatch.countDown()
                }
            }).start()

            try {
                // If the 30 seconds run out, await just returns and whatever has been collected so
                // far is emitted, which may be an empty list.
                countDownLatch.await(30, TimeUnit.SECONDS) // 假设最多等待30秒
            } catch (e: InterruptedException) {
                WifiController.release()
            }

            // The copy is taken under the same lock that the callback uses, so the emitted list
            // cannot change after it is sent.
            it.onNext(synchronized(result) {
                emitted = true
                result.toList()
            })
            it.onComplete()
        } catch (e: Exception) {
            if (it.isDisposed) {
                reportLog(null, e)
            } else {
                it.onError(e)
            }
        }
    }

    override fun connectWifi(ssid: String?, bssid: String?, password: String?): Observable<Boolean> {
        // The saved record's model must equal this preference exactly. Example: a record for model
        // "X1" with "X2" selected fails with the mismatch error before any scan starts.
        val model = SharedPreferencesProvider.getStringOrDefault(mContext, "device_model", "")
        return impl.getConnectInfoBySsid(ssid)
            .flatMap {
                // An empty ssid is the placeholder from getConnectInfoBySsid, meaning the ssid was
                // null or has no stored row.
                if (it.ssid.isEmpty() || it.model != model) {
                    if (it.ssid.isEmpty()) {
                        Observable.error(WifiDisabledException("没有连接记录"))
                    } else
                        Observable.error(WifiDisabledException("WiFi信息与选中设备型号不一致"))
                } else {
                    scanWifiNetworksObs()
                }
            }
            .flatMap { scanInfoList ->
                for (scanResult in scanInfoList) {
                    // On API 33 and above the SSID is read from wifiSsid, and below that from the
                    // SSID field. Quotes are stripped before comparing, so "\"Cam\"" matches Cam.
                    val wifiSsid = if (Build.VERSION.SDK_INT >= 33) {
                        scanResult.wifiSsid?.toString()
                    } else {
                        scanResult.SSID
                    }
                    // 扫描结果中的SSID可能带有引号
                    if (wifiSsid?.replace("\"", "") == ssid) {
                        // The first matching scan result returns from the flatMap lambda, and the
                        // remaining results are not checked.
                        return@flatMap createObservableOnSubscribe<CalverelConnectInfo> {
                            try {
                                // 确保WiFi已打开
                                if (!WifiController.instance.isWifiEnabled()) {
                                    throw WifiConnectException("WiFi没有打开")
                                }

                                var isDeviceConnect = false
                                val countDownLatch = CountDownLatch(1)
                                WifiController.instance.connect(
                                    ssid = ssid,
                                    bssid = bssid,
                                    pwd = password,
                                    callback = object : WifiConnectCallback {
                                        // Any state change is counted as a failure whatever its
                                        // code, and onScanResult is counted as success; each
                                        // releases the wait.
                                        override fun onStateChanged(errorCode: ConnectState, code: Int) {
                                            Log.e(TAG, "设备连接失败")
                                            isDeviceConnect = false
                                            countDownLatch.countDown()
                                        }

                                        override fun onScanResult(scanResult: ScanResult?) {
                                            Log.d(TAG, "设备连接成功")
                                            isDeviceConnect = true
                                            countDownLatch.countDown()
                                        }

                                        override fun onScanFinished() {
                                            Log.d(TAG, "开始连接设备:[$ssid]")
                                        }
                                    }).start()

                                try {
                                    countDownLatch.await(30, TimeUnit.SECONDS) // 假设最多等待30秒
                                } catch (e: InterruptedException) {
                                    WifiController.release()
                                }


                                // A timeout also lands here, because isDeviceConnect is still
                                // false.
                                if (!isDeviceConnect) {
                                    WifiController.release()
                                    throw WifiDisabledException("设备连接失败")
                                }
                                // A null ssid already failed earlier as an empty-ssid record. A
                                // null password throws here, and the catch below handles it like
                                // any other failure.
                                ssid!!
                                password!!
                                // The new record is marked true, stamped with the current time and
                                // tagged with the model read at the start of connectWifi.
                                val calverelConnectInfo = CalverelConnectInfo(
                                    ssid,
                                    bssid,
                                    password,
                                    true,
                                    System.currentTimeMillis(),
                                    model
                                )
                                it.onNext(calverelConnectInfo)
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
                // Reached only when no scan result matched the ssid.
                WifiController.release()
                Observable.error<CalverelConnectInfo>(WifiNotFoundException("not found $ssid"))
            }
            .flatMap {
                // reconnectDevice replaces the stored row with the new record, and the following
                // map turns its Unit into true.
                impl.reconnectDevice(it)
            }
            .map {
                true
            }
    }

    companion object {
        const val TAG = "WiFiManagerImpl"
    }
}
