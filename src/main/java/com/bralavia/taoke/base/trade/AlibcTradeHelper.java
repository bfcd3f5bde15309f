/*
 * Wraps the Baichuan trade SDK behind one shared helper that holds the current Activity, display
 * options and an extra-parameter map. getInstance must be called first: it binds the caller's
 * Activity and rebuilds both parameter objects, and every open method then reads those fields. The
 * cart and URL methods pass a page or URL, the caller's WebView and its clients, plus those
 * parameters, to AlibcTrade. The other open methods start OpenTaoBaoUrlActivity with an intent
 * built from the bound Activity. release shuts down the SDK, but the helper object itself is kept.
 */
package com.bralavia.taoke.base.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.bralavia.taoke.base.OpenTaoBaoUrlActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName: AlibcTradeHelper
 * Function: 百川交易接口
 */
public class AlibcTradeHelper {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALT = 1;
    public static final int TYPE_THIRD = 2;
    public static final int TYPE_FOURTH = 3;
    public static final int TYPE_FIFTH = 4;

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String ADZONE_PID = "YOUR_ADZONE_PID";

    /**
     * Created lazily and never cleared here, so it keeps the Activity given by the most recent
     * getInstance call.
     */
    private static AlibcTradeHelper instance;

    private Activity activity;
    private AlibcShowParams showParams;
    private Map<String, String> exParams;

    /**
     * Each call rebinds the activity and replaces showParams and exParams, so parameters never
     * carry over from an earlier caller.
     */
    public static AlibcTradeHelper getInstance(Activity activity) {
        if (instance == null)
            instance = new AlibcTradeHelper();
        instance.setActivity(activity);
        instance.initParams();
        return instance;
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * exParams starts empty and is passed unchanged to every SDK call below.
     */
    private void initParams() {
        //设置页面打开方式
        showParams = new AlibcShowParams(OpenType.Auto);
        //设置返回url
        showParams.setBackUrl("alisdk://");
        //原生打开失败时跳转H5
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        //填写自定义参数
        exParams = new HashMap<>();
    }

    /**
     * description: 购物车
     */
    public void openCartPage(WebView webview, WebViewClient client, WebChromeClient chromeClient) {
        // Opens the cart inside the caller's WebView with its clients, using the parameters built
        // by the last getInstance.
        AlibcMyCartsPage page = new AlibcMyCartsPage();
        AlibcTrade.openByBizCode(activity, page, webview, client, chromeClient,
                "",
                showParams, null, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
    }


    /**
     * The URL is loaded through the SDK in the given WebView; no WebChromeClient is passed on this
     * path.
     */
    public void openUrlPage(String url, WebView webview, WebViewClient client) {
        AlibcTrade.openByUrl(activity, "", url, webview, client, null, showParams, null, exParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
    }

    /**
     * These four variants differ only in the open-type index (0 or 1) and the native flag passed
     * to the intent builder.
     */
    public void openTaoBaoMain() {
        activity.startActivity(OpenTaoBaoUrlActivity.buildOpenTypeIntent(activity, 0, false));
    }

    public void openTaoBaoMainNative() {
        activity.startActivity(OpenTaoBaoUrlActivity.buildOpenTypeIntent(activity, 0, true));
    }

    public void openTaoBaoSecond() {
        activity.startActivity(OpenTaoBaoUrlActivity.buildOpenTypeIntent(activity, 1, false));
    }

    public void openTaoBaoSecondNative() {
        activity.startActivity(OpenTaoBaoUrlActivity.buildOpenTypeIntent(activity, 1, true));
    }

    public void openTaoBaoUrl(String buyUrl) {
        activity.startActivity(OpenTaoBaoUrlActivity.buildGoodsIntent(activity, buyUrl));
    }

    /**
     * Same as openTaoBaoUrlWithMode with isNative set to false.
     */
    public void openTaoBaoUrlDefault(String buyUrl) {
        openTaoBaoUrlWithMode(buyUrl, false);
    }

    public void openTaoBaoUrlWithMode(String buyUrl, boolean isNative) {
        activity.startActivity(OpenTaoBaoUrlActivity.buildUrlIntent(activity, buyUrl, isNative));
    }

    public void openTaoBaoShop(String buyUrl) {
        activity.startActivity(OpenTaoBaoUrlActivity.buildShopIntent(activity, buyUrl));
    }

    public void openTaoBaoSearch(String buyUrl) {
        activity.startActivity(OpenTaoBaoUrlActivity.buildBindUrlIntent(activity, buyUrl));
    }

    /**
     * Tears down the SDK for the whole process, while the singleton and its fields stay in place
     * for the next getInstance.
     */
    public void release() {
        AlibcTradeSDK.destory();
    }
}
