/*
 * A page of GoodsItem that also carries the bannerId read from JSON.
 */
package com.bralavia.taoke.activities.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bralavia.component.page.PagedList;
import com.bralavia.taoke.base.api.model.GoodsItem;

public class BannerTopicResult extends PagedList<GoodsItem> {
    @JSONField(name = "bannerId")
    public long bannerId;

    public BannerTopicResult() {
    }
}
