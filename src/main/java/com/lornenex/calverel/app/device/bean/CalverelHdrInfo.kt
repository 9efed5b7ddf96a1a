/*
 * Maps a Function XML element that carries a command with its status and its start and end values
 * as strings.
 */
package com.lornenex.calverel.app.device.bean

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Non-strict, so extra child elements are ignored.
 */
@Root(name = "Function", strict = false)
data class CalverelHdrInfo(
    @field:Element(name = "Cmd", required = false)
    var cmd: String? = null,
    @field:Element(name = "Status", required = false)
    var status: String? = null,
    @field:Element(name = "Start", required = false)
    var start: String? = null,
    @field:Element(name = "End", required = false)
    var end: String? = null,
)
