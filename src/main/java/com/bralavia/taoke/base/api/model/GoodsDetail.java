/*
 * Extends the list-level GoodsItem with shop data, image lists, purchase links and commission,
 * filled by fastjson from the getGoodsDetail response using the names given in @JSONField.
 */
package com.bralavia.taoke.base.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GoodsDetail extends GoodsItem {

    @JSONField(name = "shopIcon")
    public String shopIcon;
    @JSONField(name = "shopName")
    public String shopName;
    @JSONField(name = "shopEvaluate")
    public List<ShopEvaluate> shopEvaluate;
    @JSONField(name = "shopUrl")
    public String shopUrl;
    /**
     * GoodsItem already declares shopIsTB with the same JSON name. By Java field hiding, code that
     * reads it through a GoodsItem-typed reference gets the parent's field, not this one.
     */
    @JSONField(name = "shopIsTB")
    public boolean shopIsTB;

    @JSONField(name = "itemImages")
    public List<String> itemImages;

    @JSONField(name = "itemDetailImages")
    public List<String> itemDetailImages;

    @JSONField(name = "couponUrl")
    public String couponUrl;
    @JSONField(name = "itemTkl")
    public String itemTkl;
    @JSONField(name = "couponTkl")
    public String couponTkl;
    @JSONField(name = "itemUrl")
    public String itemUrl;

    @JSONField(name = "commission")
    public int commission;

    /**
     * The score and level values stay strings exactly as received, and no numeric parsing happens
     * in this model.
     */
    public static class ShopEvaluate {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "score")
        public String score;
        @JSONField(name = "level")
        public String level;
    }

}
