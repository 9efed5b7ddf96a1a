/*
 * Adjusts the SSID of the current connect info to match the selected Wi-Fi band option, then asks
 * the device parser to connect with it. The passed object is changed in place before the connect.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.device.bean.CalverelConnectInfo
import com.lornenex.calverel.app.device.bean.CalverelMenuOptionInfo
import calverel.device.DeviceLogicManager
import kotlin.Unit
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

internal class ConnectInfoApplier(
    private val optionInfo: CalverelMenuOptionInfo,
    private val device: NovatekDeviceControlImpl,
) : Function<CalverelConnectInfo, ObservableSource<out Unit>> {
    override fun apply(it: CalverelConnectInfo): ObservableSource<out Unit> {
        it.apply {
            // A139 and VS1 put an underscore in the 5G prefix, and other models use a hyphen.
            val split = if (DeviceLogicManager.isCurrentModelIn("A139", "VS1")) {
                "5G_"
            } else {
                "5G-"
            }
            // Drop the 5G prefix for 2.4G, otherwise add it unless Wi-Fi is off or it is already there
            this.ssid = if (optionInfo.value.contains("2.4G")) {
                it.ssid.replace(split, "")
            } else {
                // For example, option "5G" with ssid "Cam" and the hyphen prefix gives "5G-Cam",
                // while "5G-Cam" stays unchanged.
                if (optionInfo.value != "OFF" && !it.ssid.contains(split)) {
                    "$split${it.ssid}"
                } else {
                    it.ssid
                }
            }
        }
        return device.parser.connect(it)
    }
}
