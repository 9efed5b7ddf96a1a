/*
 * Lazily builds a network delegate for the given base URL, sharing the inherited tasks container,
 * and hands it the subclass's runtime class name on attach; restart writes that name into
 * RetrofitClient's shared tag.
 */
package com.lornenex.calverel.app.core.mvp

import android.content.Context
import com.lornenex.calverel.app.core.net.NetDelegate
import com.lornenex.calverel.app.core.net.RetrofitClient

abstract class BasePresenter2<V : MvpView>(
    val mContext: Context,
    private val baseUrl: String
) : BasePresenter<V>() {

    val classTag by lazy { this::class.java.name }

    val apiClient by lazy {
        NetDelegate
            .Builder(baseUrl, mContext)
            .setLoadErrType(79)
            .setLoadType(31)
            .setCompositeDisposable(tasks)
    }

    override fun attachView(view: V) {
        super.attachView(view)
        apiClient.setCtxTag(classTag)
    }

    override fun restart() {
        RetrofitClient.tag = classTag
    }
}
