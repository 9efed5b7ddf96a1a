/*
 * Logs the duration of each OkHttp call. callStart stores System.nanoTime() in a concurrent map
 * keyed by the Call. callEnd removes it and logs elapsed milliseconds, and callFailed removes it
 * and logs the URL with the exception.
 */
package app.http.interceptor

import com.lornenex.calverel.app.core.net.RetrofitClient
import com.lornenex.calverel.app.core.utils.Logger
import okhttp3.Call
import okhttp3.EventListener
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * 自定义 EventListener，用于记录网络请求的耗时
 * 整个请求过程（从开始发起请求到最终得到返回的整个生命周期）
 */
class TimingEventListener : EventListener() {

    companion object {
        const val TAG = "TimingEventListener"
    }

    /**
     * The start time is kept per call, so callEnd finds it on whichever thread it runs.
     */
    private val callStartNanosByCall = ConcurrentHashMap<Call, Long>()

    override fun callStart(call: Call) {
        super.callStart(call)
        // A start time is stored only while RetrofitClient.isEnabled is true at call start.
        if (RetrofitClient.isEnabled) {
            val url = call.request().url.toString()
            callStartNanosByCall[call] = System.nanoTime()
            val message = "开始请求：$url"
            Logger.debug(TAG, message)
        }
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        if (RetrofitClient.isEnabled) {
            val url = call.request().url.toString()
            // Without a stored start, startNanos becomes 0 and tookMs is System.nanoTime() itself
            // expressed in milliseconds.
            val startNanos = callStartNanosByCall.remove(call) ?: 0L
            // Integer division truncates, for example 250,900,000 ns gives 250 ms.
            val tookMs = (System.nanoTime() - startNanos) / 1000000
            val message = "请求成功：[$url],耗时: ${tookMs}ms"
            Logger.debug(TAG, message)
        }
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        // The entry is removed whatever the flag says, so failed calls leave nothing behind in the
        // map.
        callStartNanosByCall.remove(call)
        if (RetrofitClient.isEnabled) {
            val message = "请求失败：${call.request().url}"
            Logger.error(TAG, message, ioe)
        }
    }
}
