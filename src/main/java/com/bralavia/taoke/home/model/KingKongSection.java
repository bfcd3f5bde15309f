/*
 * Holds Function entries mapped from the JSON "kingkong" field and reports TYPE_KINGKONG as its
 * item type.
 */
package com.bralavia.taoke.home.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class KingKongSection implements MultiTypeItem {

    @JSONField(name = "kingkong")
    public List<IndexResult.Function> functions;

    @Override
    public int getItemType() {
        return MultiTypeItem.TYPE_KINGKONG;
    }
}
