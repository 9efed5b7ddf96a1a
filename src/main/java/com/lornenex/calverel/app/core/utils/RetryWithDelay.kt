/*
 * Has the shape retryWhen takes: only timeout failures are retried, up to maxRetries, each after
 * delayMillis, and only while the current Wi-Fi info has a non-empty SSID; anything else ends the
 * chain with the original error.
 */
package com.lornenex.calverel.app.core.utils

import android.util.Log
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import model.WifiSsidBssid
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * 请求失败 重试机制
 *
 */
class RetryWithDelay(private val maxRetries: Int, private val delayMillis: Int) :
    Function<Observable<Throwable>, ObservableSource<*>> {
    companion object {
        const val TAG = "TimeoutRetryWithDelay"
    }

    /**
     * Never reset and shared by every subscription using this instance, so with maxRetries 3 the
     * fourth timeout overall ends in an error.
     */
    private var retryCount = 0
    override fun apply(attempts: Observable<Throwable>): ObservableSource<*> {
        // concatMap handles failures one at a time; an item from the returned source resubscribes
        // upstream, while an error ends the chain.
        return attempts.concatMap(object : Function<Throwable, ObservableSource<out Long>> {
            override fun apply(throwable: Throwable): ObservableSource<out Long> {
                if (throwable is SocketTimeoutException || throwable is TimeoutException) {
                    // Incremented before the check: with maxRetries 2, counts 1 and 2 retry and
                    // count 3 fails.
                    retryCount++
                    return if (retryCount <= maxRetries) {
                        //请求超时
                        return NetManagerUtils.getInstance(BaseUtils.context).observeWifiInfo()
                            .concatMap(object : Function<WifiSsidBssid, ObservableSource<out Long>> {
                                // Each Wi-Fi info emitted yields one delayed retry.
                                override fun apply(wifiInfo: WifiSsidBssid):  ObservableSource<out Long>{
                                    Log.e(TAG, "apply: 重试[$retryCount]")
                                    return if (wifiInfo.ssid.isEmpty()) {
                                        Observable.error(throwable)
                                    } else {
                                        Observable.timer(
                                            delayMillis.toLong(),
                                            TimeUnit.MILLISECONDS
                                        )
                                    }
                                }
                            })
                    } else {
                        Observable.error(throwable)
                    }
                }
                return Observable.error(throwable)
            }
        })

    }


}
