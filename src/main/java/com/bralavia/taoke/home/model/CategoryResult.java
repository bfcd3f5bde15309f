/*
 * Fastjson target for a category response: one CategoryGroup read from "category" and a paged
 * goods list read from "goodsList". Each group carries an id, a title and nested CategoryItem
 * entries, each holding a title, an image string and a searchKey string.
 */
package com.bralavia.taoke.home.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bralavia.component.page.PagedList;
import com.bralavia.taoke.base.api.model.GoodsItem;

import java.util.List;

public class CategoryResult {

    @JSONField(name = "category")
    public CategoryGroup category;

    @JSONField(name = "goodsList")
    public PagedList<GoodsItem> goodsPage;

    public static class CategoryGroup {

        /**
         * The JSON key keeps the "categoryID" spelling while the Java field is named categoryId.
         */
        @JSONField(name = "categoryID")
        public int categoryId;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "list")
        public List<CategoryItem> items;

        public static class CategoryItem {

            @JSONField(name = "title")
            public String title;

            @JSONField(name = "image")
            public String image;

            @JSONField(name = "searchKey")
            public String searchKey;
        }
    }
}
