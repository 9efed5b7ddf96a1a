/*
 * Maps a LIST XML element onto seventeen optional string fields, kw1 through kw17, using the
 * Simple XML framework. Each field is read from the child element with the same name. A child that
 * is absent leaves its field null, and no field is checked or converted after parsing.
 */
package com.lornenex.calverel.app.device.bean

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "LIST", strict = false)
data class CalverelAiSpeechInfo(
    @field:Element(name = "kw1", required = false)
    var kw1: String? = null,
    @field:Element(name = "kw2", required = false)
    var kw2: String? = null,
    @field:Element(name = "kw3", required = false)
    var kw3: String? = null,
    @field:Element(name = "kw4", required = false)
    var kw4: String? = null,
    @field:Element(name = "kw5", required = false)
    var kw5: String? = null,

    @field:Element(name = "kw6", required = false)
    var kw6: String? = null,
    @field:Element(name = "kw7", required = false)
    var kw7: String? = null,
    @field:Element(name = "kw8", required = false)
    var kw8: String? = null,
    @field:Element(name = "kw9", required = false)
    var kw9: String? = null,
    @field:Element(name = "kw10", required = false)
    var kw10: String? = null,

    @field:Element(name = "kw11", required = false)
    var kw11: String? = null,
    @field:Element(name = "kw12", required = false)
    var kw12: String? = null,
    @field:Element(name = "kw13", required = false)
    var kw13: String? = null,
    @field:Element(name = "kw14", required = false)
    var kw14: String? = null,
    @field:Element(name = "kw15", required = false)
    var kw15: String? = null,

    @field:Element(name = "kw16", required = false)
    var kw16: String? = null,
    @field:Element(name = "kw17", required = false)
    var kw17: String? = null,
)
