/*
 * Creates a new WeakReference to the given connection on each invoke, so holders do not keep it
 * alive.
 */
package com.lornenex.calverel.app.device.service

import java.lang.ref.WeakReference

class WeakAppRefFactory(private val app: CalverelConnection) : kotlin.jvm.functions.Function0<WeakReference<CalverelConnection>> {
    override fun invoke(): WeakReference<CalverelConnection> = WeakReference(app)
}
