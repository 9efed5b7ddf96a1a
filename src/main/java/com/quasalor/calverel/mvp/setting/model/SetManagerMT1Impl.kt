/*
 * Adjusts the common settings manager for one device. Parking mode is always reported off, and the
 * recording-resolution item in a settings list gets its selected option from the menu status for
 * the current camera.
 */
package com.quasalor.calverel.mvp.setting.model

import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.NetDelegate

import io.reactivex.rxjava3.core.Observable
import com.quasalor.calverel.mvp.setting.model.MenuUtils.translate

class SetManagerMT1Impl constructor(builder: NetDelegate.Builder) : SetManagerCommonImpl(builder) {
    override fun getParkingModeStatus(): Observable<Boolean> {
        return Observable.just(false)
    }

    override fun handelListLogic(list: MutableList<SettingItemContent>, values: Map<String, String?>) {
        //录像分辨率，需要另外属性组件的值
        list.forEach {
            if ("CMD_RECORD_RESOLUTION" == it.cmdKey) {
                //选项数据展示
                val calverelMenuInfo = mCalverelMenuSetInfoImpl.getMenuInfo(it.cmd!!)
                // The option is resolved from the raw status string for mCameraInfo.
                val itemInc = mCalverelMenuOptionImpl.getOptionItemInfo(
                    it.cmdId,
                    mCameraInfo,
                    calverelMenuInfo.status
                )
                it.itemKey = itemInc.index
                it.itemVal = itemInc.value.translate(mContext, it.cmdKey)
            }
        }
    }
}
