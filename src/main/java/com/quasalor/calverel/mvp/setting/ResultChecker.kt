/*
 * Checks a device file-operation result: it throws a RuntimeException when devStatus is 1 and
 * error is not "ok", and otherwise passes Unit on.
 */
package com.quasalor.calverel.mvp.setting

import com.lornenex.calverel.app.device.bean.FileDealWithResultInfo
import io.reactivex.rxjava3.functions.Function

/* 结果检查 */
internal object ResultChecker : Function<FileDealWithResultInfo, Unit> {
    override fun apply(t: FileDealWithResultInfo) {
        if (t.devStatus == 1 && t.error != "ok")
            throw RuntimeException()
    }
}
