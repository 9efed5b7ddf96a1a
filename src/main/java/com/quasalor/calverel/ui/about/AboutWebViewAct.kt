/*
 * Shows a web page whose URL and toolbar title come from the intent. On a fresh start, a missing
 * title id or URL closes the screen. After recreation, it uses the saved URL, title and WebView
 * state instead of reloading. Pause, resume and destroy are passed on to the WebView, and
 * onSaveInstanceState saves what the restore path reads.
 */
package com.quasalor.calverel.ui.about

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quasalor.calverel.databinding.AboutWebViewBinding
import me.yokeyword.fragmentation.SupportActivity
import app.resources.AppResources
import com.gyf.immersionbar.ImmersionBar

class AboutWebViewAct : SupportActivity() {

    private lateinit var mWebViewBinding: AboutWebViewBinding

    /**
     * -1 means no title id. Only the fresh-start path sets this field.
     */
    private var titleResId = -1
    private var title: String? = null

    /**
     * This is assigned only once a non-null URL is found. Each path that finds none finishes and
     * returns first.
     */
    private lateinit var mUrl: String

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_URL = "url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mWebViewBinding = AboutWebViewBinding.inflate(layoutInflater)
        setContentView(mWebViewBinding.root)

        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(AppResources.Id.toolbar)
            .statusBarDarkFont(true)
            .init()

        mWebViewBinding.toolbar.setNavigationOnClickListener(this::onNavigationClick)

        // The saved URL is used first and the intent's URL is the fallback. A null saved title
        // makes getString return the "" default, which gives the toolbar an empty title.
        if (savedInstanceState != null) {
            var localUrl = savedInstanceState.getString(KEY_URL)
            if (localUrl == null)
                localUrl = intent.getStringExtra(KEY_URL)
            if (localUrl == null) {
                finish()
                return
            }
            this.mUrl = localUrl

            title = savedInstanceState.getString(KEY_TITLE, "")
            mWebViewBinding.webView.restoreState(savedInstanceState)
            title?.let { mWebViewBinding.toolbar.setCenterTitle(it) }
        } else {
            // The title extra is an Int id that is passed to setCenterTitle, not text.
            titleResId = intent.getIntExtra(KEY_TITLE, -1)
            if (titleResId == -1) {
                finish()
                return
            }
            val localUrl: String? = intent.getStringExtra(KEY_URL)
            if (localUrl == null) {
                finish()
                return
            }
            this.mUrl = localUrl

            mWebViewBinding.toolbar.setCenterTitle(titleResId)
            mWebViewBinding.webView.setProgressBar(mWebViewBinding.progressBar)
            mWebViewBinding.webView.loadUrl(mUrl)

            // For these pages the toolbar title is taken from the loaded document
            if (mUrl.contains("beian")) {
                val webViewClient: WebViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // The script result comes back JSON-encoded, so a page title Home arrives
                        // as "Home" with quotes. The replace call removes every double quote in
                        // it.
                        view!!.evaluateJavascript(
                            "document.title"
                        ) { value ->
                            title = value!!.replace("\"", "")
                            title?.let { mWebViewBinding.toolbar.setCenterTitle(it) }
                        }
                    }
                }
                // Only these URLs get a client from this screen.
                mWebViewBinding.webView.webViewClient = webViewClient
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mWebViewBinding.webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        mWebViewBinding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mWebViewBinding.webView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Together with the URL and title, this is everything the restore branch of onCreate
        // reads.
        mWebViewBinding.webView.saveState(outState)
        outState.putString(KEY_URL, mUrl)
        outState.putString(KEY_TITLE, title)
    }

    private fun onNavigationClick(v: View) {
        finish()
    }

}
