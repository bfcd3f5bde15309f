/*
 * Holds the list mapped from the JSON "banner" field and reports TYPE_BANNER as its item type.
 */
package com.bralavia.taoke.home.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BannerSection implements MultiTypeItem {

    @JSONField(name = "banner")
    public List<IndexResult.Banner> banners;

    @Override
    public int getItemType() {
        return MultiTypeItem.TYPE_BANNER;
    }
}
