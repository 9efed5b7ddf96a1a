/*
 * Stores a saved network connection as a Room row keyed by ssid, so entries with the same ssid
 * share one key.
 */
package com.lornenex.calverel.app.device.bean

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Room needs a constructor whose parameters all map to columns. The primary constructor includes
 * the ignored connectStatus, so only the six-parameter form fits.
 */
@Entity
data class CalverelConnectInfo(
    @PrimaryKey
    var ssid: String,
    val mac: String?,
    var password: String,
    val isSelected: Boolean,
    val createTime: Long,
    @Ignore
    var connectStatus: Int,
    var model: String?,
) {
    // connectStatus is not stored, so this form starts it at -1
    constructor(
        ssid: String,
        mac: String?,
        password: String,
        isSelected: Boolean,
        createTime: Long,
        model: String?,
    ) : this(ssid, mac, password, isSelected, createTime, -1, model)
}
