/*
 * Supplies a main-looper Handler whose messages are asynchronous, so sync barriers do not hold
 * them back.
 */
package com.lornenex.calverel.app.device.service

import android.os.Handler
import android.os.Looper
import androidx.core.os.HandlerCompat

object MainHandlerFactory: kotlin.jvm.functions.Function0<Handler> {
    override fun invoke(): Handler = HandlerCompat.createAsync(Looper.getMainLooper())
}
