/*
 * Three flags for which remote folder kinds exist, all false by default.
 */
package com.lornenex.calverel.app.device.bean

data class RemoteFolderInfo(
    val hasSdCardFolder: Boolean = false,
    val hasSsdFolder: Boolean = false,
    val hasEmmcFolder: Boolean = false
)
