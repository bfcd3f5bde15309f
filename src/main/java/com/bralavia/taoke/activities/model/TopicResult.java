package com.bralavia.taoke.activities.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bralavia.component.page.PagedList;
import com.bralavia.taoke.base.api.model.GoodsItem;

/**
 * A page of GoodsItem plus an image string read from JSON key "image".
 */
public class TopicResult extends PagedList<GoodsItem> {

    @JSONField(name = "image")
    public String image;
}
