/*
 * Adapts the common settings manager for one device in three places: system-info values,
 * single-item refresh and the recording-resolution list entry. Several lookups take their option
 * source from an other-content string split by DeviceLogicManager.getCmdContents, reading
 * resolution from the second part instead of the plain status.
 */
package com.quasalor.calverel.mvp.setting.model

import com.quasalor.calverel.bean.SettingItemContent
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.device.bean.CalverelMenuData

import calverel.device.DeviceLogicManager

import io.reactivex.rxjava3.core.Observable
import com.quasalor.calverel.mvp.setting.model.MenuUtils.translate

class SetManagerT130Impl constructor(builder: NetDelegate.Builder) : SetManagerCommonImpl(builder) {
    override fun getItemInfo(
        calverelMenuInfo: CalverelMenuData,
        itemValue: String?
    ): Pair<Int, String?> {
        return if (calverelMenuInfo.cmdKey == "CMD_SYSTEM_INFO" && ((itemValue?.contains("\n") == true) || (itemValue?.startsWith(
                "rear", true
            ) == true))
        ) {
            if (mCameraInfo == "F+I") {
                Pair(
                    3,
                    itemValue?.split("\n")?.get(0)!!,
                )
            } else {
                super.getItemInfo(calverelMenuInfo, itemValue)
            }
        } else {
            super.getItemInfo(calverelMenuInfo, itemValue)
        }
    }

    override fun getUpdatedItem(itemContent: SettingItemContent): Observable<SettingItemContent> {
        return createObservableOnSubscribe { emitter ->
            try {
                val calverelMenuInfo =
                    mCalverelMenuSetInfoImpl.getMenuInfo(itemContent.cmd!!)
                val itemInc = if (calverelMenuInfo.otherContent != null) {
                    //如果是曝光参数，则使用 F
                    val currentCamera =
                        if ("CMD_SET_EXPOSURE" == (itemContent.parentItemContent?.cmdKey)) {
                            "F"
                        } else {
                            mCameraInfo
                        }
                    val cmdKeyValue = itemContent.cmdKey!!
                    val spliteContent = DeviceLogicManager.getCmdContents(
                        calverelMenuInfo.otherContent,
                        cmdKeyValue
                    )
                    mCalverelMenuOptionImpl.getOptionItemInfo(
                        itemContent.cmdId,
                        currentCamera,
                        if (itemContent.cmdKey == "CMD_RECORD_RESOLUTION") {
                            // Resolution takes the second split part and other commands the first.
                            // A shorter array throws and is handled by the catch below.
                            spliteContent[1]
                        } else {
                            spliteContent[0]
                        }
                    )
                } else {
                    mCalverelMenuOptionImpl.getOptionItemInfo(
                        itemContent.cmdId,
                        if (itemContent.cmdKey == "CMD_CHANGE_VIDEO_SOURCE") {
                            mCameraInfo
                        } else {
                            "F"
                        },
                        calverelMenuInfo.status
                    )
                }
                itemContent.itemKey = itemInc.index
                itemContent.itemVal =
                    itemInc.value.translate(mContext, itemContent.cmdKey)
                emitter.onNext(itemContent)
                emitter.onComplete()
            } catch (e: Exception) {
                // An error is not pushed into a disposed emitter, where RxJava would send it to
                // the global error handler. It goes to reportLog instead.
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    override fun handelListLogic(list: MutableList<SettingItemContent>, values: Map<String, String?>) {
        //录像分辨率，需要另外属性组件的值
        list.forEach {
            if ("CMD_RECORD_RESOLUTION" == it.cmdKey) {
                //选项数据展示
                val calverelMenuInfo = mCalverelMenuSetInfoImpl.getMenuInfo(it.cmd!!)
                if (calverelMenuInfo.otherContent == null) {
                    // Items without other content are skipped, and the loop moves on.
                    return@forEach
                }
                val spliteContent: Array<String> = DeviceLogicManager.getCmdContents(
                    calverelMenuInfo.otherContent!!,
                    it.cmdKey
                )

                val itemInc = mCalverelMenuOptionImpl.getOptionItemInfo(
                    it.cmdId,
                    mCameraInfo,
                    spliteContent[1]
                )
                //选项值为空时，取 values 中的值
                var options: String? = itemInc.value.takeIf { value -> value.isNotEmpty() }
                // An empty option value falls back to the raw entry in values. If that is also
                // missing, itemVal becomes null.
                if (options == null) {
                    options = values[it.cmdKey]
                }
                it.itemKey = itemInc.index
                it.itemVal = options?.let { value -> value.translate(mContext, it.cmdKey) }
                // Returns from handelListLogic itself, so only the first resolution item with
                // other content is filled in.
                return
            }
        }
    }
}
