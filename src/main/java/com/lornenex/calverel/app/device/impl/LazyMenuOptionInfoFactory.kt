/*
 * Each invoke constructs a new CalverelMenuOptionInfoImpl from the held network builder, so
 * callers must keep the instance themselves.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.core.net.NetDelegate

internal class LazyMenuOptionInfoFactory(
    private val builder: NetDelegate.Builder,
) : () -> CalverelMenuOptionInfoImpl {
    override fun invoke(): CalverelMenuOptionInfoImpl {
        return CalverelMenuOptionInfoImpl(
            builder,
        )
    }
}
