/*
 * Wraps ConnectivityManager and WifiManager in a process-wide singleton that reports connectivity
 * as RxJava Observables. Each public observe or request method wraps a private emitter body that
 * pushes one value and completes, or passes an exception to onError unless the subscriber has
 * already disposed. requestWifiNetwork goes through registerRequestCallback, which records its
 * callback in callbackMap and binds the whole process to the network once it appears;
 * unbindAllObservable unregisters every recorded callback and clears that binding. putBoundNetwork
 * and bindProcessFromIntent carry the bound network between components under the "boundNetwork"
 * extra, so both must keep the same key.
 */
package com.lornenex.calverel.app.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.IntentCompat
import com.lornenex.calverel.app.core.cache.SharedPreferencesProvider
import com.lornenex.calverel.app.core.wifi.WifiController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.lornenex.calverel.app.core.exception.WifiConnectException
import model.WifiSsidBssid

/**
 * The singleton keeps the Context passed to the first getInstance call until resetInstance runs.
 */
@SuppressLint("StaticFieldLeak")
class NetManagerUtils private constructor(private val context: Context) {
    /**
     * Fetched once at construction and used for every binding, request and capability query below.
     */
    private val connectivityManager =
        context.getSystemService(ConnectivityManager::class.java)
    /**
     * Holds one callback per NetworkRequest key; registerRequestCallback refuses a key already
     * present, and entries are removed only by unbindNetworkCallbacks.
     */
    private val callbackMap: HashMap<NetworkRequest, NetworkCallback> by lazy { HashMap() }
    /**
     * This is an instance field, reset at each requestWifiNetwork call, so it counts errors of the
     * latest call on this singleton.
     */
    private var retryCount = 0

    /**
     * Static helpers that use BaseUtils.application instead of the singleton's context, so they
     * work without getInstance.
     */
    object IPInfo {
        fun interface Callback2 {
            fun onResult(info: String)
        }

        @JvmStatic
        fun getIPAddress(ipInfoCallBack: Callback2) {
            // The whole body, including the final onResult call, runs on an IO dispatcher thread,
            // so callers must switch threads themselves before touching UI.
            CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                val builder = StringBuilder("IP信息：\n")
                val sdkInt = Build.VERSION.SDK_INT
                val application = BaseUtils.application
                val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val latch = CountDownLatch(1)
                // 定义网络请求，只监听 WiFi
                val networkRequest = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build()
                // 定义网络回调
                val networkCallback: NetworkCallback = if (sdkInt >= Build.VERSION_CODES.S) {
                    // Android 12及以上版本使用 FLAG_INCLUDE_LOCATION_INFO
                    object : NetworkCallback(NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
                        /**
                         * This can fire more than once; calling countDown after the latch reaches
                         * zero has no effect, so only the first call releases the waiting thread.
                         */
                        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities)
                            // 获取 LinkProperties
                            val linkProperties = manager.getLinkProperties(network)
                            linkProperties?.routes?.forEach { route ->
                                // 获取网关
                                val gateway = route.gateway
                                // A null gateway goes through StringBuilder.append as the literal
                                // text null.
                                builder.append(gateway?.hostAddress).append("\n")
                            }
                            latch.countDown() // 信息已获取，释放 Latch
                        }
                    }
                } else {
                    object : NetworkCallback() {
                        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities)
                            // 获取 LinkProperties
                            val linkProperties = manager.getLinkProperties(network)

                            linkProperties?.routes?.forEach { route ->
                                val gateway = route.gateway
                                builder.append(gateway?.hostAddress).append("\n")
                            }
                            latch.countDown()
                        }
                    }
                }
                // The listener is registered before the wait starts and unregistered in finally,
                // so it is removed whether await returns or is interrupted.
                manager.registerNetworkCallback(networkRequest, networkCallback)
                try {
                    // 等待信息获取完成，最多等待3秒
                    latch.await(3, TimeUnit.SECONDS)
                } catch (e: InterruptedException) {
                    builder.append("未获取到相关信息\n")
                    Log.e(TAG, "接收超时")
                } finally {
                    // 注销回调，释放资源
                    manager.unregisterNetworkCallback(networkCallback)
                }
                ipInfoCallBack.onResult(builder.toString())
            }
        }

        // 将整型IP转换为点分十进制字符串
        fun intToIpString(ipAddress: Int): String {
            // Reads the lowest byte first, matching the byte order of an int address such as
            // WifiInfo.ipAddress; for example 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF also
            // removes the sign bits that shr copies in from negative values.
            return "${ipAddress and 0xFF}." +
                    "${(ipAddress shr 8) and 0xFF}." +
                    "${(ipAddress shr 16) and 0xFF}." +
                    "${(ipAddress shr 24) and 0xFF}"
        }
    }

    /**
     * 取消网络的绑定
     */
    @SuppressLint("NewApi")
    fun unbindProcessFromNetwork() {
        // Passing null clears the binding, so new sockets follow the system default network again.
        connectivityManager.bindProcessToNetwork(null)
    }

    /**
     * 取消所有网络请求的回调
     */
    fun unbindAllObservable(): Observable<Unit> =
        Observable.create<Unit> { emitter: ObservableEmitter<Unit> ->
            unbindNetworkCallbacks(emitter)
        }
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 取消所有的网络回调
     */
    private fun unbindNetworkCallbacks(emitter: ObservableEmitter<Unit>) {
        // Clears the process binding first and then unregisters the stored callbacks, so traffic
        // stops using the requested network even when no callbacks are stored.
        try {
            unbindProcessFromNetwork()
            if (callbackMap.size > 0) {
                Log.d(TAG, "取消网络固定通道的绑定：[${callbackMap.size}]")
                // The size check above runs outside this lock; unregistering and clearing happen
                // inside it, so no other synchronized user of the map sees it half emptied.
                synchronized(callbackMap) {
                    for (entry in callbackMap) {
                        connectivityManager.unregisterNetworkCallback(entry.value)
                    }
                    callbackMap.clear()
                }
            }
            // Unit is emitted even when nothing was registered, so subscribers always get one
            // value.
            emitter.onNext(Unit)
            emitter.onComplete()
        } catch (e: Exception) {
            // After disposal, calling onError would send the error to the global RxJava error
            // handler, so it is only printed here.
            if (emitter.isDisposed)
                e.printStackTrace()
            else
                emitter.onError(e)
        }
    }

    /**
     * 从Intent中取出网络并绑定到当前进程
     * @param intent Intent?
     * @return Boolean
     */
    @SuppressLint("NewApi")
    fun bindProcessFromIntent(intent: Intent?): Boolean {
        var result = false
        // A null intent, or one without a Network under "boundNetwork", yields false; otherwise
        // the result is whatever bindProcessToNetwork returns.
        if (intent != null) {
            val network = IntentCompat.getParcelableExtra(
                intent,
                "boundNetwork",
                Network::class.java
            )
            Log.d(TAG, "bindProcessToNetwork: $network")
            result = if (network != null) {
                connectivityManager.bindProcessToNetwork(network)
            } else {
                Log.e(TAG, "网络绑定失败")
                false
            }
        }
        return result
    }

    /**
     * Returns null when this request already has a stored callback, and requestWifiNetworkEmitter
     * then checks the current network directly instead. Each override emits and then completes,
     * and the emitter ignores anything after completion, so the first callback event that reaches
     * these calls decides the result.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun registerRequestCallback(
        emitter: ObservableEmitter<Boolean>,
        request: NetworkRequest,
        transports: Array<out Int>
    ): NetworkCallback? {
        // 如果已经有对应的回调了，不再重复。
        if (callbackMap.containsKey(request)) {
            return null
        }
        val callback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Log.d(TAG, "onAvailable: $network")
                // The process is bound here even when onAvailable emits nothing, so the binding is
                // in place before onCapabilitiesChanged reports the transport.
                connectivityManager.bindProcessToNetwork(network)
                val time = SharedPreferencesProvider.getString(BaseUtils.context, WIFI_CONNECT_TIMEOUT_KEY)
                // onAvailable ends the stream only when a value for WIFI_CONNECT_TIMEOUT_KEY is
                // stored, which retryWhen writes after a TimeoutException; otherwise the result
                // waits for onCapabilitiesChanged.
                if (time != null) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                var result = false
                // The result is true as soon as any listed transport matches. With transports
                // [TRANSPORT_WIFI] and a WiFi network it is true, and an empty array gives false.
                for (type in transports) {
                    result = networkCapabilities.hasTransport(type)
                    if (result) break
                }
                emitter.onNext(result)
                emitter.onComplete()
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                emitter.onNext(false)
                emitter.onComplete()
            }

            override fun onUnavailable() {
                super.onUnavailable()
                emitter.onNext(false)
                emitter.onComplete()
            }
        }
        // The callback stays registered with the system after its emitter completes, until
        // unbindNetworkCallbacks removes it.
        callbackMap[request] = callback
        return callback
    }

    fun observeWifiConnected() = Observable.create { emitter: ObservableEmitter<Boolean> ->
        checkWifiConnected(emitter)
    }
        .subscribeOn(Schedulers.io())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())

    // 判断当前活动网络是否使用WiFi传输
    private fun checkWifiConnected(emitter: ObservableEmitter<Boolean>) {
        try {
            // A network bound by this process takes priority over the system default, so after
            // requestWifiNetwork the bound WiFi network is the one checked. A null network gives
            // null capabilities and therefore false.
            val network = connectivityManager.boundNetworkForProcess ?: connectivityManager.activeNetwork
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(network)
            emitter.onNext(networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false)
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed)
                e.printStackTrace()
            else
                emitter.onError(e)
        }
    }

    fun observeVpnConnected() = Observable.create { emitter: ObservableEmitter<Boolean> ->
        checkVpnConnected(emitter)
    }
        .subscribeOn(Schedulers.io())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike checkWifiConnected, this looks only at the system default network and ignores any
     * process binding.
     */
    private fun checkVpnConnected(emitter: ObservableEmitter<Boolean>) {
        try {
            val network = connectivityManager.activeNetwork
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(network)
            emitter.onNext(networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false)
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed)
                e.printStackTrace()
            else
                emitter.onError(e)
        }
    }

    /**
     * 获取当前连接WiFi，的SSid和BSSID
     * @return Observable<WifiSsidBssid> SSid与BSSID
     */
    fun observeWifiInfo() = Observable.create { emitter: ObservableEmitter<WifiSsidBssid> ->
        fetchWifiInfo(emitter)
    }
        .subscribeOn(Schedulers.io())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Fails with WifiConnectException when WiFi is off. Otherwise it emits a WifiSsidBssid, even
     * with empty fields when nothing could be read.
     */
    private fun fetchWifiInfo(emitter: ObservableEmitter<WifiSsidBssid>) {
        try {
            if (!WifiController.instance.isWifiEnabled())
                throw WifiConnectException("WiFi没有打开")
            var ssid = ""
            var bssid = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12 或更高版本使用 networkCallback 获取可用的 Wi-Fi 网络
                val countDownLatch = CountDownLatch(1)
                val networkRequest = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build()
                // FLAG_INCLUDE_LOCATION_INFO asks the system to keep SSID and BSSID in
                // transportInfo from Android 12 onward. ssid and bssid are written on the callback
                // thread and read here only after the latch wait.
                val networkCallback = object : NetworkCallback(NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
                    override fun onCapabilitiesChanged(
                        network: Network,
                        networkCapabilities: NetworkCapabilities
                    ) {
                        super.onCapabilitiesChanged(network, networkCapabilities)
                        val wifiInfo = networkCapabilities.transportInfo as WifiInfo?
                        ssid = wifiInfo?.ssid ?: ""
                        bssid = wifiInfo?.bssid ?: ""
                        Log.d(TAG, "当前WiFi: $ssid")
                        countDownLatch.countDown() // 信息已获取，释放 Latch
                    }
                }
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
                try {
                    // 等待信息获取完成，最多等待3秒
                    countDownLatch.await(3, TimeUnit.SECONDS)
                } catch (e: InterruptedException) {
                    Log.e(TAG, "接收超时")
                } finally {
                    // 注销回调，释放资源
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                }
            } else {
                // Before Android 12 only the SSID is read from WifiManager.connectionInfo, so
                // bssid stays empty.
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo: WifiInfo? = wifiManager.connectionInfo
                ssid = wifiInfo?.ssid ?: ""
            }
            // Clears the platform placeholder "<unknown ssid>" and removes surrounding quotes, so
            // a value written as "HomeNet" with quotes comes out as HomeNet.
            if (ssid.isNotEmpty()) {
                if (ssid.contains("unknown ssid")) {
                    ssid = ""
                }
                ssid = ssid.replace("\"", "")
            }
            if(ssid.isEmpty())
                Log.e(TAG, "没有获取到WiFi信息")
            emitter.onNext(WifiSsidBssid(ssid, bssid))
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed)
                e.printStackTrace()
            else
                emitter.onError(e)
        }
    }

    /**
     * On a fresh registration, requestNetwork is issued and the stored callback completes the
     * emitter later. When a callback already exists, the current bound or default network is
     * checked at once instead.
     */
    private fun requestWifiNetworkEmitter(emitter: ObservableEmitter<Boolean>) {
        try {
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            val transport = arrayOf(NetworkCapabilities.TRANSPORT_WIFI)
            val callback = registerRequestCallback(emitter, request, transport)
            if (callback == null) {
                val current = connectivityManager.boundNetworkForProcess ?: connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(current)
                emitter.onNext(capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false)
                emitter.onComplete()
            } else {
                connectivityManager.requestNetwork(request, callback)
            }
        } catch (e: Exception) {
            if (emitter.isDisposed)
                e.printStackTrace()
            else
                emitter.onError(e)
        }
    }

    /**
     * Asks WifiManager again on every read and caches nothing.
     */
    val is5GHzBandSupported2: Boolean
        get() {
            val wifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            return wifiManager.is5GHzBandSupported
        }

    /**
     * 将当前进程绑定的网络放入Intent
     * @param intent Intent
     */
    @SuppressLint("NewApi")
    fun putBoundNetwork(intent: Intent): Unit {
        // Stores the network the process is bound to; when nothing is bound the extra is null, and
        // bindProcessFromIntent on the receiving side returns false.
        intent.putExtra(
            "boundNetwork",
            connectivityManager.boundNetworkForProcess
        )
    }

    /**
     * 请求WiFi网络，能获取到网络使用WiFi绑定网络，该方法为异步
     * @return Observable<Boolean>
     */
    fun requestWifiNetwork(): Observable<Boolean> {
        // Only a new requestWifiNetwork call resets this, so all resubscriptions made by retryWhen
        // share one count.
        retryCount = 0
        return Observable.create<Boolean> { emitter: ObservableEmitter<Boolean> ->
            requestWifiNetworkEmitter(emitter)
        }
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen { it: Observable<Throwable> ->
                it.flatMap { e: Throwable ->
                    retryCount++
                    if (retryCount >= 3) {
                        // The third error ends retrying, so at most two resubscriptions happen.
                        // The count is reset at each requestWifiNetwork call.
                        Observable.error<Long>(e)
                    } else if (e is TimeoutException) {
                        // 超时后记录标记，等待 1ms 再重试
                        SharedPreferencesProvider.insertKeyValue(BaseUtils.context, WIFI_CONNECT_TIMEOUT_KEY, "timeOut")
                        // The timer's single emission makes retryWhen resubscribe, which runs
                        // requestWifiNetworkEmitter again.
                        Observable.timer(1, TimeUnit.MILLISECONDS)
                    } else {
                        // Errors other than TimeoutException end the stream on their first
                        // occurrence, although they still increase retryCount.
                        Observable.error<Long>(e)
                    }
                }
            }
    }

    companion object {
        const val TAG = "NetManagerUtils"
        /**
         * The key read by the onAvailable override and written by retryWhen after a timeout.
         */
        const val WIFI_CONNECT_TIMEOUT_KEY = "wifi_connect_timeout"

        /**
         * Volatile makes a newly assigned instance visible to other threads, so the unlocked first
         * read in getInstance works with the locked second check.
         */
        @Volatile
        private var instance: NetManagerUtils? = null

        @JvmStatic
        fun getInstance(context: Context): NetManagerUtils = instance ?: synchronized(this) {
            instance ?: NetManagerUtils(context).also {
                instance = it
            }
        }

        @JvmStatic
        fun resetInstance() {
            // This only drops the reference. The old instance's stored callbacks and the process
            // binding stay as they are unless unbindAllObservable ran first.
            instance = null
        }
    }
}
