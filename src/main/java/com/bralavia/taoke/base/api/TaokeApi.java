/*
 * Wraps the app's HTTP GET endpoints under one base URL. Each public method appends a route to
 * baseUrl, packs its arguments into a query map through a chained MapUtil, and hands that map and
 * the caller's typed callback to the get inherited from ApiClient. The only state is baseUrl, so
 * the methods are independent and can be called in any order.
 */
package com.bralavia.taoke.base.api;

import com.bralavia.component.http.BizResponseCallback;
import com.bralavia.component.http.model.ApiClient;
import com.bralavia.component.page.PagedList;
import com.bralavia.component.util.MapUtil;
import com.bralavia.taoke.activities.model.BannerTopicResult;
import com.bralavia.taoke.activities.model.RushBuyTopicResult;
import com.bralavia.taoke.activities.model.TopicDetailResult;
import com.bralavia.taoke.activities.model.TopicGroup;
import com.bralavia.taoke.activities.model.TopicResult;
import com.bralavia.taoke.base.api.model.GoodsDetail;
import com.bralavia.taoke.base.api.model.GoodsItem;
import com.bralavia.taoke.home.model.CategoryResult;
import com.bralavia.taoke.home.model.IndexResult;
import com.bralavia.taoke.search.model.HotKeywordResult;

public class TaokeApi extends ApiClient {
    /**
     * The trailing slash lets each route be appended without a leading slash, so a new base URL
     * must keep it or every path will run into the host.
     */
    private String baseUrl = "https://api.example/";

    public void getHotKeywords(BizResponseCallback<HotKeywordResult> callback) {
        get(baseUrl + "search/hotkey", callback);
    }

    public void searchGoods(int page, String searchKey, BizResponseCallback<PagedList<GoodsItem>> callback) {
        get(baseUrl + "search/search", new MapUtil().add("page", page).add("searchKey", searchKey), callback);
    }

    /**
     * The detail lookup sends activityId and shortTitle next to itemId, so callers pass them
     * through from the GoodsItem they opened.
     */
    public void getGoodsDetail(long itemId, String activityId, String shortTitle, BizResponseCallback<GoodsDetail> callback) {
        get(baseUrl + "goods/detail",
                new MapUtil().add("itemId", itemId)
                        .add("activityId", activityId)
                        .add("shortTitle", shortTitle), callback);
    }

    public void getIndex(int page, BizResponseCallback<IndexResult> callback) {
        get(baseUrl + "page/index", new MapUtil().add("page", page), callback);
    }

    public void getCategory(int page, long categoryId, BizResponseCallback<CategoryResult> callback) {
        get(baseUrl + "page/category", new MapUtil().add("page", page).add("categoryId", categoryId), callback);
    }

    // 按专题类型请求对应接口，其他类型不发请求
    public void getTopic(long page, int type, BizResponseCallback<TopicResult> callback) {
        // Only types 2, 3, 6 and 7 map to a route. Any other type, for example 5, returns without
        // a request and without ever calling the callback, so a caller waiting on it gets no
        // reply. Here page is a long, while getIndex and searchGoods take an int.
        if (type == 2) {
            get(baseUrl + "topic/aibuy", new MapUtil().add("page", page), callback);
        } else if (type == 3) {
            get(baseUrl + "topic/worthbuy", new MapUtil().add("page", page), callback);
        } else if (type == 6) {
            get(baseUrl + "topic/todaybuy", new MapUtil().add("page", page), callback);
        } else if (type == 7) {
            get(baseUrl + "topic/fashion", new MapUtil().add("page", page), callback);
        }

    }

    public void getRushBuyTopic(long timeId, BizResponseCallback<RushBuyTopicResult> callback) {
        get(baseUrl + "topic/rushbuy", new MapUtil().add("timeId", timeId), callback);
    }

    public void getBannerGoods(long bannerId, BizResponseCallback<BannerTopicResult> callback) {
        get(baseUrl + "page/bannergoods", new MapUtil().add("bannerId", bannerId), callback);
    }

    public void getGreatBuyTopic(BizResponseCallback<TopicGroup> callback) {
        get(baseUrl + "topic/greatbuy", callback);
    }

    public void getDiscountTopic(long page, long categoryId, BizResponseCallback<TopicDetailResult> callback) {
        get(baseUrl + "topic/discount99", new MapUtil().add("page", page).add("categoryId", categoryId), callback);
    }

    /**
     * Unlike searchGoods, the guess query sends no page, so it asks for a single result set per
     * keyword.
     */
    public void searchGuess(String searchKey, BizResponseCallback<PagedList<GoodsItem>> callback) {
        get(baseUrl + "search/guess", new MapUtil().add("searchKey", searchKey), callback);
    }

}
