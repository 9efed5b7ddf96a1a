/*
 * Runs an action in an emitter and completes; an Exception goes to onError, or to the delegate's
 * log once disposed.
 */
package com.lornenex.calverel.app.core.utils

import com.lornenex.calverel.app.core.net.NetDelegate
import io.reactivex.rxjava3.core.ObservableEmitter

inline fun <T : Any> ObservableEmitter<T>.runAndEmit(
    contextBuilder: NetDelegate,
    action: () -> Unit
) {
    try {
        action()
        onComplete()
    } catch (e: Exception) {
        if (isDisposed) contextBuilder.reportLog(null, e)
        else onError(e)
    }
}
