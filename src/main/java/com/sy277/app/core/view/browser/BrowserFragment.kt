/*
 * Shows either a web page or cached HTML in a WebView, with page arguments read once from the
 * default MMKV store and then deleted. onViewCreated calls loadBrowserArgs, which chooses gash
 * mode or URL mode. prepareUrl then appends login parameters and sets the title, and setupWebView
 * configures settings, clients and the JavaScript bridge before loading. Link clicks and back
 * navigation pass through syncBridge, which keeps the bridge attached only while the target host
 * matches bridgeHost, the host of the start URL. Non-web schemes and downloads are handed to other
 * apps through ACTION_VIEW intents.
 */
package com.sy277.app.core.view.browser

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.srdz.zdy8.R
import com.sy277.app.user.UserManager
import com.sy277.app.utils.cache.CacheManager
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

import me.yokeyword.fragmentation.SupportFragment

class BrowserFragment : SupportFragment() {

    /**
     * Set by loadBrowserArgs and possibly rewritten by prepareUrl before setupWebView reads it; as
     * a lateinit, reading it before loadBrowserArgs throws.
     */
    lateinit var url: String
    private var isH5Game = false
    private lateinit var gameName: String
    private lateinit var gameId: String
    /**
     * When this equals the literal "gash", isGashMode is set and the page comes from the
     * CacheManager string under key "gash" instead of from url.
     */
    lateinit var gash: String
    private var isGashMode = false
    private var isStore = false
    private var blockNetworkImage = false


    /**
     * Created in setupWebView and null before then, so syncBridge and hideToolbarForGame do
     * nothing until the view is set up.
     */
    private var jsBridge: FragmentJsInterface? = null

    private var layoutId = R.layout.fragment_browser


    /**
     * Appends username and token only for non-store pages with a logged-in user, using & when a
     * query already exists and ? otherwise: "a/b?x=1" becomes "a/b?x=1&username=u&token=t", "a/b"
     * becomes "a/b?username=u&token=t". A null userInfo gives empty values. It must run before
     * setupWebView, because the loaded URL and bridgeHost are both taken from url.
     */
    private fun prepareUrl() {
        if (!isStore) {
            val userManager = UserManager.getInstance()
            if (userManager.isLogin()) {
                val userInfo = userManager.userInfo
                val username = userInfo?.username ?: ""
                val token = userInfo?.token ?: ""
                url = if (url.contains("?")) {
                    "$url&username=$username&token=$token"
                } else {
                    "$url?username=$username&token=$token"
                }
            }
        }

        // For H5 games the title starts as gameName; onReceivedTitle later replaces it with the
        // page's own title.
        if (isH5Game) {
            setActionBarTitle(gameName)
        }


        setupWebView()

        //关闭网页
        requireView().findViewById<TextView>(R.id.tv_close_page).setOnClickListener { pop() }
        //返回按钮
        requireView().findViewById<ImageView>(R.id.ic_actionbar_back).setOnClickListener { handleBackClick() }
    }

    @SuppressLint("JavascriptInterface")
    private fun setupWebView() {

        val webView = requireView().findViewById<WebView>(R.id.webView)

        //开启DrawingCacheEnabled
        webView.setDrawingCacheEnabled(true)
        //配置WebView监听事件
        webView.webChromeClient = BrowserChromeClient()
        webView.webViewClient = BrowserWebViewClient()
        webView.setDownloadListener(BrowserDownloadListener())

        //配置WebSettings
        val settings = webView.settings
        // Single-column layout with a wide viewport and overview mode fits the page width to the
        // screen.
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true


        // 防止http与https互相嵌套使用被浏览器拦截的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking them.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        settings.javaScriptEnabled = true
        // Comes from the BROWSER_NO_PIC argument; when true, images are not fetched from the
        // network.
        settings.blockNetworkImage = blockNetworkImage

        settings.allowContentAccess = true
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(true)

        settings.savePassword = false
        settings.saveFormData = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.safeBrowsingEnabled = false
        }

        //配置JS接口
        jsBridge = FragmentJsInterface(this, _mActivity, webView)
        // The bridge is registered under the name given by getInterface; syncBridge later adds or
        // removes it under that same name.
        webView.addJavascriptInterface(jsBridge, jsBridge?.getInterface())
        // The appended query does not change the host, so this is the host of the original start
        // URL.
        bridgeHost = Uri.parse(url).host


        // Gash mode loads the cached HTML with a null base URL and ignores url.
        if (isGashMode) {
            val mCache = CacheManager.getInstance(_mActivity)
            val gash = mCache.getString("gash")
            webView.loadDataWithBaseURL(null, gash, "text/html", "utf-8", null)

        } else {
            // 是否是腾讯支付链接判断
            if (url.contains("https://wx.tenpay.com")) {
                // Marks this as a payment page so that a later hand-off to another app finishes
                // the whole activity instead of popping the fragment.
                isTenpayPage = true
                val extraHeaders = HashMap<String, String>()
                // Pages on this payment host are loaded with refererUrl as the Referer header.
                extraHeaders["Referer"] = refererUrl
                webView.loadUrl(url, extraHeaders)
            } else webView.loadUrl(url)
        }

    }

    private inner class BrowserWebViewClient : WebViewClient() {
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            try {
                val safeUrl = url ?: ""
                // 是腾讯支付链接，对链接进行处理。
                if (safeUrl.contains("https://wx.tenpay.com")) {
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = refererUrl
                    // Syncing before loadUrl makes the bridge state match the new host when that
                    // page loads.
                    syncBridge(view, safeUrl)
                    view?.loadUrl(safeUrl, extraHeaders)
                    return true
                }

                if (safeUrl.startsWith("http") || !safeUrl.contains("://")) {
                    if (safeUrl.startsWith("http")) syncBridge(view, safeUrl)
                    return super.shouldOverrideUrlLoading(view, url)
                }
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(safeUrl)
                // If no app handles the scheme, this throws and the catch below falls through to
                // the default handling.
                startActivity(intent)
                // After a hand-off, a payment flow closes the activity; otherwise the fragment
                // pops itself 2000 ms later.
                if (isTenpayPage) {
                    activity?.finish()
                } else {
                    Handler().postDelayed({ pop() }, 2000)
                }

                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    //DownloadListener监听器
    private inner class BrowserDownloadListener : DownloadListener {
        /**
         * Downloads are not handled in the app; the URL goes to an ACTION_VIEW intent, and if no
         * app accepts it the exception is only printed.
         */
        override fun onDownloadStart(
            url: String, userAgent: String, contentDisposition: String,
            mimetype: String, contentLength: Long
        ) {

            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

    }

    //WebChromeClient监听器
    private inner class BrowserChromeClient : WebChromeClient() {

        /**
         * Below 100 the bar is shown with the current value; at exactly 100 it is hidden.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // 进度条在Fragment的布局中，不在WebView里
            val fragmentView = this@BrowserFragment.view
            fragmentView?.findViewById<ProgressBar>(R.id.progress)?.run {
                if (newProgress < 100) {
                    fragmentView?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
                    fragmentView?.findViewById<ProgressBar>(R.id.progress)?.progress = newProgress
                }
                if (newProgress == 100) {
                    fragmentView?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                }
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            setActionBarTitle(title)
        }
    }

    //处理返回键事件
    private fun handleBackClick() {
        // With no WebView or no history, the fragment is popped. Otherwise the close button
        // appears so the user can still leave in one tap. The bridge is synced for the previous
        // history entry before goBack; canGoBack guarantees currentIndex is at least 1, so
        // currentIndex - 1 is a valid index.
        val webView = view?.findViewById<WebView>(R.id.webView)
        if (webView == null || !webView.canGoBack()) {
            pop()
            return
        }
        val closeView = view?.findViewById<TextView>(R.id.tv_close_page)
        closeView?.visibility = View.VISIBLE
        val history = webView.copyBackForwardList()
        syncBridge(webView, history.getItemAtIndex(history.currentIndex - 1)?.url)
        webView.goBack()
    }

    // JS接口只对起始页面所在的域名开放
    private fun syncBridge(webView: WebView?, target: String?) {
        // Returns early if setupWebView has not created the bridge yet.
        val name = jsBridge?.getInterface() ?: return
        if (webView == null) return
        // Hosts are compared ignoring case. If the start page was on host a, a target on host A
        // keeps the bridge and a target on host b removes it.
        if (Uri.parse(target ?: "").host.equals(bridgeHost, true)) {
            webView.addJavascriptInterface(jsBridge, name)
        } else {
            webView.removeJavascriptInterface(name)
        }
    }

    // 隐藏不必要的控件
    private fun hideToolbarForGame() {
        // For H5 games the toolbar is hidden and gameId is passed to the bridge's onJsEvent.
        if (isH5Game) {
            requireView().findViewById<LinearLayout>(R.id.ll_toolbar).visibility = View.GONE
            jsBridge?.onJsEvent(gameId)
        }
    }

    private fun setActionBarTitle(title: String) {
        view?.findViewById<TextView>(R.id.ic_actionbar_title)?.text = title
    }

    // 从MMKV读取页面参数，读取后清除
    fun loadBrowserArgs() {
        // Missing keys fall back to empty strings or false.
        url = MMKV.defaultMMKV().decodeString("BROWSER_URL", "")
        isH5Game = MMKV.defaultMMKV().decodeBool("BROWSER_IS_H5_GAME", false)
        blockNetworkImage = MMKV.defaultMMKV().decodeBool("BROWSER_NO_PIC", false)
        gameName = MMKV.defaultMMKV().decodeString("BROWSER_GAME_NAME", "")
        gameId = MMKV.defaultMMKV().decodeString("BROWSER_GAME_ID", "")
        gash = MMKV.defaultMMKV().decodeString("BROWSER_GASH", "")
        isStore = MMKV.defaultMMKV().decodeBool("BROWSER_STORE", false)

        // Each key is removed right after reading, so a later browser screen cannot pick up these
        // values.
        MMKV.defaultMMKV().removeValuesForKeys(
            arrayOf(
                "BROWSER_URL",
                "BROWSER_IS_H5_GAME",
                "BROWSER_GAME_NAME",
                "BROWSER_GAME_ID",
                "BROWSER_STORE",
                "BROWSER_GASH",
                "BROWSER_NO_PIC"
            )
        )
        // The gash check comes first, so an empty url is accepted in gash mode; in URL mode an
        // empty url pops the fragment before any WebView setup.
        if (gash == "gash") {
            isGashMode = true
        } else if (TextUtils.isEmpty(url)) {
            pop()
            return
        }

        prepareUrl()

        //  隐藏不必要的控件
        hideToolbarForGame()

    }

    // 是否是腾讯支付回调页面
    private var isTenpayPage = false

    /**
     * Sent as the Referer header on every load of the payment host.
     */
    private var refererUrl = "https://pay.example"

    /**
     * Host of the start URL, set in setupWebView and compared by syncBridge.
     */
    private var bridgeHost: String? = null


    /**
     * H5 games call the page's backfatherpage script and return the default result. Other pages go
     * through handleBackClick and consume the event by returning true.
     */
    override fun onBackPressedSupport(): Boolean {
        if (isH5Game) {
            view?.findViewById<WebView>(R.id.webView)?.loadUrl("javascript:backfatherpage()")
            return super.onBackPressedSupport()
        }
        handleBackClick()
        return true
    }

    private var rootView: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent and without attaching; the fragment framework attaches the
        // returned view.
        rootView = inflater.inflate(layoutId, null, false)
        return rootView
    }


    /**
     * Destroys the WebView only if the fragment's view still exists at this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        val webView = view?.findViewById<WebView>(R.id.webView)
        webView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        val webView = view?.findViewById<WebView>(R.id.webView)
        webView?.onPause()
    }

    /**
     * Every resume reloads the current page, including a return from an app opened by an intent.
     */
    override fun onResume() {
        val webView = view?.findViewById<WebView>(R.id.webView)
        if (webView != null) {
            webView.onResume()
            webView.reload()
        }

        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * loadBrowserArgs runs here because it needs requireView. Any exception during setup is
     * printed and reported through MobclickAgent rather than crashing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            loadBrowserArgs()
        } catch (e: Exception) {
            e.printStackTrace()
            MobclickAgent.reportError(_mActivity, e)
        }


    }


    /**
     * Only calls super; WebView teardown happens in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
