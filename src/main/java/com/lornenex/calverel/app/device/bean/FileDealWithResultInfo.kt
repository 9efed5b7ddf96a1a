/*
 * A reply body read by Simple XML; every element is optional, so a missing tag leaves its default
 * of 0 or null instead of failing the parse.
 */
package com.lornenex.calverel.app.device.bean

import org.simpleframework.xml.Element

data class FileDealWithResultInfo(
    @field:Element(name = "Status", required = false)
    var status: Int = 0,
    @field:Element(name = "DevStatus", required = false)
    var devStatus: Int = 0,
    @field:Element(name = "Error", required = false)
    var error: String? = null,
    @field:Element(name = "TotalNum", required = false)
    var totalNum: Int = 0,
    @field:Element(name = "CurNum", required = false)
    var curNum:Int = 0
)
