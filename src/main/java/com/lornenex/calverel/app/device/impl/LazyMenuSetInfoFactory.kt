/*
 * Each invoke constructs a new CalverelMenuSetInfoImpl from the stored network builder, and no
 * instance is reused.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.core.net.NetDelegate

internal class LazyMenuSetInfoFactory(
    private val builder: NetDelegate.Builder,
) : () -> CalverelMenuSetInfoImpl {
    override fun invoke(): CalverelMenuSetInfoImpl {
        return CalverelMenuSetInfoImpl(
            builder,
        )
    }
}
