package com.lornenex.calverel.app.core.mvp

import android.os.Bundle
import me.yokeyword.fragmentation.SupportFragment

/**
 * Creates its presenter in onCreate, attaches itself as the view, and releases it in onDestroy.
 */
abstract class MvpFragment<V : MvpView, P : MvpPresenter<V>> : SupportFragment(), MvpView {

    lateinit var presenter: P

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = createPresenter()
        presenter.attachView(this as V)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }
}
