/*
 * Loads About-screen data through a lazily created AboutManagerImpl and hands results to the
 * attached view. Each request method runs only while a view is attached. It sets a load type on
 * the apiClient builder, subscribes to one model call, and builds the observer's NetDelegate from
 * that builder with the view. The flag check is silent with type 31. The detail load uses type 31
 * and chains app info into the content list. The contents load uses type 0 without silent mode.
 */
package com.quasalor.calverel.mvp.about

import android.content.Context
import com.quasalor.calverel.bean.AboutContentInfo
import com.quasalor.calverel.mvp.about.model.AboutManagerImpl
import com.quasalor.calverel.mvp.about.model.AboutModel
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class AboutManagerPresenter(context: Context) : CalveRelPresenter<AboutContentView>(context) {
    /**
     * Built on first access from the apiClient builder and reused by every later request.
     */
    private val modelLazy = lazy { AboutManagerImpl(getRequestConfig(this)) }
    private val model: AboutModel
        get() = modelLazy.value

    fun requestFlag() {
        runIfAttached { view -> fetchFlag(this, view) }
    }

    fun requestDetail() {
        runIfAttached { view -> fetchAboutDetail(this, view) }
    }

    fun requestContents() {
        runIfAttached { view -> fetchAboutContents(this, view) }
    }

    /**
     * Reading the model here creates it if no request has run yet, to share the log folder.
     */
    fun clearState() {
        getModelOf(this).shareLog()
    }

    private companion object {
        fun getModelOf(presenter: AboutManagerPresenter): AboutModel {
            return presenter.model
        }

        fun getRequestConfig(presenter: AboutManagerPresenter): NetDelegate.Builder {
            return presenter.apiClient
        }

        /**
         * The Boolean from checkUpdate goes to view.setLoading through SwitchResultObserver.
         */
        fun fetchFlag(presenter: AboutManagerPresenter, view: AboutContentView) {
            getRequestConfig(presenter)
                .setLoadType(31)
                .setSilent()
            getModelOf(presenter)
                .checkUpdate()
                .subscribe(SwitchResultObserver(view, getRequestConfig(presenter).buildWithView(view)))
        }

        /**
         * concatMap starts fetchContentList only after fetchAppInfo emits, once for each emission,
         * and keeps the list results in order. The app info value is dropped, and only the lists
         * reach showContents.
         */
        fun fetchAboutDetail(presenter: AboutManagerPresenter, view: AboutContentView) {
            getRequestConfig(presenter)
                .setLoadType(31)
            getModelOf(presenter)
                .fetchAppInfo()
                .concatMap(ContentsMapper(presenter))
                .subscribe(AboutListObserver(view, getRequestConfig(presenter).buildWithView(view)))
        }

        /**
         * Load type 0 is set without setSilent, unlike the other two requests, and the list is
         * fetched on its own without app info.
         */
        fun fetchAboutContents(presenter: AboutManagerPresenter, view: AboutContentView) {
            getRequestConfig(presenter)
                .setLoadType(0)
            getModelOf(presenter)
                .fetchContentList()
                .subscribe(AboutRefreshObserver(view, getRequestConfig(presenter).buildWithView(view)))
        }
    }

    private class SwitchResultObserver(
        private val view: AboutContentView,
        netDelegate: NetDelegate
    ) : BaseObserver<Boolean>(netDelegate) {
        override fun onNext(o: Boolean) {
            view.setLoading(o)
        }
    }

    /**
     * Ignores the Unit it receives and returns a new fetchContentList call each time apply runs.
     */
    private class ContentsMapper(
        private val presenter: AboutManagerPresenter
    ) : Function<Unit, ObservableSource<List<AboutContentInfo>>> {
        override fun apply(o: Unit): ObservableSource<List<AboutContentInfo>> {
            return getModelOf(presenter).fetchContentList()
        }
    }

    private class AboutListObserver(
        private val view: AboutContentView,
        netDelegate: NetDelegate
    ) : BaseObserver<List<AboutContentInfo>>(netDelegate) {
        override fun onNext(aboutList: List<AboutContentInfo>) {
            view.showContents(aboutList)
        }
    }

    /**
     * Does the same as AboutListObserver, but only the contents request uses it.
     */
    private class AboutRefreshObserver(
        private val view: AboutContentView,
        netDelegate: NetDelegate
    ) : BaseObserver<List<AboutContentInfo>>(netDelegate) {
        override fun onNext(aboutList: List<AboutContentInfo>) {
            view.showContents(aboutList)
        }
    }
}
