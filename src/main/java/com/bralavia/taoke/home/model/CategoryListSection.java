/*
 * Holds category items mapped from the JSON "list" field and reports TYPE_CATEGORY as its view
 * type.
 */
package com.bralavia.taoke.home.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CategoryListSection extends HomeItem {

    @JSONField(name = "list")
    public List<CategoryResult.CategoryGroup.CategoryItem> categoryItems;

    @Override
    public int getViewType() {
        return HomeItem.TYPE_CATEGORY;
    }
}
