/*
 * A settings manager that keeps all behaviour of SetManagerCommonImpl unchanged.
 */
package com.quasalor.calverel.mvp.setting.model

import com.lornenex.calverel.app.core.net.NetDelegate

class SetManagerG1WSImpl(builder: NetDelegate.Builder) : SetManagerCommonImpl(builder)
