/*
 * Wraps one optional File element so a parsed entry can hold a single file record.
 */
package com.lornenex.calverel.app.device.bean

import org.simpleframework.xml.Element

data class CalverelFile(
    @field:Element(name = "File", required = false)
    var fileInfo: CalverelFileInfo? = null
)
