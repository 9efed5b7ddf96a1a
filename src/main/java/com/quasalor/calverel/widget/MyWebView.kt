/*
 * Configures a WebView when it is built: its own page client, its own progress client and a fixed
 * set of settings. Links that pass URLUtil.isValidUrl load in this same view, and any other URI
 * goes to an external activity. The progress client shows, updates and hides a ProgressBar that
 * callers may attach at any time with setProgressBar. Both clients are created lazily, the first
 * time the init block reads them.
 */
package com.quasalor.calverel.widget

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

class MyWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : WebView(context, attrs, defStyle) {

    /**
     * Declared above the init block so its delegate already exists when init reads it.
     */
    private val webClientHolder: WebViewClient by lazy {
        object : WebViewClient() {

            override fun onPageFinished(webView: WebView?, s: String?) {
                super.onPageFinished(webView, s)
            }

            override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, s, bitmap)
            }

            override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
                // Web links are loaded in this same view; other schemes are handed to an app that
                // can open them. Returning true stops the WebView's default handling.
                val uri = request?.url ?: return false
                if (URLUtil.isValidUrl(uri.toString())) {
                    webView?.loadUrl(uri.toString())
                } else {
                    // NEW_TASK lets the start work even when the context is not an activity. If no
                    // app can handle the URI the error is swallowed, and true is still returned,
                    // so the current page stays.
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                return true
            }

        }
    }

    /**
     * Stays null until setProgressBar is called.
     */
    private var progressBar: ProgressBar? = null

    /**
     * This is optional. Without a bar the progress callback does nothing.
     */
    fun setProgressBar(progressBar: ProgressBar) {
        this.progressBar = progressBar
    }

    private val chromeClientHolder: WebChromeClient by lazy {
        object : WebChromeClient() {

            override fun onProgressChanged(webView: WebView?, i: Int) {
                // 100 means the load is complete, so the bar hides; any lower value shows the bar
                // with that progress.
                if (i == 100) {
                    progressBar?.visibility = View.GONE
                } else {
                    progressBar?.visibility = View.VISIBLE
                    progressBar?.progress = i
                }
                super.onProgressChanged(webView, i)
            }

        }
    }

    /**
     * Runs after the property initializers above, so both lazy holders are ready to be built here.
     */
    init {
        webViewClient = webClientHolder
        webChromeClient = chromeClientHolder
        applyWebSettings()
    }

    /**
     * Public, so callers can apply the same settings again later.
     */
    fun applyWebSettings() {
        settings.run {
            javaScriptEnabled = true

            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            setSupportZoom(false)
            builtInZoomControls = false
            useWideViewPort = true
            setSupportMultipleWindows(false)
            loadWithOverviewMode = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
            // Pages are always fetched from the network, never from the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

    }
}
