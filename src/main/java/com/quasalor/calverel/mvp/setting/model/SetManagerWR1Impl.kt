/*
 * Adds nothing to the common setting manager; every behaviour is inherited unchanged.
 */
package com.quasalor.calverel.mvp.setting.model

import com.lornenex.calverel.app.core.net.NetDelegate

class SetManagerWR1Impl
constructor(builder: NetDelegate.Builder) :
    SetManagerCommonImpl(builder) {
}
