/*
 * Row for one product description image, view type 4, holding its URL.
 */
package com.bralavia.taoke.goods.detail.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 商品正文详情图片
 */
public class ImageItem extends DetailItem {
    @JSONField(name = "imageUrl")
    public String imageUrl;

    @Override
    public int getItemType() {
        return 4;
    }
}
