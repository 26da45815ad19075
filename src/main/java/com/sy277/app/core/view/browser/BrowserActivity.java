/*
 * Hosts a WebView that shows either a page bundled in the app's assets or a remote URL carrying
 * the signed-in user's uid, username and token. onCreate reads the intent extras and finalises the
 * URL before calling the base onCreate, and initActivity then finds the views, wires the clients
 * and loads the page. A JavaScript bridge object is kept registered only while navigation stays on
 * the host of the starting URL; this is checked again on each http link and on each back step.
 * Payment results from the event bus and share results from the LiveData subscriber are passed to
 * the page through the bridge. Destroying the activity wipes history, cookies, caches and the
 * app's webview directory.
 */
package com.sy277.app.core.view.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.event.PayResult;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.core.pay.BaseWxPayReceiver;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.user.UserManager;
import com.sy277.app.utils.CommonUtil;
import com.tencent.mmkv.MMKV;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于加载URL网页或本地网页
 */
public class BrowserActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Filled from the "url" extra and rewritten by appendUserParams. It stays null for asset
     * pages, which in turn leaves bridgeHost null.
     */
    private String url;
    private String gameName;
    private String gameId;

    /**
     * Read once in onCreate. It chooses between loading assetsFile from the APK assets and loading
     * url.
     */
    private boolean isLocal = false;

    private String assetsFile = "";


    private JavaScriptInterface jsInterface;
    /**
     * Host of the starting URL, captured in setupWebView after the user params are appended. For
     * asset pages it is null, so only targets whose parsed host is also null keep the bridge.
     */
    private String bridgeHost;
    private LinearLayout toolbarLayout;
    private TextView closeButton;
    private ImageView backButton;
    /**
     * Game mode: full screen, toolbar hidden, title from the extras, and a confirm dialog on back
     * for one host.
     */
    private boolean isH5Game;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        initView();
        initViews();
        applyH5GameMode();
    }



    @Override
    protected void observeData() {
        super.observeData();
        // Each value posted under KEY_SHARE_RESULT is forwarded to the page as a string through
        // onShareResult.
        registerSubscriber(AppConstants.KEY_SHARE_RESULT, String.class)

                .observe(BrowserActivity.this, data -> {
                    onShareResult(data);
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read and the URL is built before super.onCreate is called.
        isLocal = getIntent().getBooleanExtra("isLocal", false);

        if (isLocal) {
            assetsFile = getIntent().getStringExtra("assetsFile");
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            url = getIntent().getStringExtra("url");
            isH5Game = getIntent().getBooleanExtra("isH5Game", false);
            gameName = getIntent().getStringExtra("gamename");
            gameId = getIntent().getStringExtra("gameid");
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // This may call finish() when the URL is empty, but onCreate still goes on into
            // super.onCreate.
            appendUserParams();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Browsing data is cleared while the WebView still exists, then the WebView is
            // destroyed.
            clearWebData();
            webView.destroy();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResultEvent event) {
        super.onEvent(event);
        // Only events with the WeChat pay receiver's code are handled. Their data is cast to
        // PayResult and handed to the bridge.
        if (event.getCode() == BaseWxPayReceiver.eventCode) {
            PayResult payResult = (PayResult) event.getData();
            if (jsInterface != null) {
                jsInterface.onWechatPayBack(payResult);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press is always consumed here, so the default finish never runs. In game
        // mode, when the current URL contains the fixed host string, a confirm dialog is shown
        // instead of navigating.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isH5Game) {
                if (webView.getUrl() != null && webView.getUrl().contains("sdk.gamehost.example")) {
                    showExitDialog();
                } else {
                    handleBack();
                }
                return true;
            }
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // canGoBack guarantees the current history index is at least 1, so the index - 1 lookup
        // below is valid.
        if (webView != null && webView.canGoBack()) {
            // The close button appears once the user has stepped back inside the page history,
            // giving a way to leave directly.
            closeButton.setVisibility(View.VISIBLE);
            WebBackForwardList history = webView.copyBackForwardList();
            // The bridge is synced against the entry being returned to before goBack, so the host
            // check covers back navigation too.
            syncBridge(webView, history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            webView.goBack();
        } else {
            notifyParentAndFinish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    private void appendUserParams() {

        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            // The URL is normalised before the duplicate-parameter check, so the check sees the
            // final form.
            url = CommonUtil.formatUrl(url);
            if (url.contains("uid=") || url.contains("&token=")) {
                return;
            }
            UserInfoVo.DataBean userInfo = UserManager.getInstance()
                    .getUserInfo();
            if (userInfo == null) {
                return;
            }
            int uid = userInfo.getUid();
            String username = userInfo.getUsername();
            String token = userInfo.getToken();

            StringBuilder builder = new StringBuilder(url);
            if (url != null) {
                if (!url.contains("?")) {
                    builder.append("?");
                }
                builder.append("uid=")
                        .append(uid)
                        .append("&username=")
                        .append(username)
                        .append("&token=")
                        .append(token)
                        .append("&end=" + "end");
            }
            url = builder.toString(); // build string
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    private void initViews() {
        toolbarLayout = findViewById(R.id.ll_toolbar);
        closeButton = findViewById(R.id.tv_close_page);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress);
        backButton = findViewById(R.id.iv_back);
        // Close finishes at once, skipping both page history and the backfatherpage call. The back
        // arrow goes through handleBack instead.
        closeButton.setOnClickListener(v -> onCloseClicked(v));
        backButton.setOnClickListener(v -> onBackClicked(v));
        if (isH5Game) {
            // This is only the first title: onReceivedTitle replaces it when the page reports its
            // own.
            setTitleText(gameName);
        }
        setupWebView();
    }

    private void clearWebData() {
        // Clears history, form data and cache, removes session and persistent cookies, syncs the
        // cookie store, and finally deletes the webview directory.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
        clearWebCache();
    }

    private void showExitDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getStringRes(R.string.tishi))
                .setMessage(getStringRes(R.string.shifoutuichu) + gameName + "?")
                .setPositiveButton(getStringRes(R.string.shi), (dialog1, which) -> {

                    // Confirming leaves through notifyParentAndFinish, so the page is told before
                    // the activity closes.
                    onExitConfirmed(dialog1, which);
                })
                .setNegativeButton(getStringRes(R.string.fou),
                        (dialog12, which) -> dialog12.dismiss())
                .create();
        dialog.show();
    }

    private void notifyParentAndFinish() {
        if (webView != null) {
            // Runs the page's backfatherpage function, if the page defines one, just before the
            // activity closes.
            webView.loadUrl("javascript:backfatherpage()");
        }
        finish();
    }

    private class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // The bar is shown and advanced while loading is below 100 and hidden at exactly 100.
            if (progress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            }
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The screen title follows the title reported by each loaded page.
            setTitleText(title);
        }
    }

    private class BrowserWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时由默认处理取消加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Three branches. A URL containing the payment host prefix is stored in MMKV under
            // BROWSER_URL and opened in BrowserFragment, and returning true keeps this WebView
            // from loading it. A non-http URL containing "://" goes to another app. An http(s) URL
            // re-syncs the bridge and loads normally.
            try {
                String targetUrl;
                // A null URL is treated as empty. It matches no branch and falls through to the
                // default handling.
                if (TextUtils.isEmpty(url)) {
                    targetUrl = "";
                } else {
                    targetUrl = url;
                }
                Log.e("ABCD", targetUrl);
                if (targetUrl.contains("https://wx.tenpay.com")) {
                    MMKV.defaultMMKV().encode("BROWSER_URL", targetUrl);
                    FragmentHolderActivity.startFragment(BrowserActivity.this, new BrowserFragment());
                    return true;
                }
                // 非http的scheme交给外部应用打开
                if (!targetUrl.startsWith("http") && targetUrl.contains("://")) {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(targetUrl));
                    startActivity(intent);
                    return true;
                }
                if (targetUrl.startsWith("http")) syncBridge(view, targetUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class BrowserDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled in the page. The URL is passed as ACTION_VIEW to another
            // app, and if none exists the error is logged and ignored.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void setupWebView() {
        // The layout and zoom settings here are set again through webSettings below with the same
        // values.
        webView.setDrawingCacheEnabled(true);
        webView.setWebChromeClient(new BrowserChromeClient());
        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setDownloadListener(new BrowserDownloadListener());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应内容大小
        webView.getSettings().setUseWideViewPort(true);//wap网页做了块，则调用这个函数使页面手机和pc一样
        webView.getSettings().setLoadWithOverviewMode(true);//内容缩放至屏幕宽度
        final WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //允许访问内容提供者
        webSettings.setAllowContentAccess(true);
        //开启DOM storage 功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true); //使用HTML5缓存
        //设置不保存密码
        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true);//wap网页做了块，则调用这个函数使页面手机和pc一样
        webSettings.setLoadWithOverviewMode(true);//内容缩放至屏幕宽度

        // setSafeBrowsingEnabled exists only from API 26, hence the version guard.
        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled(false);
        }

        //与js交互的类,对象
        jsInterface = new JavaScriptInterface(this, webView);
        //开启js调用native
        webView.addJavascriptInterface(jsInterface, jsInterface.getInterface());
        // Taken after appendUserParams, so the host is that of the URL actually loaded.
        bridgeHost = url == null ? null : Uri.parse(url).getHost();
        if (isLocal) {
            // Loads the named file, such as policy.html, from the APK assets folder.
            webView.loadUrl("file:////android_asset/" + assetsFile);
        } else {
            webView.loadUrl(url);
        }
    }

    // JS接口只对起始页面所在的域名开放
    private void syncBridge(WebView view, String target) {
        if (view == null || jsInterface == null) return;
        String host = Uri.parse(target).getHost();
        if (host == null ? bridgeHost == null : host.equalsIgnoreCase(bridgeHost)) {
            view.addJavascriptInterface(jsInterface, jsInterface.getInterface());
        } else {
            view.removeJavascriptInterface(jsInterface.getInterface());
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onBackClicked(View view) {
        handleBack();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        notifyParentAndFinish();
    }

    private void onShareResult(Object data) {
        if (jsInterface != null) {
            jsInterface.onShareResultToJs(data.toString());
        }
    }

    public static void start(Activity activity, String url) {
        // A plain browser: game mode off, with empty game name and id.
        startWithParams(activity, url, false, "", "");
    }

    public static void startWithParams(Activity activity, String url, boolean isH5Game,
                                       String gameName, String gameId) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isH5Game", isH5Game);
        intent.putExtra("gameid", gameId);
        intent.putExtra("gamename", gameName);
        activity.startActivity(intent);
    }

    private void applyH5GameMode() {
        if (isH5Game) {
            // Game mode hides the status bar and toolbar so the page gets the whole screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toolbarLayout.setVisibility(View.GONE);
            // Gives the bridge the game id from the extras, which is needed in game mode.
            jsInterface.setGameid(gameId);
        }
    }

    public static void startPolicy(Activity activity) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("isLocal", true);
        // Opens the policy page from assets. startAgreement does the same with agreement.html.
        intent.putExtra("assetsFile", "policy.html");
        activity.startActivity(intent);
    }

    public static void startAgreement(Activity activity) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("isLocal", true);
        intent.putExtra("assetsFile", "agreement.html");
        activity.startActivity(intent);
    }

    public void clearWebCache() {
        // getDir creates the directory when absent, so the exists check normally passes and the
        // whole directory is deleted.
        File dir = getDir("webview", Context.MODE_PRIVATE);
        if (dir.exists()) {
            deleteRecursively(dir);
        }
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete does not
     * remove a directory that still has entries.
     */
    public void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        }
    }

    @Override
    public Object getEventKey() {
        // No event key is given to the base class.
        return null;
    }
}
