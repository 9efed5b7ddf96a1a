/*
 * Loads the language list from LanguageSetImpl and shows it in the attached view. The model is
 * built lazily from the presenter's apiClient builder. requestLanguages does nothing without an
 * attached view.
 */
package com.quasalor.calverel.mvp.about

import android.content.Context
import com.quasalor.calverel.bean.LanguageInfo
import com.quasalor.calverel.mvp.about.model.LanguageSetImpl
import com.lornenex.calverel.app.core.mvp.CalveRelPresenter
import com.lornenex.calverel.app.core.net.BaseObserver
import com.lornenex.calverel.app.core.net.NetDelegate

class SetLanguagePresenter(context: Context) : CalveRelPresenter<AboutListView>(context) {

    /**
     * Created on the first read of model and reused afterwards.
     */
    private val modelLazy = lazy { LanguageSetImpl(getRequestConfig(this)) }
    val model: LanguageSetImpl
        get() = modelLazy.value

    fun requestLanguages() {
        runIfAttached { view -> fetchLanguages(this, view) }
    }

    private companion object {
        fun getRequestConfig(presenter: SetLanguagePresenter): NetDelegate.Builder {
            return presenter.apiClient
        }

        /**
         * Sets load type 31, without silent mode, before the view-bound NetDelegate is built from
         * the same builder call.
         */
        fun fetchLanguages(presenter: SetLanguagePresenter, view: AboutListView) {
            getRequestConfig(presenter)
                .setLoadType(31)
            presenter.model
                .languages
                .subscribe(LanguageListObserver(view, getRequestConfig(presenter).buildWithView(view)))
        }
    }

    private class LanguageListObserver(
        private val view: AboutListView,
        netDelegate: NetDelegate
    ) : BaseObserver<List<LanguageInfo>>(netDelegate) {
        /**
         * Hands the list to showContentList unchanged, with no sorting or filtering.
         */
        override fun onNext(dataList: List<LanguageInfo>) {
            view.showContentList(dataList)
        }
    }
}
