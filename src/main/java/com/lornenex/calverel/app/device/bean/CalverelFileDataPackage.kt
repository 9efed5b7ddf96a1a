/*
 * Collects repeated ALLFile entries, each wrapping one file record.
 */
package com.lornenex.calverel.app.device.bean

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * A non-strict root ignores unmapped elements, and the inline list has no wrapper element.
 */
@Root(strict = false)
data class CalverelFileDataPackage(
    @field:ElementList(
        name = "ALLFile",
        inline = true,
        entry = "ALLFile",
        required = false
    )
    var allFile: ArrayList<CalverelFile>? = null
)
