package com.lornenex.calverel.app.core.mvp

import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.lang.ref.WeakReference

/**
 * Holds the attached view weakly and the presenter's running requests in tasks.
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V> {

    val tasks = CompositeDisposable()

    private var viewRef: WeakReference<V>? = null

    override fun attachView(view: V) {
        viewRef = WeakReference(view)
    }

    override fun detachView() {
        viewRef = null
    }

    open fun restart() {
    }

    override fun cancel() {
        tasks.clear()
    }

    override fun destroy() {
        detachView()
        tasks.dispose()
    }

    /** Runs block with the view, only while a view is attached. */
    fun runIfAttached(block: (V) -> Unit) {
        viewRef?.get()?.let(block)
    }
}
