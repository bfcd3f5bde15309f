package com.bralavia.taoke.activities.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bralavia.taoke.base.api.model.GoodsItem;

import java.util.List;

/**
 * An image plus a list of sections read from JSON key "list". Each section holds a title and a
 * plain list of GoodsItem, not a PagedList, so it carries no paging information.
 */
public class TopicGroup {

    @JSONField(name = "image")
    public String image;
    @JSONField(name = "list")
    public List<TopicSection> sections;

    public TopicGroup() {
    }

    public static class TopicSection {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "goodsList")
        public List<GoodsItem> goodsList;

    }
}
