/*
 * Fastjson and Serializable target for the index response: banners, topic categories, kingkong
 * entries and a paged goods list, each read from the JSON key in its annotation. Goods reports
 * TYPE_GOODS, so goods rows can share one MultiTypeItem list with BannerSection and
 * KingKongSection, which reuse the Banner and Function types.
 */
package com.bralavia.taoke.home.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bralavia.component.page.PagedList;
import com.bralavia.taoke.base.api.model.GoodsItem;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.io.Serializable;
import java.util.List;

public class IndexResult implements Serializable {

    @JSONField(name = "banner")
    public List<Banner> banner;

    @JSONField(name = "category")
    public List<TopicCategory> category;

    @JSONField(name = "kingkong")
    public List<Function> kingkong;

    @JSONField(name = "goodsList")
    public PagedList<Goods> goodsList;

    public static class Goods extends GoodsItem implements MultiTypeItem, Serializable {

        @Override
        public int getItemType() {
            return MultiTypeItem.TYPE_GOODS;
        }
    }

    public static class Function implements Serializable {
        @JSONField(name = "title")
        public String title;

        @JSONField(name = "image")
        public String image;

        /**
         * The field keeps the snake_case name of its JSON key "route_url".
         */
        @JSONField(name = "route_url")
        public String route_url;
    }

    public static class Banner extends SimpleBannerInfo implements Serializable {
        @JSONField(name = "bannerId")
        public long bannerId;

        @JSONField(name = "bannerTitle")
        public String bannerTitle;

        @JSONField(name = "bannerType")
        public long bannerType;

        @JSONField(name = "bannerImage")
        public String bannerImage;

        @JSONField(name = "bannerUrl")
        public String bannerUrl;

        /**
         * Hands the XBanner widget the bannerImage string as the address to load, so the banner
         * shows bannerImage rather than bannerUrl.
         */
        @Override
        public Object getXBannerUrl() {
            return bannerImage;
        }
    }

}
