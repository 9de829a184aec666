/*
 * Shows a web page inside the app, using a URL and a title that newIntent puts into the launching
 * intent as extras. initViewsAndEvents reads both extras, fills in the toolbar and configures the
 * layout's WebView. It loads the URL only if the URL passes a format check. A WebChromeClient
 * copies load progress into the progress bar. The back key steps back through the WebView's
 * history before the screen closes.
 */
package com.melrira.prophet.ui.aty

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar

import com.gyf.barlibrary.ImmersionBar
import com.melrira.framework.util.ToastUtils
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdAty
import com.melrira.prophet.interf.MyDownLoadListener

import kotlinx.android.synthetic.main.aty_web.*

class ProtocolAty : BaseHdAty() {

    // Holds the argUrl extra, or null when the intent lacks it; it is read once in
    // initViewsAndEvents.
    private var webUrl: String? = null
    private var webTitle: String? = null

    override fun getLayoutId(): Int {
        return R.layout.aty_web
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        // Both extras are read before initToolBar, because initToolBar decides the title text from
        // webTitle.
        webUrl = intent.getStringExtra(argUrl)
        webTitle = intent.getStringExtra(argTitle)
        initToolBar()

        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache, so the page
        // always shows the current server copy.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.builtInZoomControls = false
        webView.settings.setSupportMultipleWindows(true)
        // With loadWithOverviewMode below, the page is laid out at its viewport width and then
        // zoomed out to fit the screen width.
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.setSupportZoom(false)
        webView.settings.pluginState = WebSettings.PluginState.ON
        webView.settings.domStorageEnabled = true
        webView.settings.loadsImagesAutomatically = true
        webView.settings.allowFileAccess = false
        // mixedContentMode exists only from API 21, so the setting is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Returns early when the layout has no progressBar. The bar stays visible at
                // values such as 40 and is hidden once progress reaches 100.
                if (findViewById<View>(R.id.progressBar) == null) return
                try {
                    if (newProgress == 100) {
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    } else {
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    }
                    findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                } catch (e: Exception) {
                }
            }
        }

        // Loads only when the URL passes Android's web URL pattern or URLUtil's check; otherwise,
        // a null URL included, a toast is shown and the page stays blank.
        if (Patterns.WEB_URL.matcher(webUrl.orEmpty()).matches() || URLUtil.isValidUrl(webUrl)) {
            webView.loadUrl(webUrl!!)
        } else {
            ToastUtils.showNormal("链接有误,无法显示")
        }

        // File downloads requested by the page are passed to MyDownLoadListener together with this
        // activity.
        webView.setDownloadListener(MyDownLoadListener(this))
    }

    private fun initToolBar() {
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // A null or empty title leaves tv_title with the text the layout gave it.
        if (!TextUtils.isEmpty(webTitle)) {
            tv_title.text = webTitle
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white) //顶部状态栏颜色
            .statusBarDarkFont(true)
            .init()
    }

    fun canGoBack(): Boolean {
        // The webView null check lets this be called when the view is not available.
        return webView != null && webView.canGoBack()
    }

    // Each back press undoes one page of WebView history. The activity closes only when there is
    // no history left.
    override fun onBackPressed() {
        if (canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        private const val argUrl = "arg_url"
        private const val argTitle = "arg_title"

        /**
         * The extra keys must match the ones read in initViewsAndEvents. A null url still opens
         * the screen, but it then shows the toast and no page.
         */
        fun newIntent(context: Context, url: String?, title: String?): Intent {
            val intent = Intent(context, ProtocolAty::class.java)
            intent.putExtra(argUrl, url)
            intent.putExtra(argTitle, title)
            return intent
        }
    }

}
