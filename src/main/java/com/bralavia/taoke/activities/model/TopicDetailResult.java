package com.bralavia.taoke.activities.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bralavia.component.page.PagedList;
import com.bralavia.taoke.home.model.TopicCategory;
import com.bralavia.taoke.base.api.model.GoodsItem;

import java.util.List;

/**
 * Response of the discount-topic request: the categories under JSON key "category" and one page of
 * goods. TopicNineViewModel reads only goodsList and its nextPage, and it allows goodsList to be
 * null.
 */
public class TopicDetailResult {

    @JSONField(name = "category")
    public List<TopicCategory> categories;

    @JSONField(name = "goodsList")
    public PagedList<GoodsItem> goodsList;

    public TopicDetailResult() {
    }
}
