package com.bralavia.taoke.activities.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One rush-buy time slot as fastjson maps it: title and desc strings, a long timeId and a selected
 * flag, all mapped under keys of the same names.
 */
public class RushBuyTimeSlot {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "desc")
    public String desc;

    @JSONField(name = "timeId")
    public long timeId;

    @JSONField(name = "selected")
    public boolean selected;

    /**
     * Sets all four fields; the class declares no no-argument constructor.
     */
    public RushBuyTimeSlot(String title, String desc, long timeId, boolean selected) {
        this.title = title;
        this.desc = desc;
        this.timeId = timeId;
        this.selected = selected;
    }
}
