package com.lornenex.calverel.app.device.bean

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Reply to CMD_GET_PLATE_NUMBER on plus-spacing models: the plate text, spaces written as '+'.
 */
@Root(strict = false)
class CarNumberInfo {
    @field:Element(required = false)
    var plateNumber: String? = null
}
