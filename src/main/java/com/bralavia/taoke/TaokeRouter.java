/*
 * Declares the taoke module's routes for the router library. Each method is a route under scheme
 * "union" and host "app.example". Its @Path names the route, its @Activity gives the screen to
 * open, and its @Param names give the keys the values are passed under. openTopicPage is the
 * exception and goes to TopicRouterHandler instead. That handler builds URLs for taoke/rushbuy,
 * taoke/topicnine, taoke/greatbuy and taoke/topic, so those paths and their param names must stay
 * in step with it.
 */
package com.bralavia.taoke;

import com.miretor.stl.router.annotation.Activity;
import com.miretor.stl.router.annotation.Param;
import com.miretor.stl.router.annotation.Path;
import com.miretor.stl.router.annotation.RouterHandler;
import com.miretor.stl.router.annotation.RouterHost;
import com.miretor.stl.router.annotation.RouterScheme;
import com.bralavia.taoke.activities.BannerTopicActivity;
import com.bralavia.taoke.activities.GreatBuyActivity;
import com.bralavia.taoke.activities.RushBuyActivity;
import com.bralavia.taoke.activities.TopicActivity;
import com.bralavia.taoke.activities.TopicNineActivity;
import com.bralavia.taoke.goods.detail.GoodsDetailActivity;
import com.bralavia.taoke.home.TaokeHomeActivity;
import com.bralavia.taoke.search.SearchGoodsHistoryActivity;
import com.bralavia.taoke.search.SearchGoodsResultActivity;

@RouterHost("app.example")
@RouterScheme("union")
public interface TaokeRouter {
    
    /**
     * 打开 首页
     */
    @Path("taoke/show")
    @Activity(TaokeHomeActivity.class)
    void openHome();
    
    /**
     * 打开 专题页
     *
     * @param pageType  page type
     * @param pageTitle 页面标题
     */
    @Path("taoke/topic")
    @Activity(TopicActivity.class)
    void openTopic(@Param("pageType") int pageType, @Param("pageTitle") String pageTitle, @Param("itemType") int itemType);
    
    /**
     * 打开 专题页，有 url 时直接跳转 url
     *
     * @param topic     page type
     * @param url       跳转地址
     * @param pageTitle 页面标题
     */
    @Path("taoke/page")
    @RouterHandler(TopicRouterHandler.class)
    void openTopicPage(@Param("topic") int topic, @Param("url") String url, @Param("pageTitle") String pageTitle);
    
    /**
     * 打开 商品搜索历史
     */
    @Path("taoke/searchHistory")
    @Activity(SearchGoodsHistoryActivity.class)
    void openSearchHistory(@Param("key") String key);
    
    /**
     * 打开 Banner 专题页
     */
    @Path("taoke/bannertopic")
    @Activity(BannerTopicActivity.class)
    void openBannerTopic(@Param("bannerTitle") String pageTitle, @Param("bannerId") long pageID, @Param("bannerImage") String pageCover);
    
    /**
     * 打开 商品详情页
     */
    @Path("taoke/goodsDetail")
    @Activity(GoodsDetailActivity.class)
    void openGoodsDetail(@Param("itemId") String itemId, @Param("shortTitle") String shortTitle, @Param("activityId") String activityId);
    
    /**
     * 打开 商品搜索结果页
     */
    @Path("taoke/search")
    @Activity(SearchGoodsResultActivity.class)
    void openSearch(@Param("key") String key);
    
    /**
     * 打开 topicnine 专题页
     */
    @Path("taoke/topicnine")
    @Activity(TopicNineActivity.class)
    void openTopicNine(@Param("pageTitle") String pageTitle);
    
    /**
     * 打开 抢购页
     */
    @Path("taoke/rushbuy")
    @Activity(RushBuyActivity.class)
    void openRushBuy(@Param("pageTitle") String pageTitle);
    
    /**
     * 打开 大牌页
     */
    @Path("taoke/greatbuy")
    @Activity(GreatBuyActivity.class)
    void openGreatBuy(@Param("pageTitle") String pageTitle);
}
