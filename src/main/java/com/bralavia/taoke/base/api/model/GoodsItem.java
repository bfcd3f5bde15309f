/*
 * Maps one goods entry from the API's JSON. It serves as the element type of paged search and
 * guess results and as the base class of GoodsDetail.
 */
package com.bralavia.taoke.base.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class GoodsItem {

    @JSONField(name = "itemId")
    public long itemId;

    @JSONField(name = "itemTitle")
    public String itemTitle;

    @JSONField(name = "itemShortTitle")
    public String itemShortTitle;

    @JSONField(name = "itemPic")
    public String itemPic;

    /**
     * The price, sales and coupon amounts are held as whole numbers, so this model keeps no
     * fractional part.
     */
    @JSONField(name = "itemReservePrice")
    public long itemReservePrice;

    @JSONField(name = "itemSalesCount")
    public long itemSalesCount;

    @JSONField(name = "itemFinalPrice")
    public long itemFinalPrice;

    @JSONField(name = "activityId")
    public String activityId;

    @JSONField(name = "shopIsTB")
    public boolean shopIsTB;

    @JSONField(name = "couponAmount")
    public long couponAmount;

    @JSONField(name = "couponStartTime")
    public String couponStartTime;

    @JSONField(name = "couponEndTime")
    public String couponEndTime;

    @JSONField(name = "categoryId")
    public long categoryId;

    /**
     * Excluded from JSON in both directions, so parsing always leaves it 0 and only app code sets
     * it.
     */
    @JSONField(deserialize = false, serialize = false)
    public int itemType;

}
