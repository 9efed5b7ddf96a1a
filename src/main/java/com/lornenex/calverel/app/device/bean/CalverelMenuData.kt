/*
 * Plain menu entry holder with no XML or database annotations.
 */
package com.lornenex.calverel.app.device.bean

data class CalverelMenuData(
    val cmdId: Int,
    val cmd: String,
    val cmdKey: String,
    val version: String?,
    val groupTag: Int,
    val content: String
)
