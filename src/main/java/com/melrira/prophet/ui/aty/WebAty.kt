/*
 * Shows one web page in a WebView under a toolbar, taking the URL and title as intent extras that
 * newIntent packs. initViewsAndEvents reads the extras, sets up the toolbar and the WebView
 * settings, then installs two clients: a chrome client that drives the progress bar and a view
 * client that keeps http(s) links in the view and hands other schemes to external apps. It then
 * loads the URL only if it passes validation. Back presses step through the WebView history before
 * closing the screen.
 */
package com.melrira.prophet.ui.aty

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.gyf.barlibrary.ImmersionBar
import com.melrira.framework.util.ToastUtils
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdAty
import com.melrira.prophet.interf.MyDownLoadListener

import kotlinx.android.synthetic.main.aty_web.*

class WebAty : BaseHdAty() {
    //页面接收的参数
    private var webUrl : String ?=null
    private var webTitle: String ?=null

    override fun getLayoutId(): Int {
        return R.layout.aty_web
    }
    /**
     * 初始化沉浸式状态栏
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)//状态栏颜色，不写默认透明色
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .init()
    }

    /**
     * 初始化控件
     */
    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        // Both extras are read under the keys newIntent writes, and are null when the caller
        // passed null or never set them.
        webUrl = intent.getStringExtra(argUrl)
        webTitle = intent.getStringExtra(argTitle)
        // initToolBar reads webTitle, so it must run after the extras are read.
        initToolBar()
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        //不加载缓存内容
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //设置编码格式
        webView.settings.defaultTextEncodingName = "UTF-8"
        //不显示内置缩放控件
        webView.settings.setBuiltInZoomControls(false)
        //用户可以通过javascript脚本去打开新窗口
        webView.settings.setSupportMultipleWindows(true)
        //设ture 会以此页面大小为基准
        //设false 会全屏显示
        webView.settings.useWideViewPort = true
        //全屏铺
        webView.settings.loadWithOverviewMode = true
        //不支持缩放
        webView.settings.setSupportZoom(false)
//支持插件
        webView.settings.pluginState = WebSettings.PluginState.ON
//设置容器缓存
        webView.settings.domStorageEnabled = true
//开启对媒体资源自动加载
        webView.settings.loadsImagesAutomatically = true
//允许访问文件
        webView.settings.allowFileAccess = true
        //不允许https页面加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW exists only from API 21 (LOLLIPOP), which is why the
            // version check is needed.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webView.webChromeClient = object : WebChromeClient(){
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // progressBar is a synthetic view lookup, so the method returns early if the view
                // cannot be found.
                if(progressBar == null){
                    return
                }
                try {
                    // For example, progress 40 shows the bar filled to 40, and progress 100 hides
                    // it.
                    if(newProgress == 100){
                        progressBar.visibility = View.GONE
                    }else{
                        progressBar.visibility = View.VISIBLE
                    }
                    progressBar.progress = newProgress
                }catch (e:Exception){

                }

            }
        }
        webView.webViewClient = object : WebViewClient(){
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    return try {
                        // Returning the superclass result lets the WebView load http and https
                        // URLs itself.
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            return super.shouldOverrideUrlLoading(view, url)
                        } else {
                            // Any other scheme is sent out as ACTION_VIEW of the parsed Uri, and
                            // returning true stops the WebView from loading it.
                            val intent = Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url))
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // With component and selector cleared, the intent is matched only by
                            // its action, data and BROWSABLE category.
                            intent.component = null
                            intent.selector = null
                            startActivity(intent)
                            true
                        }
                    } catch (e: Exception) {
                        // If startActivity throws, for example because no app handles the scheme,
                        // true still keeps the WebView from loading the URL.
                        true
                    }
                }

                override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                    //证书校验失败时不加载页面
                    handler.cancel()
                }
        }
        // The URL is accepted if either Patterns.WEB_URL or URLUtil.isValidUrl accepts it, and the
        // toast appears only when both reject it; orEmpty keeps null away from the matcher.
        if (!Patterns.WEB_URL.matcher(webUrl.orEmpty()).matches() && !URLUtil.isValidUrl(webUrl)) {
            ToastUtils.showNormal("链接有误,无法显示")
        } else {
            // The !! relies on one of the checks above having accepted webUrl.
            webView.loadUrl(webUrl!!)
        }
        // Downloads started by the page go to MyDownLoadListener, which is given this activity.
        webView.setDownloadListener(MyDownLoadListener(this))
    }
    private fun initToolBar() {
        // The toolbar's own title is blanked and tv_title shows webTitle instead; tv_title keeps
        // its layout text when webTitle is null or empty.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        //设置app标题
        if(!TextUtils.isEmpty(webTitle)){
            tv_title.text = webTitle
        }
    }


    fun canGoBack(): Boolean {
        // This is true only when the WebView exists and has history to go back to.
        return webView != null && webView.canGoBack()
    }
    // Back steps through the page history first, and the activity closes only when there is no
    // history left.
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
         * url and title may be null, and they are stored under the same keys initViewsAndEvents
         * reads.
         */
        fun newIntent(context: Context, url: String?, title: String?): Intent {
            val intent = Intent(context, WebAty::class.java)
            intent.putExtra(argUrl, url)
            intent.putExtra(argTitle, title)
            return intent
        }
    }
}
