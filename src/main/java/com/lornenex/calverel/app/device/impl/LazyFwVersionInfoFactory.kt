/*
 * Each invoke builds a new FwVersionInfoImpl from the held network builder, and nothing is cached.
 */
package com.lornenex.calverel.app.device.impl

import com.lornenex.calverel.app.core.net.NetDelegate

internal class LazyFwVersionInfoFactory(
    private val builder: NetDelegate.Builder,
) : () -> FwVersionInfoImpl {
    override fun invoke(): FwVersionInfoImpl {
        return FwVersionInfoImpl(
            builder,
        )
    }
}
