package com.bralavia.taoke.activities.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bralavia.component.page.PagedList;
import com.bralavia.taoke.base.api.model.GoodsItem;

/**
 * A page of GoodsItem plus timeId and image; RushBuyFragment posts image with EVENT_TOP_VIEW
 * whenever a non-null result arrives.
 */
public class RushBuyTopicResult extends PagedList<GoodsItem> {
    @JSONField(name = "timeId")
    public long timeId;
    @JSONField(name = "image")
    public String image;
}
