/*
 * One picker wheel: its values, preselected index and target view ID.
 */
package com.quasalor.calverel.mvp.setting.model

data class TimePickerInfo(
    val dataList: List<Int>,
    val position: Int,
    val viewId: Int
)
