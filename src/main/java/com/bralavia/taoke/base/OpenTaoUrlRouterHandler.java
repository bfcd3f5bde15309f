/*
 * Route handler for the openurl path: it reads url from the route parameters and opens it with
 * AlibcTradeHelper.openTaoBaoUrlDefault.
 */
package com.bralavia.taoke.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.miretor.stl.router.RouteApplier;
import com.miretor.stl.router.RouteCallback;
import com.miretor.stl.router.RouteParams;
import com.miretor.stl.util.StringUtils;
import com.bralavia.component.util.ToastUtils;
import com.bralavia.taoke.base.trade.AlibcTradeHelper;

public class OpenTaoUrlRouterHandler implements RouteApplier {
    @Override
    public void applyRouter(Context context, RouteParams params, RouteCallback callback) {
        Bundle bundle = params.toBundle();
        if (bundle == null) {
            return;
        }

        String url = bundle.getString("url");
        // A null or empty url shows an error toast and stops; a null bundle above stops without
        // any message.
        if (!StringUtils.isNotEmpty(url)) {
            ToastUtils.showToast("目标参数异常，请稍后再试！");
            return;
        }

        // A non-Activity context does nothing here, whereas the carts and order handlers cast it
        // unconditionally.
        if (context instanceof Activity) {
            AlibcTradeHelper.getInstance((Activity)context).openTaoBaoUrlDefault(url);
        }
    }
}
