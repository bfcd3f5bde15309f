/*
 * Lets a mixed list tell goods, banner and kingkong rows apart by integer type.
 */
package com.bralavia.taoke.home.model;

public interface MultiTypeItem {

    public static final int TYPE_GOODS = 0;
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_KINGKONG = 2;

    int getItemType();
}
