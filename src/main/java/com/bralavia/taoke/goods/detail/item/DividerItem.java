/*
 * Separator row of the detail list, view type 3, with no data.
 */
package com.bralavia.taoke.goods.detail.item;

/**
 * 条目分隔
 */

public class DividerItem extends DetailItem {
    @Override
    public int getItemType() {
        return 3;
    }
}
