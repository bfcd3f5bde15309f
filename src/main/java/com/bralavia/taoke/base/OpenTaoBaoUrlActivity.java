/*
 * Hosts a WebView that the Alibc trade SDK loads Taobao pages into: carts, orders, goods detail, a
 * raw URL or a shop. Callers build the launch Intent with one of the static builders, and initData
 * turns its extras into either an AlibcBasePage or a target URL. initView then creates the
 * WebView, show params and clients, optionally logs in through LoginManager, and calls
 * openTaoBaoPage. Each finished page gets bridge scripts injected, and the JsBridgeInterface hands
 * authorization results to OpenTaoBaoUrlViewModel.
 */
package com.bralavia.taoke.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSONObject;
import com.miretor.btl.page.MessagePresenter;
import com.miretor.stl.ui.listener.DebouncedClickListener;
import com.miretor.stl.util.DensityUtils;
import com.miretor.stl.util.Logger;
import com.miretor.stl.util.StringUtils;
import com.miretor.stl.util.thread.ThreadUtils;
import com.miretor.stl.web.dispatch.support.BridgeUtils;
import com.bralavia.component.page.BasePageActivity;
import com.bralavia.taoke.R;
import com.bralavia.taoke.base.login.LoginManager;
import com.bralavia.taoke.base.login.model.SessionInfo;

import java.util.HashMap;
import java.util.Map;

public class OpenTaoBaoUrlActivity extends BasePageActivity<OpenTaoBaoUrlViewModel> {

    /**
     * For carts (0) or orders (1); login is always required before opening.
     */
    public static Intent buildOpenTypeIntent(Activity context, int openType, boolean useOpenH5) {
        Intent intent = new Intent(context, OpenTaoBaoUrlActivity.class);
        intent.putExtra("openType", openType);
        intent.putExtra("useOpenH5", useOpenH5);
        intent.putExtra("needAlibcLogin", true);
        return intent;
    }

    /**
     * Opens goods detail (type 2) with no login. useOpenH5 is left unset, so initData reads false
     * and the Native open type is used.
     */
    public static Intent buildGoodsIntent(Activity context, String goodsId) {
        Intent intent = new Intent(context, OpenTaoBaoUrlActivity.class);
        intent.putExtra("openType", 2);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("needAlibcLogin", false);
        return intent;
    }

    /**
     * Opens a URL (type 3) with the Auto open type and bindRelation set. needAlibcLogin is not
     * put, so initData defaults it to true and login runs first.
     */
    public static Intent buildBindUrlIntent(Activity context, String url) {
        Intent intent = new Intent(context, OpenTaoBaoUrlActivity.class);
        intent.putExtra("openType", 3);
        intent.putExtra("url", url);
        intent.putExtra("useOpenH5", true);
        intent.putExtra("bindRelation", true);
        return intent;
    }

    /**
     * Same as buildUrlIntentWithOptions but with login turned off.
     */
    public static Intent buildUrlIntent(Activity context, String url, boolean useOpenH5) {
        return buildUrlIntentWithOptions(context, url, false, useOpenH5);
    }

    public static Intent buildUrlIntentWithOptions(
            Activity context, String url, boolean needAlibcLogin,
            boolean useOpenH5) {
        Intent intent = new Intent(context, OpenTaoBaoUrlActivity.class);
        intent.putExtra("openType", 3);
        intent.putExtra("url", url);
        intent.putExtra("needAlibcLogin", needAlibcLogin);
        intent.putExtra("useOpenH5", useOpenH5);
        return intent;
    }

    /**
     * Opens a shop (type 4) with no login; the shop id is passed straight to AlibcShopPage.
     */
    public static Intent buildShopIntent(Activity context, String shopId) {
        Intent intent = new Intent(context, OpenTaoBaoUrlActivity.class);
        intent.putExtra("openType", 4);
        intent.putExtra("shopId", shopId);
        intent.putExtra("needAlibcLogin", false);
        return intent;
    }

    /**
     * Used only when targetUrl is empty; set by initData for open types 0, 1, 2 and 4.
     */
    private AlibcBasePage page;
    private Map<String, String> extraParams;
    private AlibcShowParams showParams;
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    private LoginManager authHelper;
    private LinearLayout webContainer;
    private WebView webView;
    /**
     * Set only for open type 3; whether it is empty decides between openByUrl and openByBizCode.
     */
    private String targetUrl;
    private boolean useOpenH5 = false;
    private boolean needAlibcLogin = true;
    private boolean bindRelation = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobao_url;
    }

    @Override
    public void bindView(View rootView) {
        webContainer = findViewById(R.id.web_container);
    }

    @Override
    public void initData(@NonNull Bundle bundle) {
        super.initData(bundle);

        // A missing openType reads as 0, so an Intent without it opens the cart page.
        int openType = bundle.getInt("openType");

        String goodsId = bundle.getString("goodsId");
        String url = bundle.getString("url");
        String shopUrl = bundle.getString("shopId");

        useOpenH5 = bundle.getBoolean("useOpenH5", false);
        needAlibcLogin = bundle.getBoolean("needAlibcLogin", true);
        bindRelation = bundle.getBoolean("bindRelation", false);

        if (openType == 0) { // 访问我的购物车
            page = new AlibcMyCartsPage();
        } else if (openType == 1) { // 访问我的订单
            page = new AlibcMyOrdersPage(0, true);
        } else if (openType == 2) { // 访问商品
            // An empty id finishes the activity instead of building a page.
            if (TextUtils.isEmpty(goodsId)) {
                finish();
            } else {
                page = new AlibcDetailPage(goodsId);
            }
        } else if (openType == 3) { // 访问url
            if (TextUtils.isEmpty(url)) {
                finish();
            } else {
                targetUrl = url;
            }
        } else if (openType == 4) {
            page = new AlibcShopPage(shopUrl);
        } else {
            finish();
        }

    }

    /**
     * Order matters: the WebView, show params and both clients must exist before openTaoBaoPage
     * runs. That method runs directly here or from the login callback, and it passes all of them
     * to AlibcTrade.
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        // 提供一个默认的webview
        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Exposed to page scripts as window.appJS, so injected code reaches postMessage through
        // that name.
        webView.addJavascriptInterface(new JsBridgeInterface(), "appJS");
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, layoutParam);

        getPresenter().showMessage(MessagePresenter.KIND_NORMAL, "");

        initShowParams();

        // 提供一个默认的webViewClient，用于处理page请求
        initWebViewClient();

        // 提供一个默认的webChromeClient，用于更新标题
        initWebChromeClient();

        // With login, the page opens only after onSuccess, and a failed login closes the activity.
        // authHelper stays null otherwise, which onActivityResult checks.
        if (needAlibcLogin) {
            authHelper = LoginManager.getInstance();
            authHelper.login(new LoginManager.LoginListener() {

                @Override
                public void onSuccess(SessionInfo sessionInfo) {
                    openTaoBaoPage();
                }

                @Override
                public void onFailure(int code, String msg) {
                    finish();
                }
            });
        } else {
            openTaoBaoPage();
        }

        setBindRelation(bindRelation);
    }

    private void setBindRelation(boolean bindRelation) {
    }

    /**
     * Bridge object whose postMessage is callable from JavaScript. Only the params argument is
     * used; module, method and callback are only logged.
     */
    public class JsBridgeInterface {

        @JavascriptInterface
        public void postMessage(String module, String method, String params, String callback) {
            Logger.d(String.format("postMessage module: %s method: %s params: %s callback: %s",
                                   module, method, params, callback));
            // fastjson returns null for null or empty text, which leads to showAuthError.
            // Otherwise the result field, even if missing, goes to handleAuthResult, which treats
            // an empty value as an error.
            JSONObject jsonObject = JSONObject.parseObject(params);
            if (jsonObject != null) {
                final String result = jsonObject.getString("result");
                // JavascriptInterface methods run on a WebView background thread, so the result is
                // passed through ThreadUtils.post instead of being handled inline.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        getViewModel().handleAuthResult(result);
                    }
                });
            } else {
                getViewModel().showAuthError();
            }
        }
    }

    private void initShowParams() {
        // Auto is used only when the caller asked for H5; otherwise Native. If native opening
        // fails, the SDK falls back to H5.
        showParams = new AlibcShowParams(useOpenH5 ? OpenType.Auto : OpenType.Native);
        showParams.setBackUrl("alisdk://");
        // 原生打开失败时使用h5打开
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        // Left empty; the same map is passed to both AlibcTrade open calls.
        extraParams = new HashMap<>();
    }

    private void initWebViewClient() {
        webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns super's result, so the WebView keeps loading every URL itself; the host
                // check only calls setBindRelation.
                if (url.contains("taobao.com") == false) {
                    setBindRelation(false);
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    AssetManager am = getAssets();

                    // Both scripts are read from assets on every finished page and injected again,
                    // because a new page load drops previously evaluated scripts.
                    String js = BridgeUtils.INSTANCE.readStream(am.open("JSBridge.js", AssetManager.ACCESS_STREAMING));
                    String aJS = BridgeUtils.INSTANCE.readStream(am.open("a.js", AssetManager.ACCESS_STREAMING));

                    // evaluateJavascript exists from API 19; older devices run the same scripts as
                    // javascript: URLs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(js, null);
                        webView.evaluateJavascript(aJS, null);
                        // replace() must be defined by one of the two injected scripts; it is
                        // called after both are loaded.
                        webView.evaluateJavascript("replace()", null);
                    } else {

                        webView.loadUrl("javascript:" + js);
                        webView.loadUrl("javascript:" + aJS);
                        webView.loadUrl("javascript:replace()");
                    }

                } catch (Exception e) {

                }

                // Runs even when reading or injecting failed, since the exception is caught above.
                // The loading indicator is hidden and the close button is refreshed after every
                // page.
                super.onPageFinished(view, url);
                getPresenter().hideLoading();
                addCloseButton();
            }
        };
    }

    private void initWebChromeClient() {
        webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Shows the web page title in the activity title.
                setTitle(title);
            }
        };
    }

    private void openTaoBaoPage() {
        // A URL launch goes through openByUrl with an empty title; every other type opens the
        // prepared page by biz code. Both pass this activity's WebView and clients, so the SDK
        // renders here and the hooks above still run. The trade callbacks ignore both results.
        if (StringUtils.isNotEmpty(targetUrl)) {
            AlibcTrade.openByUrl(this, "", targetUrl, webView, webViewClient, webChromeClient,
                                 showParams, null, extraParams,
                                 new AlibcTradeCallback() {
                                     @Override
                                     public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                     }

                                     @Override
                                     public void onFailure(int code, String msg) {
                                     }
                                 });
        } else {
            AlibcTrade.openByBizCode(this, page, webView, webViewClient, webChromeClient, "",
                                     showParams, null, extraParams,
                                     new AlibcTradeCallback() {
                                         @Override
                                         public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                         }

                                         @Override
                                         public void onFailure(int code, String msg) {
                                         }
                                     });
        }
    }

    @Override
    public String getModuleName() {
        return "alibaba";
    }

    public void initData() {
    }

    /**
     * The left title-bar container is expected to hold only the back button at first. The first
     * call appends a close icon at index 1, and later calls reuse that child. The icon is visible
     * only while the WebView has history, so it appears once the user has navigated past the first
     * page.
     */
    protected void addCloseButton() {
        if (getTitleBar() != null) {
            final LinearLayout layout = getTitleBar().getLeftContainer();
            final ImageView iv_back;
            if (layout.getChildCount() == 1) {
                iv_back = new ImageView(this);
                iv_back.setImageResource(R.drawable.ic_titlebar_close);
                LinearLayout.LayoutParams back_lp = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                iv_back.setPadding(0, 0, DensityUtils.dp2px(10), 0);
                layout.addView(iv_back, back_lp);
                iv_back.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        finish();
                    }
                });

            } else {
                iv_back = (ImageView) layout.getChildAt(1);
            }
            iv_back.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the Native open type is used and the Taobao app is installed, the SDK can leave for
        // that app, so this host activity finishes as soon as it pauses.
        if (useOpenH5 == false && TaobaoInstallChecker
                .isTaobaoInstalled(getApplicationContext())) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only when the login path was taken, so LoginManager can complete its
        // flow.
        if (authHelper != null) {
            authHelper.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through web history and leaves the activity only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the Alibc trade SDK before the activity is torn down.
        AlibcTradeSDK.destory();
        super.onDestroy();
    }
}
