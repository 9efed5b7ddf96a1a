package com.lornenex.calverel.app.core.mvp

interface MvpPresenter<V : MvpView> {
    fun attachView(view: V)

    fun detachView()

    /** Drops the requests still running, e.g. when the user cancels the loading dialog. */
    fun cancel()

    fun destroy()
}
