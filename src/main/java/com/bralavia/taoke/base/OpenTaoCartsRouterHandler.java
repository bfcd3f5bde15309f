/*
 * Route handler for the myCarts path: it casts the context to Activity and runs
 * AlibcTradeHelper.openTaoBaoMainNative. It ignores params and callback, and a non-Activity
 * context throws ClassCastException.
 */
package com.bralavia.taoke.base;

import android.app.Activity;
import android.content.Context;

import com.miretor.stl.router.RouteApplier;
import com.miretor.stl.router.RouteCallback;
import com.miretor.stl.router.RouteParams;
import com.bralavia.taoke.base.trade.AlibcTradeHelper;

public class OpenTaoCartsRouterHandler implements RouteApplier {
    @Override
    public void applyRouter(Context context, RouteParams params, RouteCallback callback) {
        AlibcTradeHelper.getInstance((Activity)context).openTaoBaoMainNative();
    }
}
