/*
 * Fetches the guide GIF list for a device model and hands it to the view. loadGuides runs
 * fetchGuides only through runIfAttached. fetchGuides sets the apiClient load type to 0 and
 * subscribes to guideModel.observeGuideGifs. Each emitted list goes to showGuideGifs.
 */
package com.quasalor.calverel.mvp.guide

import android.content.Context
import com.quasalor.calverel.bean.GuideGifInfo
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import device.model.DeviceModelListImpl

/**
 * 引导页主持者，用于获取引导GIF列表。
 */
class GuidePresenter(context: Context) : CalveRelPresenter<GuideView>(context) {

    /**
     * Created on first use and shares the presenter's apiClient.
     */
    private val guideModel: DeviceModelListImpl by lazy {
        DeviceModelListImpl(apiClient)
    }

    /**
     * 加载对应型号的GIF资源集合。
     */
    fun loadGuides(model: String) {
        runIfAttached {
            fetchGuides(model, it)
        }
    }

    private fun fetchGuides(model: String, view: GuideView) {
        apiClient.setLoadType(0)
        guideModel.observeGuideGifs(model)
            .subscribe(object : BaseObserver<List<GuideGifInfo>>(apiClient.buildWithView(view)) {
                override fun onNext(dataList: List<GuideGifInfo>) {
                    view.showGuideGifs(dataList)
                }
            })
    }
}
