/*
 * Shop row of the detail list, view type 2. It carries the shop icon, name, rating entries, the
 * shopIsTB flag and the shop URL, each copied from the product detail by buildItems. Its JSON
 * names match the field names.
 */
package com.bralavia.taoke.goods.detail.item;

import com.alibaba.fastjson.annotation.JSONField;
import com.bralavia.taoke.base.api.model.GoodsDetail;

import java.util.List;

/**
 * 商家信息
 */
public class ShopItem extends DetailItem {

    @JSONField(name = "shopIcon")
    public String shopIcon;

    @JSONField(name = "shopName")
    public String shopName;

    @JSONField(name = "shopEvaluate")
    public List<GoodsDetail.ShopEvaluate> shopEvaluate;

    @JSONField(name = "shopIsTB")
    public boolean shopIsTB;

    @JSONField(name = "shopUrl")
    public String shopUrl;

    @Override
    public int getItemType() {
        return 2;
    }

    /**
     * Rating entry whose JSON keys level, score and title differ from its field names, so fastjson
     * relies on the annotations to map them.
     */
    public static class ShopRating {
        @JSONField(name = "level")
        public String ratingLevel;

        @JSONField(name = "score")
        public String ratingScore;

        @JSONField(name = "title")
        public String ratingTitle;
    }
}
