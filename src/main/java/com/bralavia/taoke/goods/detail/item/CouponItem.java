/*
 * Coupon row of the detail list, view type 1; buildItems also fills fields inherited from
 * DetailItem.
 */
package com.bralavia.taoke.goods.detail.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 优惠券信息
 */
public class CouponItem extends DetailItem {
    @JSONField(name = "couponUrl")
    public String couponUrl;

    @Override
    public int getItemType() {
        return 1;
    }
}
