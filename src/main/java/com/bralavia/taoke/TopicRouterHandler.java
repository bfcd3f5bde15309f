/*
 * Resolves the taoke/page route: a non-empty url is opened directly, and otherwise the topic code
 * picks a destination. Codes 1, 5 and 4 open the rush-buy, topicnine and great-buy pages. Codes 3
 * and 7 open the generic topic page with itemType 2, codes 2, 6 and 8 open it with itemType 1, and
 * any other code opens nothing.
 */
package com.bralavia.taoke;

import android.content.Context;
import android.os.Bundle;

import com.miretor.stl.router.RouteApplier;
import com.miretor.stl.router.RouteCallback;
import com.miretor.stl.router.RouteParams;
import com.miretor.stl.util.StringUtils;
import com.bralavia.component.router.RouteNavigator;
import com.bralavia.component.router.RouterUrls;

public class TopicRouterHandler implements RouteApplier {
    
    @Override
    public void applyRouter(Context context, RouteParams params, RouteCallback callback) {
        Bundle bundle = params.toBundle();
        if (bundle == null) {
            return;
        }
        
        String url = bundle.getString("url");
        if (StringUtils.isNotEmpty(url)) {
            RouteNavigator.openIfNotEmpty(url);
            return;
        }
        
        // A missing topic reads as -1, and that is the only path that calls callback.onSuccess; a
        // null bundle returns with no callback.
        int topic = bundle.getInt("topic", -1);
        if (topic == -1) {
            callback.onSuccess();
            return;
        }
        
        String pageTitle = bundle.getString("pageTitle");
        // itemType -1 marks codes that are already routed or unknown. For topic=7, itemType
        // becomes 2, and taoke/topic opens with pageType=7, the title and itemType=2.
        int itemType = 1;
        switch (topic) {
            case 1:
                RouteNavigator.openIfNotEmpty(RouterUrls.newBuilder("taoke/rushbuy").put("pageTitle", pageTitle).toString());
                itemType = -1;
                break;
            
            case 5:
                RouteNavigator.openIfNotEmpty(RouterUrls.newBuilder("taoke/topicnine").put("pageTitle", pageTitle).toString());
                itemType = -1;
                break;
            
            case 4:
                RouteNavigator.openIfNotEmpty(RouterUrls.newBuilder("taoke/greatbuy").put("pageTitle", pageTitle).toString());
                itemType = -1;
                break;
            
            case 3:
            case 7:
                itemType = 2;
                break;
            
            case 2:
            case 6:
            case 8:
                break;
            
            default:
                itemType = -1;
                break;
        }
        
        if (itemType != -1) {
            // 其余专题进入通用专题页
            RouteNavigator.openIfNotEmpty(RouterUrls.newBuilder("taoke/topic").put("pageType", topic).put("pageTitle", pageTitle).put("itemType", itemType)
                    .toString());
        }
    }
}
