/*
 * Holds the values read from a Function XML element about cameras: a command, a status, three
 * sensor values and a total count.
 */
package com.lornenex.calverel.app.device.bean

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Unknown children are ignored. A missing Total stays 0 and a missing string stays null. Total is
 * converted to Int, so its text must be a whole number.
 */
@Root(name = "Function", strict = false)
data class CalverelCameraInfo(
    @field:Element(name = "Cmd", required = false)
    var cmd: String? = null,
    @field:Element(name = "Status", required = false)
    var status: String? = null,

    @field:Element(name = "FrontSensor", required = false)
    var frontSensor: String? = null,
    @field:Element(name = "InteriorSensor", required = false)
    var interiorSensor: String? = null,
    @field:Element(name = "RearSensor", required = false)
    var rearSensor: String? = null,


    // 总共的摄像头数量
    @field:Element(name = "Total", required = false)
    var total: Int = 0,
)
