/*
 * Carousel row at the top of the detail list, view type 0, holding the product's image URL list.
 */
package com.bralavia.taoke.goods.detail.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 商品轮播图片
 */
public class ImagesItem extends DetailItem {
    @JSONField(name = "itemImages")
    public List<String> itemImages;

    @Override
    public int getItemType() {
        return 0;
    }
}
