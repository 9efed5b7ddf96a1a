package com.lornenex.calverel.app.device.bean

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Reply to CMD_WATERMARK_CUSTOM_TXT on plus-spacing models: the watermark text, spaces written as
 * '+'.
 */
@Root(strict = false)
class CustomStampInfo {
    @field:Element(required = false)
    var text: String? = null
}
