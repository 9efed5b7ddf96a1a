/*
 * Sets connectStatus to 0 on the given connect info and returns that same instance, changed in
 * place.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CalverelConnectInfo
import io.reactivex.rxjava3.functions.Function

internal object ConnectStatusResetter : Function<CalverelConnectInfo, CalverelConnectInfo> {
    override fun apply(it: CalverelConnectInfo): CalverelConnectInfo {
        it.connectStatus = 0
        return it
    }
}
