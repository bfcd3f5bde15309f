package com.bralavia.taoke.activities.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bralavia.taoke.base.api.model.GoodsItem;

/**
 * A GoodsItem with an added title and two type codes, TYPE_TOPIC as 0 and TYPE_GOODS as 1.
 */
public class TopicItem extends GoodsItem{
    public static int TYPE_TOPIC = 0;
    public static int TYPE_GOODS = 1;

    @JSONField(name = "title")
    public String title;
}
