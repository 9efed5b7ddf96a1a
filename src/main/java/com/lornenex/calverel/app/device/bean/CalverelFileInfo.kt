/*
 * Holds one file record's XML fields; every element is optional, so absent ones keep the defaults
 * below.
 */
package com.lornenex.calverel.app.device.bean

import org.simpleframework.xml.Element

data class CalverelFileInfo(
    @field:Element(name = "NAME", required = false)
    var name: String? = null,
    @field:Element(name = "FPATH", required = false)
    var fpath: String? = null,
    @field:Element(name = "SIZE", required = false)
    var size: Long = 0,
    @field:Element(name = "TIMECODE", required = false)
    var timeCode: Long = 0,
    @field:Element(name = "TIME", required = false)
    var time: String? = null,
    @field:Element(name = "ATTR", required = false)
    var attr: String? = null,
    @field:Element(name = "LOCK", required = false)
    var lock: Int = -1,
)
