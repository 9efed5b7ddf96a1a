/*
 * Caches one Retrofit per process, built from the shared companion baseUrl and this instance's
 * timeouts, and dropped whenever either changes. The retrofit getter compares its own copy of the
 * URL with the companion value and builds afresh through buildClient when they differ or the cache
 * is empty, so each setter only has to null the cache. Companion helpers forward to the lazily
 * created singleton.
 */
package com.lornenex.calverel.app.core.net

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import app.http.interceptor.ConnectionCloseInterceptor
import interceptor.HeaderInterceptor
import app.http.interceptor.LoggingInterceptor
import app.http.interceptor.TimingEventListener
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.Serializable
import java.util.concurrent.TimeUnit

class RetrofitClient : Serializable {


    private var mRetrofit: Retrofit? = null
    private var mConnectTimeout = DEFAULT_CONNECT_TIMEOUT
    private var mReadTimeout = DEFAULT_READ_TIMEOUT
    private var mWriteTimeout = DEFAULT_WRITE_TIMEOUT
    private var mBaseUrl: String? = null

    val retrofit: Retrofit
        get() {
            // The companion baseUrl can be changed from elsewhere at any time; e.g. cached host A
            // and baseUrl now B, so the cache is dropped and the next lines build for B.
            if (mBaseUrl != baseUrl) {
                mBaseUrl = baseUrl
                mRetrofit = null
            }
            if (mRetrofit == null) {
                // Call adapters and converters are tried in the order added: NetCallAdapterFactory
                // before the RxJava3 one, which subscribes on the io scheduler, and scalars before
                // Gson for String and primitive bodies.
                mRetrofit = Retrofit.Builder()
                    .client(buildClient())
                    .addCallAdapterFactory(NetCallAdapterFactory())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(requireNotNull(mBaseUrl))
                    .build()
            }
            return requireNotNull(mRetrofit)
        }

    fun <T> create(tClass: Class<T>): T {
        // Checked before touching retrofit, so a bad argument never causes a rebuild.
        if (!tClass.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        return retrofit.create(tClass)
    }

    fun buildClient(): OkHttpClient {
        // Timeouts are kept in seconds and converted here, e.g. 10 becomes 10 * 1000 = 10000 ms.
        // Application interceptors run in the order added, logging then headers, and
        // ConnectionCloseInterceptor runs after them at the network level.
        return OkHttpClient.Builder()
            .eventListener(TimingEventListener())
            .connectTimeout(mConnectTimeout * 1000, TimeUnit.MILLISECONDS)
            .readTimeout(mReadTimeout * 1000, TimeUnit.MILLISECONDS)
            .writeTimeout(mWriteTimeout * 1000, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true) //失败重试
            .addNetworkInterceptor(ConnectionCloseInterceptor())
            .addInterceptor(LoggingInterceptor())
            .addInterceptor(HeaderInterceptor())
            .dispatcher(Dispatcher().apply {
                // At most one asynchronous call runs at a time; further enqueued calls wait in the
                // dispatcher.
                maxRequests = 1
            })
            .build()
    }

    /**
     * Drops the cache only if some timeout differs from its default, so otherwise the current
     * client is kept.
     */
    fun resetTimeouts() {
        if (mConnectTimeout != DEFAULT_CONNECT_TIMEOUT || mReadTimeout != DEFAULT_READ_TIMEOUT || mWriteTimeout != DEFAULT_WRITE_TIMEOUT) {
            mConnectTimeout = DEFAULT_CONNECT_TIMEOUT
            mReadTimeout = DEFAULT_READ_TIMEOUT
            mWriteTimeout = DEFAULT_WRITE_TIMEOUT
            mRetrofit = null
        }
    }

    fun clearBaseUrl() {
        mRetrofit = null
        // Clearing the copied URL too makes the next access take the companion baseUrl afresh.
        mBaseUrl = null
    }

    fun resetRetrofit() {
        mRetrofit = null
    }

    fun setConnectTimeout(connectTimeout: Long) {
        // Values are seconds; dropping the cache makes the next access build a client with them.
        mConnectTimeout = connectTimeout
        resetRetrofit()
    }

    fun setReadTimeout(readTimeout: Long) {
        mReadTimeout = readTimeout
        resetRetrofit()
    }

    fun setWriteTimeout(writeTimeout: Long) {
        mWriteTimeout = writeTimeout
        resetRetrofit()
    }

    fun setTimeouts(
        connectTimeout: Long,
        readTimeout: Long,
        writeTimeout: Long
    ) {
        mConnectTimeout = connectTimeout
        mReadTimeout = readTimeout
        mWriteTimeout = writeTimeout
        resetRetrofit()
    }

    companion object {
        const val TAG: String = "RetrofitClient"

        const val DEFAULT_CONNECT_TIMEOUT = 10L
        const val DEFAULT_READ_TIMEOUT = 10L
        const val DEFAULT_WRITE_TIMEOUT = 10L

        private const val serialVersionUID = 2904888362518162188L

        /**
         * Synchronized lazy init gives a single instance even when first reached from several
         * threads.
         */
        @JvmStatic
        val instance: RetrofitClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitClient() }

        /**
         * Read on every retrofit access; volatile so a write on one thread is seen by the next
         * access on another.
         */
        @Volatile
        var baseUrl: String = ""

        /**
         * Starts as the companion object's class name; BasePresenter2.restart overwrites it.
         */
        @Volatile
        var tag: String = javaClass.name

        /**
         * This flag and ignoredClasses are written together by NetworkFilter.configure, which
         * replaces the set's contents with class names.
         */
        @Volatile
        var isEnabled: Boolean = false
        val ignoredClasses: HashSet<String> = HashSet()

        /**
         * Each helper forwards to the singleton, creating it on first use.
         */
        @JvmStatic
        fun setConnectTimeoutGlobal(connectTimeout: Long) {
            instance.setConnectTimeout(connectTimeout)
        }

        @JvmStatic
        fun setReadTimeoutGlobal(readTimeout: Long) {
            instance.setReadTimeout(readTimeout)
        }

        @JvmStatic
        fun setWriteTimeoutGlobal(writeTimeout: Long) {
            instance.setWriteTimeout(writeTimeout)
        }

        @JvmStatic
        fun setTimeoutsGlobal(
            connectTimeout: Long,
            readTimeout: Long,
            writeTimeout: Long
        ) {
            instance.setTimeouts(connectTimeout, readTimeout, writeTimeout)
        }

        @JvmStatic
        fun resetGlobalTimeouts() {
            instance.resetTimeouts()
        }
    }

}
