package com.lornenex.calverel.app.core.mvp

import android.os.Bundle
import me.yokeyword.fragmentation.SupportActivity

/**
 * Creates its presenter in onCreate, attaches itself as the view, and releases it in onDestroy.
 */
abstract class MvpActivity<V : MvpView, P : MvpPresenter<V>> : SupportActivity(), MvpView {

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
