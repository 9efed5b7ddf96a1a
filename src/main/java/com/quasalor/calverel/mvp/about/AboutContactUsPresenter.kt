/*
 * Saves a QR code image through AboutManagerImpl and passes the Boolean result to the view's
 * update visibility. The model is built lazily from the presenter's apiClient. A save starts only
 * while a view is attached, and it reports through an observer bound to a NetDelegate built for
 * that view.
 */
package com.quasalor.calverel.mvp.about

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.quasalor.calverel.mvp.about.model.AboutManagerImpl
import com.quasalor.calverel.mvp.about.model.AboutModel
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate

class AboutContactUsPresenter(context: Context) : CalveRelPresenter<AboutVersionView>(context) {

    /**
     * Created on first access to model and kept for the presenter's life.
     */
    private val modelLazy = lazy {
        AboutManagerImpl(getRequestConfig(this))
    }
    val model: AboutModel
        get() = modelLazy.value

    fun saveQrCode(ivQrCode: AppCompatImageView) {
        runIfAttached { view ->
            saveQrCodeTo(this, ivQrCode, view)
        }
    }

    private companion object {
        fun getRequestConfig(presenter: AboutContactUsPresenter): NetDelegate.Builder {
            return presenter.apiClient
        }

        fun saveQrCodeTo(
            presenter: AboutContactUsPresenter,
            ivQrCode: AppCompatImageView,
            view: AboutVersionView
        ) {
            // Sets load type 31 and silent mode on the builder before buildWithView is called on
            // it below, so the delegate is built after these settings.
            getRequestConfig(presenter)
                .setLoadType(31)
                .setSilent()
            presenter.model
                .saveQrCode(ivQrCode)
                .subscribe(QrSaveObserver(view, getRequestConfig(presenter).buildWithView(view)))
        }
    }

    private class QrSaveObserver(
        private val view: AboutVersionView,
        netDelegate: NetDelegate
    ) : BaseObserver<Boolean>(netDelegate) {
        /**
         * A true result shows the view's update item, and false hides it.
         */
        override fun onNext(o: Boolean) {
            view.setUpdateVisible(o)
        }
    }
}
