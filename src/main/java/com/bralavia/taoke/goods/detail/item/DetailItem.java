/*
 * Base for goods detail rows, which the list tells apart by getItemType.
 */
package com.bralavia.taoke.goods.detail.item;

import com.bralavia.taoke.base.api.model.GoodsItem;

/**
 * One row of the goods detail list; the row type picks its layout.
 */
public abstract class DetailItem extends GoodsItem {

    public abstract int getItemType();
}
