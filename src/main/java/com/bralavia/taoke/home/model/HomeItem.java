/*
 * Abstract goods item whose subclasses report a view type; CategoryListSection returns
 * TYPE_CATEGORY.
 */
package com.bralavia.taoke.home.model;

import com.bralavia.taoke.base.api.model.GoodsItem;

public abstract class HomeItem extends GoodsItem {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CATEGORY = 1;

    public abstract int getViewType();
}
