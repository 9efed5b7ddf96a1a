package com.lornenex.calverel.app.core.mvp

import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment

/**
 * Creates its presenter in onCreate, attaches itself as the view, and releases it in onDestroy.
 */
abstract class MvpDialogFragment<V : MvpView, P : MvpPresenter<V>> : AppCompatDialogFragment(), MvpView {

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
